/*
 * Empty public class that declares no fields or methods, only the default constructor.
 */
package com.ixnevan.teamviewerlib.meeting;

public class ReservedMeetingSlot {
}
