/*
 * Parameter keys 0 to 3 for a mouse event: buttons, X, Y and wheel.
 */
package com.ixnevan.teamviewerlib;

public enum MouseField implements ParameterKey {

    Buttons(0), X(1), Y(2), Wheel(3);

    private final byte code;

    private MouseField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
