/*
 * Parameter keys for participant info fields, with byte ids 100 to 106 exposed through getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum ParticipantInfoField implements ParameterKey {
	
	Type (100),
	Name (101),
	Visible (102),
	MeetingAccessControl (103),
	ShowMyDesktopStatus (104),
	KnownStreamFeatures (105),
	CompatibilityFlags (106);

	private final byte code;
	
	private ParticipantInfoField(int id) {
		code = (byte)id;
	}
	
	@Override
	public byte getId() {
		return code;
	}
}
