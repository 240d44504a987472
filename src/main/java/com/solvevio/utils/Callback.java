/*
 * Offers an empty status(int) hook for subclasses to override.
 */
package com.solvevio.utils;

public class Callback {
    public void status(int status){}
}
