/*
 * Single parameter key whose getId returns the byte 100, used to address the challenge parameter.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum ChallengeField
implements ParameterKey
{
	Challenge(100);

	private final byte value;

	private ChallengeField(int value)
	{
		this.value = ((byte)value);
	}

	@Override
	public byte getId()
	{
		return value;
	}
}
