/*
 * A three-way answer with Yes as 0, No as 1 and Unknown as 2, unlike BoolState, where 0 means
 * unknown.
 */
package com.ixnevan.teamviewerlib;

public enum YesNoUnknown {
    Yes(0), No(1), Unknown(2);

    private YesNoUnknown(int enumValue) {
        value = enumValue;

    }

    private final int value;

    public final int getValue() {
        return value;
    }
}
