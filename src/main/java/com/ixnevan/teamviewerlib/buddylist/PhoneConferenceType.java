/*
 * Phone conference kinds with int values 0 to 3, resolved from raw ints through a map filled once
 * when the class loads.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.event.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum PhoneConferenceType implements EnumValue
{
    PhoneConference_None(0),
    PhoneConference_TeamViewer(1),
    PhoneConference_Custom(2),
    PhoneConference_FirstInvalid(3);

    private final int value;

    private static Map lookup = new HashMap();

    static {
        for (PhoneConferenceType t : PhoneConferenceType.values())
            lookup.put(t.getValue(), t);
    }

    private PhoneConferenceType(int value) {
        this.value = value;
    }

    public static PhoneConferenceType fromValue(int value) {
        PhoneConferenceType type = (PhoneConferenceType) lookup.get(value);
        // Any int outside the four values, such as 5 or -1, falls back to PhoneConference_None
        // rather than null; 3 still resolves to PhoneConference_FirstInvalid.
        if (type == null) {
            return PhoneConference_None;
        }
        return type;
    }

    public int getValue() {
        return this.value;
    }
}
