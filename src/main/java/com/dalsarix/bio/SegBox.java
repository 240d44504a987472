/*
 * Holds four int coordinates (tlx, tly, brx, bry) and a float degree, each read and replaced
 * through its own getter and setter, and all five set together by the constructor. Nothing checks
 * how the coordinates relate, so any values, negative ones included, are stored as given.
 */
package com.dalsarix.bio;

public class SegBox {
    private int tlx;
    private int tly;
    private int brx;
    private int bry;
    private float degree;

    public int getTlx() {
        return tlx;
    }

    public void setTlx(int tlx) {
        this.tlx = tlx;
    }

    public int getTly() {
        return tly;
    }

    public void setTly(int tly) {
        this.tly = tly;
    }

    public int getBrx() {
        return brx;
    }

    public void setBrx(int brx) {
        this.brx = brx;
    }

    public int getBry() {
        return bry;
    }

    public void setBry(int bry) {
        this.bry = bry;
    }

    public float getDegree() {
        return degree;
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public SegBox(int tlx, int tly, int brx, int bry, float degree) {
        this.tlx = tlx;
        this.tly = tly;
        this.brx = brx;
        this.bry = bry;
        this.degree = degree;
    }
}
