/*
 * Maps the wire integers 0 to 3 to entry kinds and back.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.util.ArrayList;
import java.util.List;

public enum EntryType {
    ENTRY_UNDEFINED(0),
    ENTRY_ALL(1),
    ENTRY_ORGANIZER(2),
    ENTRY_PARTICIPANT(3);

    private final int value;

    static List VALUES = new ArrayList(EntryType.values().length);
    static {
        for (EntryType value : EntryType.values()) {
            VALUES.add(value);
        }
    }

    private EntryType(int value){
        this.value = value;
    }

    public static EntryType fromValue(int value){
        // Looks values up by list index, which works because each constant's value equals its
        // declaration position; 2 gives ENTRY_ORGANIZER, while -1 or 4 gives ENTRY_UNDEFINED.
        return (value>=0 && value<=values().length-1) ? (EntryType) VALUES.get(value) : EntryType.ENTRY_UNDEFINED;
    }

    public int getValue() {
        return value;
    }
}
