/*
 * Two access outcomes, each stored as a byte code: Allow is 0, Deny is 1.
 */
package com.ixnevan.teamviewerlib.lifecycle;

public enum AccessPolicy
{
	Allow(0),
	Deny(1);

	private final byte value;

	private AccessPolicy(final int value)
	{
		this.value = (byte) value;
	}

	/**
	 * @return the value
	 */
	public byte getValue()
	{
		return value;
	}
}
