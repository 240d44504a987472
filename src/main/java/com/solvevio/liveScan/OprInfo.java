/*
 * Static lookup tables for a live-scan capture setup: integer codes for each finger or palm
 * capture, device model ids, and capture types. capModeList turns a device id into the capture
 * modes that device offers. capFingerList turns one of those modes into the ordered captures to
 * take. getIndexLed and getIndexBmpName then map each capture code to flat-finger indices or a
 * bitmap file name. There is no instance state, and every method builds a new collection or
 * returns a literal on each call, so the methods can be called in any order.
 */
package com.solvevio.liveScan;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Only static constants and static methods, so callers use the class without creating an instance.
 */
public class OprInfo {
    /**
     * Capture codes 0 to 35. For 0 to 9 the left hand comes first, then the right, each running
     * thumb to little finger, as getIndexBmpName shows (0 is the left thumb, 4 the left little, 5
     * the right thumb). These flat codes also serve as the finger positions that getIndexLed
     * returns for every other code.
     */
    public static final int LEFT_FLAT_1 = 0;
    public static final int LEFT_FLAT_2 = 1;
    public static final int LEFT_FLAT_3 = 2;
    public static final int LEFT_FLAT_4 = 3;
    public static final int LEFT_FLAT_5 = 4;
    public static final int RIGHT_FLAT_1 = 5;
    public static final int RIGHT_FLAT_2 = 6;
    public static final int RIGHT_FLAT_3 = 7;
    public static final int RIGHT_FLAT_4 = 8;
    public static final int RIGHT_FLAT_5 = 9;
    /**
     * A rolled code is its flat code plus 10, e.g. LEFT_ROLL_3 = 12 = LEFT_FLAT_3 + 10.
     * getIndexLed maps 12 back to 2.
     */
    public static final int LEFT_ROLL_1 = 10;
    public static final int LEFT_ROLL_2 = 11;
    public static final int LEFT_ROLL_3 = 12;
    public static final int LEFT_ROLL_4 = 13;
    public static final int LEFT_ROLL_5 = 14;
    public static final int RIGHT_ROLL_1 = 15;
    public static final int RIGHT_ROLL_2 = 16;
    public static final int RIGHT_ROLL_3 = 17;
    public static final int RIGHT_ROLL_4 = 18;
    public static final int RIGHT_ROLL_5 = 19;
    /**
     * Multi-finger captures. getIndexLed expands SLAP_2 to index plus middle, SLAP_4 to index
     * through little, and LEFT_RIGHT_n to finger n of both hands.
     */
    public static final int LEFT_SLAP_2 = 20;
    public static final int LEFT_SLAP_4 = 21;
    public static final int RIGHT_SLAP_2 = 22;
    public static final int RIGHT_SLAP_4 = 23;
    public static final int LEFT_RIGHT_1 = 24;
    public static final int LEFT_RIGHT_2 = 25;
    /**
     * Side, palm and full codes (26 to 35) have no case in getIndexLed, so they fall to its
     * default of LEFT_FLAT_1.
     */
    public static final int LEFT_SIDE = 26;
    public static final int RIGHT_SIDE = 27;
    public static final int LEFT_PALM = 28;
    public static final int LEFT_UPPER_PALM = 29;
    public static final int LEFT_LOWER_PALM = 30;
    public static final int RIGHT_PALM = 31;
    public static final int RIGHT_UPPER_PALM = 32;
    public static final int RIGHT_LOWER_PALM = 33;
    public static final int LEFT_FULL = 34;
    public static final int RIGHT_FULL = 35;

