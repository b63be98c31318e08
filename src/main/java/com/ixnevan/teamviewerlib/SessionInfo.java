/*
 * Collects the capabilities and status the remote partner reports in its info command. receiveInfo
 * reads each parameter and overwrites most fields only when that parameter is present, so values
 * from earlier infos survive and the constructor defaults apply until then. Some values go to
 * other objects: the input block mode to the session's RemoteSettings, login and lock states to
 * windowsSessionInfo, and in meeting mode the sender id to StreamDefaults.defaultSettings.
 * Listeners learn of an update through EVENT_REMOTE_INFO_RECEIVED, dispatched once all fields are
 * set.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;
import com.ixnevan.teamviewerlib.settings.ScreenBlockMode;
import com.ixnevan.teamviewerlib.support.TriState;

/**
 * Information about the remote partner of a session, filled from a received info command.
 */
public class SessionInfo 
{
	public String userName;				// user name of client connection
	public int dyngateId;
	public int operatingSystem;  		// OSId
	public boolean canDragDropFiletransfer;	
	public boolean canUpdate;
	public boolean canDisableInput;
	public boolean canCtrlAltDel;
	public boolean canRemoteSysinfo;
	public boolean canLockWorkstation;
	public boolean canDisableInput2;
	public boolean hasVpn;
	public boolean remoteReboot;
	public boolean remoteRebootSafemode;
	public boolean remoteLogoff;
	public boolean canTelephoneConference;
	public boolean canAudio;
	public boolean canVideo;
	public boolean canRemoveWallpaper;
	public boolean canSingleWindow;
	/**
	 * Unknown until the partner reports it; RemoteSettings.setResolution refuses only when it is
	 * No.
	 */
	public TriState canChangeScreenResolution;
	public String devModes;
	public String serverVersion;
	public BoolState userLoggedIn;
	public BoolState screenLocked;
	public int disableCad;
	public boolean disableSessionRecord;
	public String accountName;			// full account name
	public String accountAlias;			// account alias, also used as user name
	public boolean autoLock;
	
	/**
	 * Also receives login and lock states from receiveInfo, alongside its own session events.
	 */
	public RemoteWindowsSessionInfo windowsSessionInfo;
	
	public int usedUiControlEvents;
	
	public SessionInfo()
	{
		userName = "";
		dyngateId = 0;
		operatingSystem = 0; 
		canDragDropFiletransfer = false;
		canUpdate = false;
		canDisableInput = false;
		canCtrlAltDel = false;
		canRemoteSysinfo = false;
		canLockWorkstation = false;
		canDisableInput2 = false;
		hasVpn = false;
		remoteReboot = false;
		remoteRebootSafemode = false;
		remoteLogoff = false;
		canTelephoneConference = false;
		canAudio = false;
		canVideo = false;
		canRemoveWallpaper = false;
		canSingleWindow = false;
		canChangeScreenResolution = TriState.Unknown;
		devModes = "";
		userLoggedIn = BoolState.UNKNOWN;
		screenLocked = BoolState.UNKNOWN;
		disableCad = 0;
		// Starts true and changes only when the partner sends the flag.
		disableSessionRecord = true;
		accountName = "";
		accountAlias = "";
		autoLock = false;
		usedUiControlEvents = 0;
		windowsSessionInfo = new RemoteWindowsSessionInfo();
	};
	
	/**
	 * Hands the partner-reported block mode to RemoteSettings.changeInputBlockState, which records
	 * it without sending a command back; a missing session or settings object only logs an error.
	 */
	private void applyInputBlock(int inputBlockState)
	{
		SessionHandler connection = SessionManager.getSession();		
		if (connection != null)
		{
			RemoteSettings remoteSettings = connection.getRemoteSettings();
			if (remoteSettings != null)
				remoteSettings.changeInputBlockState(ScreenBlockMode.fromValue(inputBlockState));
			else
				Logging.logError("TV_SessionInfo", "InputResponse: RemoteSettings are null");
		}
		else
			Logging.logError("TV_SessionInfo", "InputResponse: client is null");
	}
	
	public void receiveInfo(TVCommand command)
	{       
		Logging.logInfo("TV_SessionInfo", "received info");

		StringResult strResult = command.getStringParam(CapabilityField.UserName);
		// Unlike the other fields, a missing user name does not keep the old value: it becomes
		// "remote user", and a present account alias later overrides either value.
		if (strResult.length>0)
			userName = (String) strResult.value;
		else
			userName = "remote user";
		
		// In meeting mode the sender participant id becomes the default target of commands built
		// with StreamDefaults.defaultSettings, such as the monitor and input commands in
		// RemoteSettings.
		if (SessionManager.getInstance().getConnectionMode()==SessionType.Meeting)
		{
			LongResult myPartnerID =  command.getLongParam(CommandParameter.SenderParticipantID);
			if (myPartnerID.length>0)
			{
				StreamDefaults.defaultSettings = new DyngateSessionId(myPartnerID.value);
			}		
		}
			
		IntResult intResult = command.getIntParam(CapabilityField.DyngateID);
		if (intResult.length>0)
			dyngateId = intResult.value;
			
		intResult = command.getIntParam(CapabilityField.OperatingSystem);
		if (intResult.length>0)
			operatingSystem = intResult.value;
			
		BoolResult boolIntResult = command.getBoolParam(CapabilityField.CanDragDropFiletransfer);
		if (boolIntResult.length>0)
			canDragDropFiletransfer = (Boolean) boolIntResult.value;
			
		boolIntResult = command.getBoolParam(CapabilityField.CanUpdate);
		if (boolIntResult  .length>0)
			canUpdate = (Boolean) boolIntResult.value;
			
		boolIntResult = command.getBoolParam(CapabilityField.CanDisableInput);
		if (boolIntResult.length>0)
			canDisableInput = (Boolean) boolIntResult.value;
			
		boolIntResult = command.getBoolParam(CapabilityField.CanCtrlAltDel);
		if (boolIntResult.length>0)
			canCtrlAltDel = (Boolean) boolIntResult.value;
			
		boolIntResult = command.getBoolParam(CapabilityField.CanRemoteSysinfo);
		if (boolIntResult.length>0)
			canRemoteSysinfo = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.CanDisableInput_2);
		if (boolIntResult.length>0)
			canDisableInput2 = (Boolean) boolIntResult.value;
		
