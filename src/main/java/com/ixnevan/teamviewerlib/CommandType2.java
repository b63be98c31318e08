package com.ixnevan.teamviewerlib;

/**
 * Class of a command, stored in the CommandClass parameter
 *
 */
public enum CommandType2 {
	CC_Undefined(0),
	ControlCommand(1),
	SessionCommand(2),
	BuddyCommand(3),
	TVCommand(4),
	ServerCommand(5),
	MeetingCommand(6), // commands for meeting handling
	RouterCommand(7),
	MeetingAuthenticationCommand(8)
	;
	
	private final byte value;
	
	CommandType2(int value) {
		this.value = (byte)value;
	}
	
	public final byte getValue(){
		return value;
	}
}
