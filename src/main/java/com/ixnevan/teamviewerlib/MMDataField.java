/*
 * A single parameter key, code 1, holding media data.
 */
package com.ixnevan.teamviewerlib;

public enum MMDataField implements ParameterKey {

    TVCmdMMData_data(1);

    private final byte code;

    private MMDataField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
