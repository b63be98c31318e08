/*
 * Lists the packet header parameter keys, ids 1 to 5, each stored as a byte and returned through
 * ParameterKey.getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

/**
 * Enum for all packet header fields
 */
public enum PacketHeaderField implements ParameterKey {
    Source(1),
    Destination(2),
    StreamIdentifier(3),
    Error(4),
    Synchronisation(5);

    private final byte value;

    PacketHeaderField(int value) {
        this.value = (byte)value;
    }

    @Override
    public byte getId() {
        return value;
    }
}
