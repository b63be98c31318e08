/*
 * Lists the meeting rights, each constructed with an int from 0 to 7 in declaration order.
 */
package com.ixnevan.teamviewerlib.lifecycle;

public enum MeetingPermission
{
	HostAMeeting(0),
	JoinAMeeting(1),
	ControlRemoteComputers(2),
	ControlThisComputers(3),
	RecordMeeting(4),
	ShareMyFiles(5),
	ShareFilesWithMe(6),
	BeOrganisator(7);

	private final int value;

	private MeetingPermission(final int value)
	{
		this.value = value;
	}
}
