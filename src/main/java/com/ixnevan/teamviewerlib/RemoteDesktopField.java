/*
 * Parameter keys for a remote desktop ID, code 0, and its answer, code 1.
 */
package com.ixnevan.teamviewerlib;

public enum RemoteDesktopField implements ParameterKey {

    RemoteDesktopID(0), Answer(1);
    private final byte code;

    private RemoteDesktopField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
