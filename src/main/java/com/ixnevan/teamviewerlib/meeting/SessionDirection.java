/*
 * Session directions with int values 0 to 2, which stay unchanged after the constructor's
 * narrowing through byte.
 */
package com.ixnevan.teamviewerlib.meeting;

public enum SessionDirection {
	/// <summary>Invalid direction.</summary>
	Invalid             (0),
	RS_Outgoing        (1),
	RS_Incoming        (2);
	
	private final int value;
	
	private SessionDirection(int val) {
		value = (byte)val;
	}
	
	public final int getValue() {
		return value;
	}
}
