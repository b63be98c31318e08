/*
 * Parameter keys for participant properties, with byte ids 100 to 104 returned by getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum ParticipantProperty implements ParameterKey {
	AccountID (100),
	CompanyID (101),
	Type (102),
	ParticipantSessionGuid(103),
	AdditionalClientData(104);

	private final byte value;
	
	private ParticipantProperty (int val) {
		value = (byte)val;
	}
	
	@Override
	public byte getId() {
		return value;
	}
}
