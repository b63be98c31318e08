/*
 * Parameter keys for a mode value, code 0, and its incoming flag, code 1.
 */
package com.ixnevan.teamviewerlib;

public enum ModeField implements ParameterKey {

    Mode(0), Incoming(1);
    private final byte code;

    private ModeField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
