/*
 * Defines one parameter key, id 100, narrowed to a byte and returned through ParameterKey.getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

/**
 * Enum for subscribe flags
 */
public enum MeetingStreamSubscribeFlag implements ParameterKey {
     MeetingStreamSubscribe_Enable(100);

    private final byte value;

    MeetingStreamSubscribeFlag(int value) {
        this.value = (byte)value;
    }

    @Override
    public byte getId() {
        return value;
    }
}
