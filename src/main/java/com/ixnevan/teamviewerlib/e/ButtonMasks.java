/*
 * Button bit values 1, 2, 4 and 8, each a distinct bit, so they can be OR-ed together.
 */
package com.ixnevan.teamviewerlib.e;

public class ButtonMasks {
    static public int buttonLeft = 1;
    static public int buttonRight = 2;
    static public int buttonMiddle = 4;
    static public int buttonExtra = 8;
    private int flags = 0;
    public ButtonMasks() {};
    public void reset ()
    {
    }
};
