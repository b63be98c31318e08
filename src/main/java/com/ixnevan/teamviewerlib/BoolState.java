/*
 * A three-way boolean whose wire values are 0 for unknown, 1 for true and 2 for false. fromValue
 * scans all constants and returns UNKNOWN for any other value, such as 7.
 */
package com.ixnevan.teamviewerlib;

public enum BoolState {
    UNKNOWN(0), TRUE(1), FALSE(2);

    private final int value;

    private BoolState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final static BoolState fromValue(int i) {
        for (BoolState state : BoolState.values())
            if (state.getValue() == i) return state;
        return UNKNOWN;
    }
}