    /**
     * Device ids compared against the vid argument. The SD_OPM and SD_OPD names share the numbers
     * 12 and 14 to 22, so a vid cannot tell the two families apart. 13 has only an SD_OPM name.
     */
    public static final int SD_OPM256 = 12;
    public static final int SD_OPM288 = 13;
    public static final int SD_OPM360 = 14;
    public static final int SD_OPM360F = 15;
    public static final int SD_OPM32 = 16;
    public static final int SD_OPM40 = 17;
    public static final int SD_OPM84 = 18;
    public static final int SD_OPM117 = 19;
    public static final int SD_OPM127 = 20;
    public static final int SD_OPM400 = 21;
    public static final int SD_OPM800 = 22;

    /**
     * These repeat the SD_OPM values. A switch may use only one name per value: putting both
     * SD_OPM256 and SD_OPD256 as case labels would be a duplicate-label compile error.
     */
    public static final int SD_OPD256 = 12;
    public static final int SD_OPD360 = 14;
    public static final int SD_OPD360F = 15;
    public static final int SD_OPD32 = 16;
    public static final int SD_OPD40 = 17;
    public static final int SD_OPD84 = 18;
    public static final int SD_OPD117 = 19;
    public static final int SD_OPD127 = 20;
    public static final int SD_OPD400 = 21;
    public static final int SD_OPD800 = 22;

    /**
     * These sit below the 12-to-22 range of the other ids, so they collide with neither family.
     */
    public static final int SD_CA256 = 10;
    public static final int SD_CA360 = 11;

    /**
     * Capture types stored in CapMode and tested by capFingerList through getMode(). The numbering
     * is separate from the capture codes above.
     */
    public static final int CAP_TYPE_FLAT = 0;
    public static final int CAP_TYPE_ROLL = 1;
    public static final int CAP_TYPE_SLAP4 = 2;
    public static final int CAP_TYPE_SIDE = 3;
    public static final int CAP_TYPE_PALM = 4;
    public static final int CAP_TYPE_FULL = 5;

    /**
     * True for the six ids 10, 11, 12, 13, 14 and 15, and false otherwise. For example, vid 16
     * (SD_OPM32) gives false even though capModeList offers it Flat and Roll modes.
     */
    public static boolean isSupportFPR(int vid) {
        return (vid == SD_OPM256 || vid == SD_OPM288 || vid == SD_OPM360 || vid == SD_OPM360F || vid == SD_CA256 ||vid == SD_CA360);
    }

    /**
     * Builds a new list on each call, in the order the modes are added. A vid with no case (for
     * example 0, or 23 and above) skips the switch and returns an empty list, not null.
     */
    public static List<CapMode> capModeList(int vid) {
        List<CapMode> lst = new ArrayList<>();
        switch (vid) {
            // These labels carry the values 10 to 15 and share one Flat mode. SD_OPD256 is 12, so
            // vid SD_OPM256 lands here as well.
            case SD_OPD256:
            case SD_OPM288:
            case SD_OPD360:
            case SD_OPD360F:
            case SD_CA256:
            case SD_CA360:
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat", 256, 360, 256, 360));
                break;
            // Several entries may share CAP_TYPE_FLAT with different names and numbers.
            // capFingerList reads only getMode(), so each of them yields the same ten flat
            // fingers.
            case SD_OPD400:
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat_FAP20", 300, 400, 300, 400));
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat_GA", 256, 360, 256, 360));
                break;
            case SD_OPD800:
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat_GA", 500, 500, 500, 500));
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat_FAP40", 800, 750, 800, 750));
                lst.add(new CapMode(CAP_TYPE_ROLL, "Roll", 640, 640, 640, 640));
                break;
            case SD_OPM32:
            case SD_OPM40:
            case SD_OPM84:
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat", 500, 500, 500, 500));
                lst.add(new CapMode(CAP_TYPE_ROLL, "Roll", 640, 640, 640, 640));
                break;
            case SD_OPM117:
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat", 500, 500, 500, 500));
                lst.add(new CapMode(CAP_TYPE_ROLL, "Roll", 640, 640, 640, 640));
                lst.add(new CapMode(CAP_TYPE_SLAP4, "Four", 1600, 1500, 1600, 1500));
                // The only entry whose last two numbers (1024, 1968) differ from its first two
                // (2304, 2304).
                lst.add(new CapMode(CAP_TYPE_SIDE, "Side", 2304, 2304, 1024, 1968));
                lst.add(new CapMode(CAP_TYPE_PALM, "Palm", 2304, 2304, 2304, 2304));
                break;
            case SD_OPM127:
                lst.add(new CapMode(CAP_TYPE_FLAT, "Flat", 500, 500, 500, 500));
                lst.add(new CapMode(CAP_TYPE_ROLL, "Roll", 640, 640, 640, 640));
                lst.add(new CapMode(CAP_TYPE_SLAP4, "Four", 1600, 1500, 1600, 1500));
                lst.add(new CapMode(CAP_TYPE_SIDE, "Side", 2304, 2304, 1024, 1968));
                lst.add(new CapMode(CAP_TYPE_PALM, "Palm", 2304, 2304, 2304, 2304));
                lst.add(new CapMode(CAP_TYPE_FULL, "Full", 2304, 3584, 2304, 3584));
        }
        return lst;
    }

