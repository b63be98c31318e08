/*
 * A single parameter key, code 1, giving the media quit type.
 */
package com.ixnevan.teamviewerlib;

public enum MMQuitField implements ParameterKey {

    TVCmdMMQuit_type(1);

    private final byte code;

    private MMQuitField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
