/*
 * Maps carrier kinds to the int used on the wire. fromValue returns Invalid for any number other
 * than 0, 1 or 2, so 5 and 0 decode alike.
 */
package com.ixnevan.teamviewerlib.udp.command;

public enum CarrierType {
    Invalid(0),
    Router(1),
    UDP(2);

    CarrierType(int value) {
        this.value = value;
    }

    public static CarrierType fromValue(int value) {
        for (CarrierType type: CarrierType.values()) {
            if (type.getValue() == value)
                return type;
        }

        return CarrierType.Invalid;
    }

    public int getValue() {
        return value;
    }

    private final int value;
}
