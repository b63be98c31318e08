/*
 * Parameter keys for meeting notifications, with byte ids 1 to 3 returned by getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum MeetingNotification implements ParameterKey {
	
	ParticipantsKicked        (1),
	AddParticipantsDeclined   (2),
	LicenseLimit              (3);
	
	private final byte code;
	
	private MeetingNotification(int id) {
		code = (byte)id;
	}
	
	@Override
	public byte getId() {
		return code;
	}
}
