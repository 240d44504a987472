/*
 * Immutable record of an index, a label and a bitmap file name, with a shared table of ten
 * predefined entries.
 */
package com.solvevio.liveScan;

import java.util.Arrays;
import java.util.List;

public class FingerInfo {

    /**
     * Indexes run from 10 to 19 in order, so an entry's list position is its index minus 10. Each
     * file name is its label plus .bmp. Arrays.asList returns a fixed-size list, so add or remove
     * throws UnsupportedOperationException.
     */
    public static List<FingerInfo> FINGER_INFOS = Arrays.asList(
            new FingerInfo(10,"左手拇指","左手拇指.bmp"),
            new FingerInfo(11,"左手食指","左手食指.bmp"),
            new FingerInfo(12,"左手中指","左手中指.bmp"),
            new FingerInfo(13,"左手无名指","左手无名指.bmp"),
            new FingerInfo(14,"左手小指","左手小指.bmp"),
            new FingerInfo(15,"右手拇指","右手拇指.bmp"),
            new FingerInfo(16,"右手食指","右手食指.bmp"),
            new FingerInfo(17,"右手中指","右手中指.bmp"),
            new FingerInfo(18,"右手无名指","右手无名指.bmp"),
            new FingerInfo(19,"右手小指","右手小指.bmp")
    );
    /**
     * Only the constructor assigns these fields, and there are no setters.
     */
    private int index;
    private String msg;
    private String filename;

    public int getIndex() {
        return index;
    }

    public String getMsg() {
        return msg;
    }

    public String getFilename() {
        return filename;
    }

    public FingerInfo(int index, String msg, String filename) {
        this.index = index;
        this.msg = msg;
        this.filename = filename;
    }


}
