/*
 * Parameter keys 0 to 8 for cursor updates: image and mask data, hot spot, position and grabbing
 * state.
 */
package com.ixnevan.teamviewerlib;

public enum CursorField implements ParameterKey {

    Color(0), ColorInfo(1), Mask(2), MaskInfo(3), XHotSpot(4), YHotSpot(5), X(6), Y(7), Grabbing(8);
    private final byte code;

    private CursorField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
