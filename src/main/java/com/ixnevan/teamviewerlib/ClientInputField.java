/*
 * A single parameter key with code 0, used for the client input disable flag.
 */
package com.ixnevan.teamviewerlib;

public enum ClientInputField implements ParameterKey {

    ClientInput_Disable(0);
    private final byte code;

    private ClientInputField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
