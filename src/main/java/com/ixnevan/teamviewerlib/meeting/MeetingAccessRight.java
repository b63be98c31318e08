/*
 * Parameter keys for meeting access rights, each with a byte id from 100 to 107 returned by getId.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum MeetingAccessRight implements ParameterKey {
	MeetingAccessControl_HostAMeeting                       (100),
	MeetingAccessControl_JoinAMeeting                (101),
	MeetingAccessControl_ControlRemoteComputers      (102),
	MeetingAccessControl_ControlThisComputers        (103),
	MeetingAccessControl_RecordMeeting               (104),
	MeetingAccessControl_ShareMyFiles                (105),
	MeetingAccessControl_ShareFilesWithMe            (106),
	MeetingAccessControl_BeOrganisator               (107);
	
	private final byte code;

	private MeetingAccessRight( int id )
	{
		// Ids 100 to 107 fit in a signed byte, so the cast keeps their values.
		code = (byte)id;
	}
	
	@Override
	public byte getId()
	{
		return code;
	}
}
