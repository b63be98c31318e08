/*
 * Transport kinds with an int value: 0 for UNDEFINED, Integer.MAX_VALUE for TCP, 20 for UDP.
 */
package com.ixnevan.teamviewerlib.connection;

public enum TransportType {
    UNDEFINED(0),
    TCP(0x7fffffff),
    UDP(20);

    private int value;

    TransportType(int val) {
        value = val;
    }

    public final int getValue() {
        return value;
    }
}
