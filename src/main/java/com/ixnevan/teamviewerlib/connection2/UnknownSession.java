/*
 * Shared ConnectResult of type CM_Unknown with NamedValue.EMPTY and session index 0; the private
 * constructor leaves INSTANCE as the only object this class creates.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.connection.SessionType;

public class UnknownSession extends ConnectResult {

	public static UnknownSession INSTANCE = new UnknownSession();
	
	private UnknownSession() {
		super(SessionType.CM_Unknown, NamedValue.EMPTY, 0);
	}
}
