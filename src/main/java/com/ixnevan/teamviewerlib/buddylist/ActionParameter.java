/*
 * Byte parameter keys 1 to 6 for action results; the constructor narrows each int id, which
 * getId() returns.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum ActionParameter implements ParameterKey
{	
	ActionID(1),
	Error(2),
	Result(3),
	Duration(4),
	ConnType1(5),
	ConnType2(6);
	
    private final byte value;
	
	ActionParameter(int value)
	{
		this.value = (byte)value;
	}
	
	@Override
	public byte getId()
	{
		return value;
	}
}
