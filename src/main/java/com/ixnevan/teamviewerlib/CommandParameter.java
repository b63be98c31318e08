/*
 * Defines the parameter keys common to all commands; each constant's id becomes the one-byte map
 * key and serialized key.
 */
package com.ixnevan.teamviewerlib;

/**
 * These parameters are used inside every BinaryCommand
 */
public enum CommandParameter implements ParameterKey {
	CommandEmpty(0),
	CommandNumber(255),
	CommandClass(254),   // one byte category of the command
	InterProcessDestination(253),
	TeamViewerSessionID(252),
	Priority(251),
	ResponseToCommandNr(250),
	EncryptionLevel(249),
	SenderParticipantID(248),
	TargetParticipantID(247),
	StreamID(246),
	KnownStream(245),
	StreamFlags(244),
	InterProcessSource(243),
	WindowsSessionID(242),
	AcknowlegeDesired(241),
	ForceDefaultBehaviour(240);
	   
	private final byte id;

	CommandParameter(int id) {
		// The cast keeps the low eight bits, so 255 is stored as -1 and 240 as -16.
		this.id = (byte)id;
	}
	
	@Override
	public final byte getId(){
		return id;
	}
}
