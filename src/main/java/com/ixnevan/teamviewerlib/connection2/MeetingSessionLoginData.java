/*
 * Login data for joining a meeting by code; isValid parses the code and stores the result in
 * meetingNumber as a side effect.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.Logging;

public class MeetingSessionLoginData extends NamedValue {

	public int flags;
	public long meetingNumber;
	public String meetingCode;
	public byte[] token;
	public int port;
	
	@Override
	public boolean isValid()
	{
		boolean ok = true;
		boolean number_ok = false;
		// meetingCode must be non-null. For "M123-456-789" the letter is dropped and dashes
		// removed, giving 123456789; an empty code or other first letter fails.
		if(meetingCode.length() > 0 && (meetingCode.startsWith("M") || meetingCode.startsWith("m")))
		{
			String remove_separator = meetingCode.substring(1).replaceAll("-","");
			try
			{
				meetingNumber = Long.valueOf(remove_separator);
				number_ok = true;
			}catch (NumberFormatException e){
				Logging.logError("MeetingSessionLoginData", "validateInput: " + e.getMessage());
			}
		}
		ok = ok && super.isValid() && number_ok;	
		return ok;
	}
	
	protected MeetingSessionLoginData()
	{
		super(null, null);
	}
}
