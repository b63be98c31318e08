/*
 * Parameter keys for result fields, each of which returns its byte id from getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum ResultField
implements ParameterKey
{
	/**
	 * The ids run from 100 to 105 in declaration order.
	 */
	Result_Status(100),  Result_RemoteSession(101), Result_PresenterID(102), Result_SessionKey(103), Result_MajorVersion(104), Result_MinorVersion(105);

	private final byte value;

	private ResultField(int value)
	{
		this.value = ((byte)value);
	}

	@Override
	public byte getId()
	{
		return value;
	}
}