    /**
     * Returns a raw Vector of autoboxed Integer flat-finger codes (0 to 9) for a capture code. The
     * capacity given to each Vector equals the number of elements then added. Any code without a
     * case, including every side, palm and full code, yields a one-element Vector holding
     * LEFT_FLAT_1.
     */
    public static Vector getIndexLed(int index) {
        Vector vec;
        switch (index) {
            case LEFT_FLAT_1:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_1);
                break;
            case LEFT_FLAT_2:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_2);
                break;
            case LEFT_FLAT_3:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_3);
                break;
            case LEFT_FLAT_4:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_4);
                break;
            case LEFT_FLAT_5:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_5);
                break;
            case RIGHT_FLAT_1:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_1);
                break;
            case RIGHT_FLAT_2:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_2);
                break;
            case RIGHT_FLAT_3:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_3);
                break;
            case RIGHT_FLAT_4:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_4);
                break;
            case RIGHT_FLAT_5:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_5);
                break;
            // Both hands' finger n, with the left entry first, e.g. LEFT_RIGHT_1 (24) gives [0,
            // 5].
            case LEFT_RIGHT_1:
                vec = new Vector(2);
                vec.add(LEFT_FLAT_1);
                vec.add(RIGHT_FLAT_1);
                break;
            case LEFT_RIGHT_2:
                vec = new Vector(2);
                vec.add(LEFT_FLAT_2);
                vec.add(RIGHT_FLAT_2);
                break;
            // Each rolled code maps to the same finger's flat code, i.e. the code minus 10.
            case LEFT_ROLL_1:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_1);
                break;
            case LEFT_ROLL_2:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_2);
                break;
            case LEFT_ROLL_3:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_3);
                break;
            case LEFT_ROLL_4:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_4);
                break;
            case LEFT_ROLL_5:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_5);
                break;
            case RIGHT_ROLL_1:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_1);
                break;
            case RIGHT_ROLL_2:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_2);
                break;
            case RIGHT_ROLL_3:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_3);
                break;
            case RIGHT_ROLL_4:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_4);
                break;
            case RIGHT_ROLL_5:
                vec = new Vector(1);
                vec.add(RIGHT_FLAT_5);
                break;
            // SLAP_2 gives the index and middle fingers, e.g. LEFT_SLAP_2 (20) gives [1, 2], while
            // SLAP_4 adds ring and little.
            case LEFT_SLAP_2:
                vec = new Vector(2);
                vec.add(LEFT_FLAT_2);
                vec.add(LEFT_FLAT_3);
                break;
            case RIGHT_SLAP_2:
                vec = new Vector(2);
                vec.add(RIGHT_FLAT_2);
                vec.add(RIGHT_FLAT_3);
                break;
            case LEFT_SLAP_4:
                vec = new Vector(4);
                vec.add(LEFT_FLAT_2);
                vec.add(LEFT_FLAT_3);
                vec.add(LEFT_FLAT_4);
                vec.add(LEFT_FLAT_5);
                break;
            case RIGHT_SLAP_4:
                vec = new Vector(4);
                vec.add(RIGHT_FLAT_2);
                vec.add(RIGHT_FLAT_3);
                vec.add(RIGHT_FLAT_4);
                vec.add(RIGHT_FLAT_5);
                break;
            // Also reached for out-of-range input such as -1 or 99, so the result is never empty.
            default:
                vec = new Vector(1);
                vec.add(LEFT_FLAT_1);
                break;
        }
        return vec;
    }

    /**
     * Only the flat codes 0 to 9 have names here, and they match the file names capFingerList
     * gives to the flat captures.
     */
    public static String getIndexBmpName(int index) {
        if (index == LEFT_FLAT_1)
            return "Left Flat Thumb.bmp";
        else if (index == LEFT_FLAT_2)
            return "Left Flat Index.bmp";
        else if (index == LEFT_FLAT_3)
            return "Left Flat Middle.bmp";
        else if (index == LEFT_FLAT_4)
            return "Left Flat Ring.bmp";
        else if (index == LEFT_FLAT_5)
            return "Left Flat Little.bmp";
        else if (index == RIGHT_FLAT_1)
            return "Right Flat Thumb.bmp";
        else if (index == RIGHT_FLAT_2)
            return "Right Flat Index.bmp";
        else if (index == RIGHT_FLAT_3)
            return "Right Flat Middle.bmp";
        else if (index == RIGHT_FLAT_4)
            return "Right Flat Ring.bmp";
        else if (index == RIGHT_FLAT_5)
            return "Right Flat Little.bmp";
        // Returned for rolled, slap, side, palm, full and any unknown code.
        return "null.bmp";
    }

    /**
     * Returns the file name stored in the FingerInfo. A null info throws NullPointerException when
     * getFilename is called.
     */
    public static String getSaveName(FingerInfo info) {
        return info.getFilename();
    }

    /**
     * Chooses the capture list by mode.getMode() alone and ignores the mode's name and numbers.
     * Each add uses the current list size as its position, so it acts as an append, and the list
     * order is the order written.
     */
    public static List<FingerInfo> capFingerList(CapMode mode) {
        List<FingerInfo> lst = new ArrayList<>();
        if (mode.getMode() == CAP_TYPE_FLAT) {
            // For flat, list position equals the capture code, so position 7 holds RIGHT_FLAT_3 =
            // 7.
            lst.add(0, new FingerInfo(LEFT_FLAT_1, "Left Flat Thumb",  "Left Flat Thumb.bmp"));
            lst.add(1, new FingerInfo(LEFT_FLAT_2, "Left Flat Index",  "Left Flat Index.bmp"));
            lst.add(2, new FingerInfo(LEFT_FLAT_3, "Left Flat Middle", "Left Flat Middle.bmp"));
            lst.add(3, new FingerInfo(LEFT_FLAT_4, "Left Flat Ring", "Left Flat Ring.bmp"));
            lst.add(4, new FingerInfo(LEFT_FLAT_5, "Left Flat Little", "Left Flat Little.bmp"));

            lst.add(5, new FingerInfo(RIGHT_FLAT_1, "Right Flat Thumb",    "Right Flat Thumb.bmp"));
            lst.add(6, new FingerInfo(RIGHT_FLAT_2, "Right Flat Index",    "Right Flat Index.bmp"));
            lst.add(7, new FingerInfo(RIGHT_FLAT_3, "Right Flat Middle",   "Right Flat Middle.bmp"));
            lst.add(8, new FingerInfo(RIGHT_FLAT_4, "Right Flat Ring",     "Right Flat Ring.bmp"));
            lst.add(9, new FingerInfo(RIGHT_FLAT_5, "Right Flat Little",   "Right Flat Little.bmp"));
        }
        else if (mode.getMode() == CAP_TYPE_ROLL) {
            // For rolled, list position equals the code minus 10, so position 2 holds LEFT_ROLL_3
            // = 12.
            lst.add(0, new FingerInfo(LEFT_ROLL_1, "Left Rolled Thumb",  "Left Rolled Thumb.bmp"));
            lst.add(1, new FingerInfo(LEFT_ROLL_2, "Left Rolled Index",  "Left Rolled Index.bmp"));
            lst.add(2, new FingerInfo(LEFT_ROLL_3, "Left Rolled Middle", "Left Rolled Middle.bmp"));
            lst.add(3, new FingerInfo(LEFT_ROLL_4, "Left Rolled Ring", "Left Rolled Ring.bmp"));
            lst.add(4, new FingerInfo(LEFT_ROLL_5, "Left Rolled Little", "Left Rolled Little.bmp"));

            lst.add(5, new FingerInfo(RIGHT_ROLL_1, "Right Rolled Thumb",    "Right Rolled Thumb.bmp"));
            lst.add(6, new FingerInfo(RIGHT_ROLL_2, "Right Rolled Index",    "Right Rolled Index.bmp"));
            lst.add(7, new FingerInfo(RIGHT_ROLL_3, "Right Rolled Middle",   "Right Rolled Middle.bmp"));
            lst.add(8, new FingerInfo(RIGHT_ROLL_4, "Right Rolled Ring",     "Right Rolled Ring.bmp"));
            lst.add(9, new FingerInfo(RIGHT_ROLL_5, "Right Rolled Little",   "Right Rolled Little.bmp"));
        }
        else if (mode.getMode() == CAP_TYPE_SLAP4) {
            // Three captures: each hand's four fingers, then both thumbs through LEFT_RIGHT_1.
            lst.add(0, new FingerInfo(LEFT_SLAP_4, "Left Four Fingers", "Left Four Fingers.bmp"));
            lst.add(1, new FingerInfo(RIGHT_SLAP_4, "Right Four Fingers", "Right Four Fingers.bmp"));
            lst.add(2, new FingerInfo(LEFT_RIGHT_1, "Two Thumbs", "Two Thumbs.bmp"));
        }
        else if (mode.getMode() == CAP_TYPE_SIDE) {
            lst.add(0, new FingerInfo(LEFT_SIDE, "Left Side Palm", "Left Side Palm.bmp"));
            lst.add(1, new FingerInfo(RIGHT_SIDE, "Right Side Palm", "Right Side Palm.bmp"));
        }
        else if (mode.getMode() == CAP_TYPE_PALM) {
            lst.add(0, new FingerInfo(LEFT_PALM, "Left Palm", "Left Palm.bmp"));
            lst.add(1, new FingerInfo(LEFT_UPPER_PALM, "Left Upper Palm", "Left Upper Palm.bmp"));
            lst.add(2, new FingerInfo(LEFT_LOWER_PALM, "Left Lower Palm", "Left Lower Palm.bmp"));
            lst.add(3, new FingerInfo(RIGHT_PALM, "Right Palm", "Right Palm.bmp"));
            lst.add(4, new FingerInfo(RIGHT_UPPER_PALM, "Right Upper Palm", "Right Upper Palm.bmp"));
            lst.add(5, new FingerInfo(RIGHT_LOWER_PALM, "Right Lower Palm", "Right Lower Palm.bmp"));
        }
        else {
            // Reached for CAP_TYPE_FULL and also for any getMode() value outside 0 to 4, which
            // therefore yields the two full captures as well.
            lst.add(0, new FingerInfo(LEFT_FULL, "Left Full", "Left Full.bmp"));
            lst.add(1, new FingerInfo(RIGHT_FULL, "Right Full", "Right Full.bmp"));
        }
        return lst;
    }
}
