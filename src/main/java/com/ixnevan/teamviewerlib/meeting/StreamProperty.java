/*
 * Lists the stream property parameter keys, ids 100 to 107, each narrowed to a byte and returned
 * through ParameterKey.getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

/**
 * This enum contains the stream properties
 */
public enum StreamProperty implements ParameterKey {

    Type(100),
    Priority(101),
    DefaultEnabled(102),
    ToleratesLoss(103),
    Private(104),
    Compression(105),
    Cached(106),
    RequiredFeatures(107);

    private final byte value;

    StreamProperty(int value) {
        this.value = (byte) value;
    }

    @Override
    public byte getId() {
        return value;
    }
}
