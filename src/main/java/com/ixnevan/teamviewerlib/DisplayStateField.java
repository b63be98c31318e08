/*
 * A single parameter key, code 1, carrying the display state.
 */
package com.ixnevan.teamviewerlib;

public enum DisplayStateField implements ParameterKey {

    TVCmdDisplay_State(1);

    private final byte code;

    private DisplayStateField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
