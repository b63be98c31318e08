/*
 * Parameter keys 1 to 4 for a display mode: Width, Heigth, BPP and Frequency.
 */
package com.ixnevan.teamviewerlib;

public enum DisplayProperty implements ParameterKey {

    Width(1),
    Heigth(2),
    BPP(3),
    Frequency(4);
    private final byte code;

    private DisplayProperty(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
