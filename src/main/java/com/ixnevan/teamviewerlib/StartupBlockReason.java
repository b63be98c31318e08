package com.ixnevan.teamviewerlib;

/**
 * Reasons for blocking sessions, each with its int code.
 */
public enum StartupBlockReason {
	/// No block reason
	None(0),
	/** This application version is incompatible and needs an update. */
	IncompatibleVersion_Update(1),
	FTNoGUIIsRunning(2),
	/** Incoming sessions are blocked because a meeting is running. */
	IncomingBlockedMeetingRunning(3);
	
	/**
	 * Codes are given per constant, so reordering the constants leaves getCode() unchanged; None
	 * is 0.
	 */
	private final int code;
	/** Constructs a new block reason from the given int value. */
	private StartupBlockReason(int code) {
		this.code = code;
	}
	
	/** Retrieves the corresponding int code for this reason */
	public final int getCode() { return this.code; }
}
