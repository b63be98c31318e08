/*
 * Parameter keys for keyboard events. The codes are 0, 1, 2, 4, 5 and 7, so 3 and 6 are unused.
 */
package com.ixnevan.teamviewerlib;

public enum KeyFlag implements ParameterKey {

    Virtual(0), Unicode(1), Released(2), Extended(4), ResetKeyboard(5), NumlockActive(7);

    private final byte code;

    private KeyFlag(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
