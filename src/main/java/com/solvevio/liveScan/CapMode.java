/*
 * Mutable holder that pairs a mode number and a name with two width-height pairs, one with the cap
 * prefix and one with the dst prefix. The constructor sets all six fields, and each setter
 * replaces one.
 */
package com.solvevio.liveScan;

public class CapMode {
    /**
     * The fields are package-private, so classes in com.solvevio.liveScan can read or write them
     * directly, bypassing the accessors.
     */
    int mode;
    String name;
    int capimgw;
    int capimgh;
    int dstimgw;
    int dstimgh;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCapImgw() {
        return capimgw;
    }

    public void setCapImgw(int imgw) {
        this.capimgw = imgw;
    }

    public int getCapImgh() {
        return capimgh;
    }

    public void setCapImgh(int imgh) {
        this.capimgh = imgh;
    }

    public int getDstImgw() {
        return dstimgw;
    }

    public void setDstImgw(int imgw) {
        this.dstimgw = imgw;
    }

    public int getDstImgh() {
        return dstimgh;
    }

    public void setDstImgh(int imgh) {
        this.dstimgh = imgh;
    }

    /**
     * imgw and imgh fill capimgw and capimgh. No check is made, so zero or negative sizes are
     * stored as given.
     */
    public CapMode(int mode, String name, int imgw, int imgh, int dstimgw, int dstimgh) {
        this.mode = mode;
        this.name = name;
        this.capimgw = imgw;
        this.capimgh = imgh;
        this.dstimgw = dstimgw;
        this.dstimgh = dstimgh;
    }
}
