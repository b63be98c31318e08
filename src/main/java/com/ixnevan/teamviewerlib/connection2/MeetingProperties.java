/*
 * Builds a meeting ConnectResult by copying fields from a ConnectionInfo, which must be non-null
 * because it is read without any check.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.command.SessionModePacket;
import com.ixnevan.teamviewerlib.connection.ConnectionInfo;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.meeting.MeetingIdentifier;

public class MeetingProperties extends ConnectResult {

	public MeetingIdentifier meetingInfo = null;
	public SessionModePacket connectionInfo = null;
	public String errorMessage = "unknown error";
	public int errorCode2 = 0;
	public int status = 0;
	public int participants = 0;
	

	public MeetingProperties(ConnectionInfo connInfo, NamedValue param2, int sessionIndex) {
		super(SessionType.Meeting, param2, sessionIndex);
		meetingInfo = connInfo.mid;
		status = connInfo.localLicenseType;
		connectionInfo = connInfo.sessionMode;
		errorMessage = connInfo.error;
		errorCode2 = connInfo.accessKey;
		message = connInfo.routerIP;
		// errorCode is set only when a session mode is present; otherwise it keeps the value
		// ConnectResult gave it.
		if(connInfo.sessionMode != null)
		{
			errorCode = connInfo.sessionMode.value;
		}
		participants = connInfo.routerAuthenticationSalt;
	}
}
