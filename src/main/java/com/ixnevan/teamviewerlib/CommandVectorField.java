/*
 * A single parameter key, code 1, that carries a command vector.
 */
package com.ixnevan.teamviewerlib;

public enum CommandVectorField implements ParameterKey {

    BCommandVector(0x01);
    private final byte code;

    private CommandVectorField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
