/*
 * Names protocol versions 1 and 2, each exposing its byte value through getValue.
 */
package com.ixnevan.teamviewerlib.connection;

public enum ProtocolVersion {
    V1((byte) 1),
    V2((byte) 2);

    private final byte value;

    ProtocolVersion(byte code) {
        value = code;
    }

    public final byte getValue() {
        return value;
    }
}
