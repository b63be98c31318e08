/*
 * Parameter keys for a value, code 0, and whether it can be locked, code 1.
 */
package com.ixnevan.teamviewerlib;

public enum ValueFlag implements ParameterKey {

    Value(0), CanLock(1);
    
    private final byte code;

    private ValueFlag(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
