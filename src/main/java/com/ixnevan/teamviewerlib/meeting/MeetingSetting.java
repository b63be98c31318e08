/*
 * Meeting settings numbered 0 to 3 in declaration order. fromValue finds a setting by list
 * position.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.event.EnumValue;

import java.util.ArrayList;
import java.util.List;

public enum MeetingSetting implements EnumValue {
    MeetingSetting_NONE(0),
    MeetingSetting_MULTICHAT_ALLOWED(1),
    MeetingSetting_MULTISHARE_ALLOWED(2),
    MeetingSetting_SEE_ALL_ALLOWED(3);

    private static final List valueList = new ArrayList(values().length);

    static {
        for (MeetingSetting mv : values()) {
            valueList.add(mv);
        }
    }

    private final int value;

    MeetingSetting(int value) {
        this.value = value;
    }

    public static final MeetingSetting fromValue(int value) {
        // For example, 2 gives MeetingSetting_MULTISHARE_ALLOWED, while 4 or -1 give
        // MeetingSetting_NONE.
        return (value > -1) && (value < values().length) ? (MeetingSetting) valueList.get(value) : MeetingSetting_NONE;
    }

}
