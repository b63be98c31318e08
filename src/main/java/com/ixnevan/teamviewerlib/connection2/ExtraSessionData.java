/*
 * NamedValue carrying a session id; validation defers wholly to NamedValue, and construction
 * passes a null name and value.
 */
package com.ixnevan.teamviewerlib.connection2;

public class ExtraSessionData extends NamedValue {
	public int sessionId;
 
	@Override
	public boolean isValid()
	{
		return super.isValid();
	}
	
	protected ExtraSessionData()
	{
		super(null, null);
	}
}
