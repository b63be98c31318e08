/*
 * Parameter keys for a packet number, code 1, and its result, code 2.
 */
package com.ixnevan.teamviewerlib;

public enum ResultField implements ParameterKey {

    PacketNr(1), Result(2);
    private final byte code;

    private ResultField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
