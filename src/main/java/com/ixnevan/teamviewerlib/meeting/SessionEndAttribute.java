package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

/**
 * Parameter keys of MeetingEndSession. Reason holds why the session ended; REASON_LICENSE_LIMIT
 * is the reason for a reached participant limit. Like the other command fields, the key starts
 * at 100; neither value is given elsewhere in these sources.
 */
public enum SessionEndAttribute implements ParameterKey {
    Reason(100);

    public static final int REASON_LICENSE_LIMIT = 1;

    private final byte value;

    private SessionEndAttribute(int value) {
        this.value = (byte)value;
    }

    @Override
    public byte getId() {
        return value;
    }
}
