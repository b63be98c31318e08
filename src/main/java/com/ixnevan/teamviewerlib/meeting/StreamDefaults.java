/*
 * Holds one mutable static default session id, initially DyngateSessionId.NONE.
 */
package com.ixnevan.teamviewerlib.meeting;

public class StreamDefaults {
    static public DyngateSessionId defaultSettings = DyngateSessionId.NONE;
}