		// The block mode is not stored here; it goes straight to RemoteSettings.
		intResult = command.getIntParam(CapabilityField.InputDisabled);
		if (intResult.length>0)
			applyInputBlock(intResult.value);

		strResult = command.getStringParam(CapabilityField.Version);
		if (strResult.length>0)
			serverVersion = (String) strResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.Has_VPN);
		if (boolIntResult.length>0)
			hasVpn = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.Remote_Reboot);
		if (boolIntResult.length>0)
			remoteReboot = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.CanLockWorkstation);
		if (boolIntResult.length>0)
			canLockWorkstation = (Boolean) boolIntResult.value;
		
		boolIntResult = command.getBoolParam(CapabilityField.Remote_Reboot_Safemode);
		if (boolIntResult.length>0)
			remoteRebootSafemode = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.Remote_Logoff);
		if (boolIntResult.length>0)
			remoteLogoff = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.CanTelephoneConference);
		if (boolIntResult.length>0)
			canTelephoneConference = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.CanAudio);
		if (boolIntResult.length>0)
			canAudio = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.CanVideo);
		if (boolIntResult.length>0)
			canVideo = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.CanRemoveWallpaper);
		// Same keep-unless-present rule, written as a conditional expression.
		canRemoveWallpaper = boolIntResult.length>0 ? ((Boolean) boolIntResult.value).booleanValue() : canRemoveWallpaper;

		boolIntResult = command.getBoolParam(CapabilityField.CanSingleWindow);
		canSingleWindow = boolIntResult.length>0 ? ((Boolean) boolIntResult.value).booleanValue() : canSingleWindow;

		intResult = command.getIntParam(CapabilityField.CanChangeScreenResolution);
		// Any nonzero value means Yes and zero means No; without the parameter the previous state
		// stays, initially Unknown.
		if (intResult.length>0)
			canChangeScreenResolution = (intResult.value!=0) ? TriState.Yes : TriState.No;
		
		strResult = command.getStringParam(CapabilityField.DevModes);
		if (strResult.length>0)
			devModes = (String) strResult.value;

		Logging.logInfo("TV_SessionInfo", "Client connection to "+dyngateId+", server version is "+serverVersion+", OS="+operatingSystem);

		intResult = command.getIntParam(CapabilityField.UserLoggedIn);
		if (intResult.length > 0)
		{
			// TRUE and FALSE are mirrored into windowsSessionInfo; any other state leaves it
			// unchanged.
			userLoggedIn = BoolState.fromValue(intResult.value);
			switch (userLoggedIn)
			{
				case TRUE:
					windowsSessionInfo.setLoggedOn(TriState.Yes);
					break;
				case FALSE:
					windowsSessionInfo.setLoggedOn(TriState.No);
					break;
			}
		}

		intResult = command.getIntParam(CapabilityField.ScreenLocked);
		if (intResult.length > 0)
		{
			screenLocked = BoolState.fromValue(intResult.value);
			switch (screenLocked)
			{
				case TRUE:
					windowsSessionInfo.setLocked(TriState.Yes);
					break;
				case FALSE:
					windowsSessionInfo.setLocked(TriState.No);
					break;
			}
		}

		intResult = command.getIntParam(CapabilityField.DisableCAD);
		if (intResult.length > 0)
			disableCad = intResult.value;

		StringResult strResultAccName = command.getStringParam(CapabilityField.AccountName);
		StringResult strResultAccAlias = command.getStringParam(CapabilityField.AccountAlias);
		// Name and alias are each replaced only when present. Example: an info with only an alias
		// keeps the earlier accountName and sets both accountAlias and userName to the alias.
		if (strResultAccAlias.length > 0 || strResultAccName.length > 0)
		{
			accountName = strResultAccName.length > 0 ? (String) strResultAccName.value : accountName;
			accountAlias = strResultAccAlias.length > 0 ? (String) strResultAccAlias.value : accountAlias;
		}
		if (strResultAccAlias.length > 0)
			userName = (String) strResultAccAlias.value;

		boolIntResult = command.getBoolParam(CapabilityField.DisableSessionRecord);
		if (boolIntResult.length > 0)
			disableSessionRecord = (Boolean) boolIntResult.value;

		boolIntResult = command.getBoolParam(CapabilityField.AutoLock);
		if (boolIntResult.length > 0)
		{
			// autoLock becomes true whenever the parameter is present, whatever its value; that
			// value itself is passed to RemoteSettings.setMultiMonitorEnabled when a session with
			// settings exists.
			autoLock = true;
			SessionHandler session = SessionManager.getSession();
			if (session != null)
			{
				RemoteSettings remoteSettings = session.getRemoteSettings();
				if (remoteSettings != null)
					remoteSettings.setMultiMonitorEnabled(((Boolean) boolIntResult.value).booleanValue());
			}
		}

		intResult = command.getIntParam(CapabilityField.UsedUIControlEvents);
		if (intResult.length > 0)
			usedUiControlEvents = intResult.value;

		// Dispatched after every field has been applied, so listeners read the complete update.
		EventHub.getInstance().dispatch(EventType.EVENT_REMOTE_INFO_RECEIVED);
	}
}
