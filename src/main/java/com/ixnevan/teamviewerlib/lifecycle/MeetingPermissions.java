/*
 * Holds one access policy per meeting permission in a process-wide singleton and writes them into
 * a meeting command. The constructor denies every permission and then allows only JoinAMeeting.
 * applyPermissions copies each policy's byte into the command field of the same name and returns
 * the same command object.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import com.ixnevan.teamviewerlib.meeting.MeetingAccessRight;
import com.ixnevan.teamviewerlib.meeting.MeetingCommand;

import java.util.EnumMap;
import java.util.Map;

public class MeetingPermissions
{
	private static MeetingPermissions instance = new MeetingPermissions();
	
	/**
	 * The constructor fills every MeetingPermission key, so each lookup in applyPermissions finds
	 * a policy.
	 */
	private final Map permissions = new EnumMap(MeetingPermission.class);
	
	
	public static final MeetingPermissions getInstance()
	{
		if (instance == null)
			instance = new MeetingPermissions();

		return instance;
	}

	
	private MeetingPermissions()
	{
		MeetingPermission[] permissionsArray = MeetingPermission.values();

		for (MeetingPermission permission : permissionsArray)
		{
			permissions.put(permission, AccessPolicy.Deny); // Default
		}

		// Overrides the Deny default for this one key, so a fresh instance allows joining and
		// denies the other seven.
		permissions.put(MeetingPermission.JoinAMeeting, AccessPolicy.Allow);
	}

	public MeetingCommand applyPermissions(MeetingCommand cmd)
	{
		
		AccessPolicy policy = (AccessPolicy) permissions.get(MeetingPermission.HostAMeeting);
		if (policy != null)
		{
			// With the defaults this writes 1 (Deny); the JoinAMeeting field below gets 0 (Allow).
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_HostAMeeting, policy.getValue());
		}

		policy = (AccessPolicy) permissions.get(MeetingPermission.JoinAMeeting);
		if (policy != null)
		{
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_JoinAMeeting, policy.getValue());
		}

		policy = (AccessPolicy) permissions.get(MeetingPermission.ControlRemoteComputers);
		if (policy != null)
		{
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_ControlRemoteComputers, policy.getValue());
		}

		policy = (AccessPolicy) permissions.get(MeetingPermission.ControlThisComputers);
		if (policy != null)
		{
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_ControlThisComputers, policy.getValue());
		}

		policy = (AccessPolicy) permissions.get(MeetingPermission.RecordMeeting);
		if (policy != null)
		{
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_RecordMeeting, policy.getValue());
		}

		policy = (AccessPolicy) permissions.get(MeetingPermission.ShareMyFiles);
		if (policy != null)
		{
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_ShareMyFiles, policy.getValue());
		}

		policy = (AccessPolicy) permissions.get(MeetingPermission.ShareFilesWithMe);
		if (policy != null)
		{
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_ShareFilesWithMe, policy.getValue());
		}

		policy = (AccessPolicy) permissions.get(MeetingPermission.BeOrganisator);
		if (policy != null)
		{
			cmd.setByte(MeetingAccessRight.MeetingAccessControl_BeOrganisator, policy.getValue());
		}
		
		// The command is changed in place; the return value is the argument itself.
		return cmd;
	}
}
