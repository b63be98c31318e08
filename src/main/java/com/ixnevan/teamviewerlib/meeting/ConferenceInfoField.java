/*
 * Parameter keys for conference information fields. getId returns each field's byte id, which runs
 * from 100 to 104 in declaration order.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum ConferenceInfoField
implements ParameterKey
{
	ConferenceInfo_Selection(100), ConferenceInfo_PhoneNumbers(101), ConferenceInfo_ConferencePIN(102), ConferenceInfo_CustomText(103), ConferenceInfo_UserPIN(104);

	private final byte value;

	private ConferenceInfoField(int value)
	{
		this.value = ((byte)value);
	}

	@Override
	public byte getId()
	{
		return value;
	}
}
