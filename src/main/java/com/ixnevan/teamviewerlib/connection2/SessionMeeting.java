/*
 * Runs the client side of a meeting session: the constructor registers it with SessionManager and
 * sends the connection mode, then onPacket hands each incoming TVCommand to a handler that updates
 * local state, replies through the SessionCommandHandler, or publishes an EventHub event. Screen
 * updates go to a ScreenCompressor, which handleDisplayParams rebuilds each time display
 * parameters arrive; the UI reads its bitmap through getDisplayBitmap. Access control is a
 * negotiation: handleAccessControl applies the partner's state and answers with its own, and
 * handleAskConfirmation raises levels when the partner agrees. onPacket and destroy are
 * synchronized on the instance, and destroy nulls the shared fields, so most send paths check
 * commandHandler for null first.
 */
package com.ixnevan.teamviewerlib.connection2;

import android.graphics.Bitmap;
import android.os.Build;

import com.ixnevan.teamviewerlib.AccessControlManager;
import com.ixnevan.teamviewerlib.AccessLevel;
import com.ixnevan.teamviewerlib.AccessQuestion;
import com.ixnevan.teamviewerlib.AccessType;
import com.ixnevan.teamviewerlib.BoolResult;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.CacheField;
import com.ixnevan.teamviewerlib.CapabilityField;
import com.ixnevan.teamviewerlib.ChatField;
import com.ixnevan.teamviewerlib.ClientInputField;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.display.UpdateListener;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.ControlType;
import com.ixnevan.teamviewerlib.CursorHandler;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.DisplayStateField;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.ModeField;
import com.ixnevan.teamviewerlib.RemoteDesktopField;
import com.ixnevan.teamviewerlib.ReconnectToMeetingField;
import com.ixnevan.teamviewerlib.ResultField;
import com.ixnevan.teamviewerlib.RunState;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.ScreenCompressor;
import com.ixnevan.teamviewerlib.ScreenField;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.SessionEventField;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.SessionMessageField;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.StringResult;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.EntryType;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.ViewListener;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.e.Mouse;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.MultimediaManager;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.buddylist.BuddyList2;
import com.ixnevan.teamviewerlib.buddylist.OnlineState;
import com.ixnevan.teamviewerlib.buddylist.PhoneConferenceType;
import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.support.MemoryMonitor;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

public class SessionMeeting extends SessionHandler implements SessionListener {
	// constants
	public static int PHONE_TABLE_ERROR = 3;
	public static int PHONE_TABLE_NO_ERROR = 4;
	private static final String TAG = "SessionMeeting";
	
	// variables
	private SessionCommandHandler commandHandler;
	/**
	 * Chosen once in the constructor from the route status of the session properties and not
	 * changed again in this class.
	 */
	private LicenseWarning warningState = LicenseWarning.Undefined;
	/**
	 * Current screen decoder, replaced on every TVCmdDisplayParams and set to null before it is
	 * closed, so readers that took a snapshot never see a half-closed instance through the field.
	 */
	private ScreenCompressor displayResources;
	private SessionInfo sessionInfo;
	private CursorHandler cursorHandler;
	private UpdateListener cursorListener;
	private ViewListener clientView;
	private AccessControlManager accessControlState;
	/**
	 * Lets handleDisplayParams tell the first display parameters, which complete the connection,
	 * from later ones, which only swap the bitmap in the visible activity.
	 */
	private boolean displayDataReceived = false;
	/**
	 * Cleared whenever a confirmation answer arrives; nothing in this class sets it to true.
	 */
	private boolean accessConfirmationPending = false;

	/**
	 * Final because other objects get this same instance through getRemoteSettings; it holds the
	 * resolution, monitor and input-disabled state that the handlers fill in.
	 */
	private final RemoteSettings displayState;
	private Mouse audioSession;
	/**
	 * Queue for the multimedia packet types; destroy sets it to null, after which onPacket drops
	 * those packets instead of enqueuing them.
	 */
	MultimediaManager audioHandler = null;
	/**
	 * Kept so a second texture-size warning is not stacked on one already showing, and so a later
	 * display change that fits can dismiss it.
	 */
	TVDialog maxTextureSizeDialog = null;

	/**
	 * Builds the per-session helpers, then reads the shared connection result to pick the license
	 * warning and announce the connection mode to the partner.
	 */
	public SessionMeeting(SessionCommandHandler sessionCommandHandler,
			int hSession) {
		// The session is added to the manager before any field is set, so the handle maps to this
		// object from the very start of construction.
		SessionManager insta = SessionManager.getInstance();
		insta.addSession(hSession, this);
		
		// Fill session vars
		commandHandler = sessionCommandHandler;

		accessControlState = new AccessControlManager();
		sessionInfo = new SessionInfo();
		displayState = new RemoteSettings(SessionType.Meeting);
		audioSession = new Mouse(false);
		cursorHandler = new CursorHandler(audioSession);
		audioHandler = MultimediaManager.getInstance();

		// check if we have a license warning status to show
		ConnectResult parmeter = insta.getSessionProperties();
		// Only these two route status values produce a warning; any other value, zero included,
		// gives NoWarning.
		if (parmeter.routeStatus == 10801)
			warningState = LicenseWarning.CommercialUseSuspected;
		else if (parmeter.routeStatus == 299)
			warningState = LicenseWarning.CommercialUseDetected;
		else
			warningState = LicenseWarning.NoWarning;
			
		// start meeting
		TVCommand packet = new TVCommand(CommandType.TVCmdConnectionMode);
		// The mode code always goes out; the Incoming flag is added only for an incoming
		// presentation and is simply absent otherwise.
		packet.setInt(ModeField.Mode, parmeter.connectionMode.getCode());
		if (parmeter.connectionMode == SessionType.Incoming_Presentation)
			packet.setBoolean(ModeField.Incoming, true);
		commandHandler.sendCommand(packet);
	}

	/**
	 * Central dispatcher for one incoming command; being synchronized, it never overlaps destroy
	 * or another packet, so each handler sees fields that do not change under it.
	 */
	@Override
	public final synchronized void onPacket(TVCommand packet) {
		switch (packet.getCommandClass()) {
		// Screen data goes straight to the decoder along with the cursor listener; before the
		// first display parameters arrive, or after destroy, it is logged and dropped.
		case TVCmdUpdate:
		case TVCmdCombinedCommands:
			if (displayResources != null)
				displayResources.handleUpdate(packet, cursorListener);
			else
				Logging.logError(TAG, "processCommand: compress is null");
			break;
		case TVCmdDataCache:
			handleDataCache(packet);
			break;
		// Every multimedia command is queued unchanged for the multimedia manager rather than
		// handled here.
		case TVCmdMMVidData:
		case TVCmdInitRemoteAudio:
		case TVCmdRemoteAudioData:
		case TVCmdMMInit:
		case TVCmdMMQuit:
		case TVCmdMMVideoFrameAck:
		case TVCmdMMAdjust:
		case TVCmdMMNoiseGateEnable:
			if (audioHandler != null)
				audioHandler.enqueue(packet);
			break;
		// The partner's info is stored first, then our own capabilities are sent back, so each
		// TVCmdInfo received gets exactly one reply.
		case TVCmdInfo:
			sessionInfo.receiveInfo(packet);
			sendInfo();
			break;
		case TVCmdEcho:
			handleEcho(packet);
			break;
		case TVCmdDisplayParams:
			handleDisplayParams(packet);
			break;
		case TVCmdCursor:
			// After the new cursor is applied the listener is called with an all-zero rectangle,
			// which tells it to redraw without naming a screen region.
			cursorHandler.handleCursorPacket(packet);
			if (cursorListener != null)
				cursorListener.onUpdate(0, 0, 0, 0);
			break;
		case TVCmdSendAccessControl:
			handleAccessControl(packet);
			break;
		case TVCmdTelephoneConference:
			handleTelephoneConference(packet);
			break;
		case TVCmd_Permission:
			Logging.logInfo(TAG, "received TVCmd_Permission");
			break;
		case TVCmdWindowsSessionInfo:
			handleWindowsSessionInfo(packet);
			break;
		case TVCmdAskConfirmation:
			handleAskConfirmation(packet);
			break;
		case TVCmdClientInputDisable:
			handleClientInputDisable(packet);
			break;
		// These command types are accepted and ignored, so they do not reach the
		// unexpected-command warning below.
		case TVCmdSemanticDesktopInfo:
		case TVCmdDataTransceiverInfos:
		case TVCmdDataTransceiverInit:
			break;
		case TVCmdMMAudData:
			if (audioHandler != null)
				audioHandler.enqueue(packet);
			break;
		case TVCmdReconnectToMeeting:
			handleReconnectToMeeting(packet);
			break;
		case TVCmdDisplay:
			handleDisplayState(packet);
			break;
		case TVCmdChat:
			handleChatMessage(packet);
			break;
		// Keep-alive style commands that need no action.
		case TVCmdEmpty:
		case TVCmdMMPing:
			break;
		case TVCmdConfirmSessionRecording:
			handleConfirmSessionRecording(packet);
			break;
		default:
			Logging.logWarning(TAG, "unexpected TVCommand " + packet);
		}
	}

	/**
	 * Sends an outgoing command produced by the UI. When checkMouse is true the command is sent
	 * only while isInputDisabled() returns true; when it is false the command is always sent while
	 * a command handler exists.
	 */
	@Override
	public final synchronized void onMessage(TVCommand packet, boolean checkMouse) {
		if (checkMouse && !displayState.isInputDisabled())
			return;

		if (commandHandler != null)
			commandHandler.sendCommand(packet);
	}

	/**
	 * The view that receives connection events, resets, visibility and refresh calls; destroy
	 * clears it.
	 */
	public final void setClientView(ViewListener value) {
		clientView = value;
	}

	/**
	 * Listener handed to the decoder for screen updates and poked after each cursor packet.
	 */
	public final void setInputListener(UpdateListener listener) {
		cursorListener = listener;
	}

	@Override
	public final void onConnectionEvent(final ConnectionStatus action) {
		if (clientView != null)
			clientView.setData(action);
	}

	@Override
	public final boolean isMeeting() {
		return true;
	}

	@Override
	public final RemoteSettings getRemoteSettings() {
		return displayState;
	}

	@Override
	public final SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	@Override
	public final void sendInfo() {
		DeviceSettings settings = DeviceSettings.getInstance();
		ConnectResult properties = SessionManager.getInstance().getSessionProperties();
		TVCommand info = new TVCommand(CommandType.TVCmdInfo, StreamDefaults.defaultSettings);
		info.setInt(CapabilityField.DyngateID, settings.getClientId());

		// use the account name if the account is online, else the device model
		String userName = Build.MODEL;
		KeepAliveManager account = TVApplication.getInstance().getNetworkManager();
		if (account != null) {
			BuddyList2 accountInfo = account.getDispatcher();
			if (accountInfo.getConnectionState() == OnlineState.online)
				userName = accountInfo.getLoginName();
		}
		info.setString(CapabilityField.UserName, userName);
		info.setString(CapabilityField.Version, settings.getVersionString());
		info.setInt(CapabilityField.OperatingSystem, settings.getWindowsVersion());
		// Without session properties the SendStatistics field is left out entirely rather than
		// sent as false.
		if (properties != null)
			info.setBoolean(CapabilityField.SendStatistics, properties.flag);
		info.setBoolean(CapabilityField.Has_AccessControl, true);
		info.setBoolean(CapabilityField.Has_AccessControl_2, true);
		info.setBoolean(CapabilityField.Has_VPN, false);
		info.setBoolean(CapabilityField.CanTelephoneConference, true);
		info.setBoolean(CapabilityField.CanAudio, true);
		info.setBoolean(CapabilityField.CanVideo, false);
		info.setBoolean(CapabilityField.CanFileShare, false);
		info.setBoolean(CapabilityField.CanUpdate, false);
		info.setBoolean(CapabilityField.CanDragDropFiletransfer, false);
		info.setBoolean(CapabilityField.CanRemoteSysinfo, false);
		info.setBoolean(CapabilityField.CanAccessMultiMonitors, false);
		// The participant identifier comes from the static session info held by SessionManager,
		// not from this session's sessionInfo field, which holds what the partner sent.
		info.setLong(CapabilityField.ParticipantIdentifier, SessionManager.sessionInfo.toLong());
		Logging.logInfo(TAG, "*** own ParticipantIdentifier: " + SessionManager.sessionInfo);

		if (commandHandler != null)
			commandHandler.sendCommand(info);
		else
			Logging.logError(TAG, "sendInfo: command handler is null");
	}

	/**
	 * Tears the session down in a fixed order: tell the manager the session ended, release UI
	 * resources while clientView is still set, free the decoder, detach listeners, stop the audio
	 * session, and drop the command handler last.
	 */
	@Override
	public final synchronized void destroy() {
		Logging.logInfo(TAG, "destroy called");

		SessionManager insta = SessionManager.getInstance(); 
		insta.handleConnectionState(insta.getSessionId(),
								ConnectionState.ACTION_SESSION_ENDED);

		// Must run before clientView is cleared below, because resetUiResources works only through
		// clientView.
		resetUiResources();

		// Snapshot then clear, so the unsynchronized getDisplayBitmap either gets the old instance
		// or null, never a closed decoder from the field.
		ScreenCompressor save_res = displayResources;
		displayResources = null;
		if (save_res != null) {
			save_res.close();
			save_res.release();
		}

		setClientView((ViewListener) null);
		setInputListener(null);

		sessionInfo = null;
		accessControlState = null;
		cursorHandler = null;
		clientView = null;
		
		// Same snapshot pattern as the decoder: the field is cleared before stop is called on the
		// saved reference.
		Mouse tempInitAudio = audioSession;
		audioSession = null;
		if(tempInitAudio != null)
			tempInitAudio.stop();
		audioHandler = null;

		// Cleared last, so every step above can still reach the handler; any later call in this
		// class either checks for null or fails.
		commandHandler = null;
	}

	/**
	 * Rebuilds the whole display pipeline from a TVCmdDisplayParams packet: store the resolution
	 * and monitor data in displayState, throw away the old decoder, build a new one, then either
	 * complete the connection or push the new bitmap to the UI.
	 */
	private void handleDisplayParams(TVCommand packet) {
		Logging.logInfo(TAG, "received DisplayParams");

		int width = packet.getIntParam(ScreenField.Width).value;
		int height = packet.getIntParam(ScreenField.Height).value;
		int bpp = packet.getIntParam(ScreenField.Bpp).value;
		int maxBPP = packet.getIntParam(ScreenField.MaxBPP).value;

		// A missing or zero MaxBPP is treated as 32 bits per pixel; this value, not bpp, becomes
		// the stored resolution depth.
		if (maxBPP == 0) {
			maxBPP = 32;
		}
		
		ScreenResolution old_res = displayState.getCurrentResolution();
		// False on the first packet because there is no old resolution. Example: an old 1920x1080
		// at 32 and a new 1280x720 at 32 gives true; the same size and depth gives false. This
		// flag is passed to setImage below.
		boolean resolutionChanged = old_res != null && (old_res.bitsPerPixel != maxBPP  || old_res.width != width || old_res.height != height);
		
		// The refresh rate is always stored as 60, whatever the partner sends.
		ScreenResolution resolution = new ScreenResolution(width, height,
														   maxBPP, 60);
		displayState.setCurrentResolution(resolution);

		int monCount = packet.getIntParam(ScreenField.Monitors).value;
		displayState.setMonitorCount(monCount);
		
		int index = packet.getIntParam(ScreenField.CurrentMonitor).value;
		// -1 is let through unchanged, while anything below it is logged and clamped to monitor 0.
		if (index < -1) {
			index = 0;
			Logging.logError(TAG, "invalid current monitor received");
		}
		displayState.setCurrentMonitor(index, false);
		
		boolean singleWindow = (Boolean) packet.getBoolParam(ScreenField.IsSingleWindow).value;
		displayState.setStretchEnabled(singleWindow);
		
		int quality = packet.getIntParam(ScreenField.Quality).value;
		int tileSize = packet.getIntParam(ScreenField.TileSize).value;
		long tileFeatures = packet.getIntParam(ScreenField.TileFeatures).value;
		int videoStreamID = packet.getIntParam(ScreenField.VideoStreamID).value;

		Logging.logInfoFormatted(TAG,
								"Server display is %dx%dx%d, quali=%d, monitors=%d/%d, sw=%b",
								width, height, bpp, quality, index, monCount, singleWindow);

		// Outside single-window mode the partner's list of display modes is parsed if present; in
		// single-window mode the list is cleared, so no stale resolutions survive a mode switch.
		if (!singleWindow) {
			StringResult result = packet.getStringParam(ScreenField.DevModes);
			if (result.length > 0) {
				String media = (String) result.value;
				displayState.parseDisplayResolutions(media);
			}
		}
		else {
			Logging.logInfo(TAG, "Single window mode");
			displayState.clearDisplayResolutions();
		}

		Logging.logInfo(TAG, "reset current display resources");
		// The old decoder is detached, closed and released, and the UI is made to drop its
		// resources, before a new decoder is created at the new size.
		if (displayResources != null) {
			ScreenCompressor old_res_compressor = displayResources;
			displayResources = null;
			old_res_compressor.close();
			old_res_compressor.release();
			resetUiResources();
		}

		Logging.logInfo(TAG, "creating new display resources");
		// Tiling needs a positive tile size, bit value 2 set in tileFeatures, and OpenGL on the
		// device. Example: tileSize 256 with tileFeatures 3 gives 3 & 2 = 2, so tiling is on if
		// OpenGL is present; with tileFeatures 1 it is off.
		boolean tileMode = tileSize > 0 && ((2 & tileFeatures) != 0)
				&& DeviceSettings.getInstance().hasOpenGl();
		setTiledMode(tileMode);
		displayResources = ScreenCompressor.create(width, height, bpp,
													tileSize, tileFeatures, tileMode, videoStreamID);
		// On failure the method stops here, so the connection-state step, the bitmap update and
		// the texture-size check below are all skipped and displayResources stays null.
		if (displayResources == null) {
			Logging.logError(TAG, "creating new display resources failed");
			return;
		}

		MemoryMonitor.getInstance().logMemoryInfo();

		// Only the first successful display setup reports SUCCESS_RECEIVED_DISPLAY_DATA to the
		// manager; each later one hands the new bitmap to the main activity instead.
		if (!displayDataReceived) {
			displayDataReceived = true;
			SessionManager insta = SessionManager.getInstance(); 
			insta.handleConnectionState(commandHandler.sessionId,
					               ConnectionState.SUCCESS_RECEIVED_DISPLAY_DATA);
		} else {
			ViewListener activity = (ViewListener) ActivityTracker
					.getInstance().getMainActivity();
			if (activity != null) {
				Bitmap bitmap = getDisplayBitmap();
				activity.setImage(bitmap, resolutionChanged);
				if (bitmap == null) {
					Logging.logError(TAG, " reinitView: Bitmap is null");
				}
			}
			else {
				Logging.logError(TAG,
								 "Bitmap changed but ClientView is null");
			}

		}
		
		// The texture warning is shown only in tiled mode when the remote size exceeds the local
		// limits; in any other case an already open warning is dismissed.
		if (tileMode && !LocalConstraints.getInstance().fitsWithin(width, height)) {
			showMaxTextureSizeWarning();
		}
		else {
			if (maxTextureSizeDialog != null && maxTextureSizeDialog.isShowing())
				maxTextureSizeDialog.dismiss();
		}
	}

	/**
	 * Turns a TVCmdDisplay packet into an EVENT_MEETING_DISPLAY_STATE_CHANGE event carrying the
	 * received RunState; without a state field only an error is logged and no event is sent.
	 */
	private void handleDisplayState(TVCommand packet) {
		IntResult result = packet.getIntParam(DisplayStateField.TVCmdDisplay_State);
		
		RunState display_state = RunState.State_Stop;

		if (result.length > 0) {
			display_state = RunState.fromCode(result.value);
			int session_id = 0;
			result = packet.getIntParam(CommandParameter.TeamViewerSessionID);
			if (result.length > 0){
				session_id = result.value;
			}
			
			EventProperties props = new EventProperties();
			props.setEnumValue(EventPropertyKey.EP_MEETING_DISPLAY_STATE, display_state);
			EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_DISPLAY_STATE_CHANGE, props);
		} else {
			Logging.logError(TAG, "received_Display: state missing");
		}
	}
	
	/**
	 * Publishes a received chat message as an event. The message, type and sender are required and
	 * each missing one ends the method with a log entry, checked in that order; the destination is
	 * optional and stays NONE when absent.
	 */
	private void handleChatMessage(TVCommand packet) {
		EntryType chat_type =  EntryType.ENTRY_UNDEFINED;
		DyngateSessionId sender_participant_id = DyngateSessionId.NONE;
		DyngateSessionId dest_id = DyngateSessionId.NONE;
		
        StringResult result = packet.getStringParam(ChatField.Message);
        String message = "";
        if (result.length > 0){
        	message = (String) result.value;
        }
        else {
        	Logging.logError(TAG, "handleReceivedChatMessage: message missing");
        	return;
        }
        
        IntResult res = packet.getIntParam(ChatField.MessageType);
        if (res.length > 0){
        	chat_type = EntryType.fromValue(res.value);
        }
        else {
        	Logging.logError(TAG, "handleReceivedChatMessage: type missing");
        	return;
        }
        
        BytesResult pid = packet.getRawParam(ChatField.Destination);
    	if (pid.length > 0)
    		dest_id = DyngateSessionId.fromBytes((byte[]) pid.value);
    	
    	pid = packet.getRawParam(CommandParameter.SenderParticipantID);
        if (pid.length > 0){
        	sender_participant_id = DyngateSessionId.fromBytes((byte[]) pid.value);
        }
        else {
        	Logging.logError(TAG, "handleReceivedChatMessage: sender missing");
        	return;
        }
        
        EventProperties props = new EventProperties();
        props.setLong(EventPropertyKey.EP_CHAT_SENDER_PARTICIPANT_ID, sender_participant_id.toLong());
        props.setLong(EventPropertyKey.EP_CHAT_RECEIVER_PARTICIPANT_ID, dest_id.toLong());
        props.setInt(EventPropertyKey.EP_CHAT_MESSAGE_TYPE, chat_type.getValue());
        props.setString(EventPropertyKey.EP_CHAT_MESSAGE, message);
        EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CHAT_MESSAGE_RECEIVED, props);
        return;
	}
	
	/**
	 * Splits one telephone-conference packet into up to four separate events (session number,
	 * phone list, custom text, display mode), each sent only when its field is present; the error
	 * field is only logged.
	 */
	private void handleTelephoneConference(TVCommand packet) {
		IntResult error;
		error = packet.getIntParam(SessionMessageField.Error);
		if (error.length > 0) {
			if (error.value == PHONE_TABLE_ERROR)
			{
				Logging.logWarning(TAG, "received phone table error");
			}
			else if (error.value == PHONE_TABLE_NO_ERROR)
			{
				Logging.logWarning(TAG, "received phone table session no error");
			}
		}
		
		StringResult phone_number;
		phone_number = packet.getStringParam(SessionMessageField.SessionNumber);
		if (phone_number.length > 0) {
			EventProperties props = new EventProperties();
			props.setString(EventPropertyKey.EP_CONFERENCE_LIST_SESSION_NUMBER, (String) phone_number.value);
		    EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CONFERENCE_SESSION_ID_RECEIVED, props);
		}

		// TVCmdTelephoneConference_PhoneListTable -> BytesResult
		// multiple entries, each:
		// 1 dw = reserved
		// 1 dw = reserved
		// 1 wc = CountryName char count
		// n chars = CountryName (UTF-16LE)
		// 1 wc = CountryCode char count
		// n chars = CountryCode (UTF-16LE)
		// 1 wc = DNIS char count
		// n chars = DNIS (UTF-16LE)
		// 1 wc = Cost char count
		// n chars = Cost (UTF-16LE)
		// 1 dw = Feature
		BytesResult list;
		list = packet.getRawParam(SessionMessageField.PhoneListTable);
		if(list.length > 0)
		{
			// prepare vars
			List<String> phone_names = new LinkedList<String>();
			List<String> phone_codes = new LinkedList<String>();
			List<String> phone_dnis = new LinkedList<String>();
			List<String> phone_cost = new LinkedList<String>();
			List<Integer> phone_features = new LinkedList<Integer>();
			
			// parse
			byte[] mem =(byte[]) list.value;
			// The table is little-endian and every string is UTF-16LE with a 16-bit character
			// count in front, so the byte length is that count times two.
			ByteBuffer oBuff =  ByteBuffer.wrap(mem);
			oBuff.order(ByteOrder.LITTLE_ENDIAN);
			try {
				// Each pass reads one whole record of 4 + 4 + four (2 + 2n) strings + 4 bytes.
				// Example: strings of 7, 2, 10 and 5 characters give 8 + 16 + 6 + 22 + 12 + 4 = 68
				// bytes. A partial trailing record makes a read underflow.
				while (oBuff.position() < mem.length) {
					// reserved
					oBuff.getInt();
					
					// reserved
					oBuff.getInt();
					
					// name
					int length = (oBuff.getShort()&0xffff) * 2;
					byte[] stringMem = new byte[length];
					oBuff.get(stringMem);
					phone_names.add(new String(stringMem, "UTF-16LE"));				
					// code
					length = (oBuff.getShort()&0xffff) * 2;
					stringMem = new byte[length];
					oBuff.get(stringMem);
					phone_codes.add(new String(stringMem, "UTF-16LE"));
					// dnis
					length = (oBuff.getShort()&0xffff) * 2;
					stringMem = new byte[length];
					oBuff.get(stringMem);
					phone_dnis.add(new String(stringMem, "UTF-16LE"));
					// cost
					length = (oBuff.getShort()&0xffff) * 2;
					stringMem = new byte[length];
					oBuff.get(stringMem);
					phone_cost.add(new String(stringMem, "UTF-16LE"));
					// features
					int feature = oBuff.getInt();
					phone_features.add(feature);
				}
				
				// The five lists are parallel: index i in each belongs to record i of the table.
				EventProperties props = new EventProperties();
				props.setList(EventPropertyKey.EP_CONFERENCE_LIST_COUNTRY, phone_names);
				props.setList(EventPropertyKey.EP_CONFERENCE_LIST_COUNTRY_CODE, phone_codes);
				props.setList(EventPropertyKey.EP_CONFERENCE_LIST_DNIS, phone_dnis);
				props.setList(EventPropertyKey.EP_CONFERENCE_LIST_COST, phone_cost);
				props.setList(EventPropertyKey.EP_CONFERENCE_LIST_FEATURE, phone_features);
				EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CONFERENCE_LIST_RECEIVED, props);  
			} catch (UnsupportedEncodingException e) {
				Logging.logError(TAG, "received_TelephoneConference: can't parse string");
				return;
			} catch (BufferUnderflowException e) {
				Logging.logError(TAG, "received_TelephoneConference: phone list table truncated");
				return;
			}
		}
	
		StringResult customText;
		customText = packet.getStringParam(SessionMessageField.CustomText);
		if (customText.length > 0) {
			EventProperties props = new EventProperties();
			props.setString(EventPropertyKey.EP_CONFERENCE_CUSTOM_TEXT, (String) customText.value);
			EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CONFERENCE_CUSTOM_TEXT_RECEIVED, props);  
		}
	
		IntResult displayMode;
		displayMode = packet.getIntParam(SessionMessageField.DisplayMode);
		if (displayMode.length > 0) {
			PhoneConferenceType pct = PhoneConferenceType.fromValue(displayMode.value);
			EventProperties props = new EventProperties();
			props.setEnumValue(EventPropertyKey.EP_CONFERENCE_DISPLAY_MODE, pct);
			EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CONFERENCE_DISPLAY_MODE_RECEIVED, props);  
		}
	}

	/**
	 * Answers an echo by sending back the same packet number; an echo without a number gets no
	 * reply.
	 */
	private void handleEcho(TVCommand packet) {
		IntResult result = packet.getIntParam(ResultField.PacketNr);
		if (result.length > 0) {
			TVCommand echo = new TVCommand(CommandType.TVCmdEcho, StreamDefaults.defaultSettings);
			echo.setInt(ResultField.PacketNr, result.value);
			
			if (commandHandler != null)
				commandHandler.sendCommand(echo);
			else
				Logging.logError(TAG, "received_Echo: command handler is null");
		}
	}

	/**
	 * Answers the partner's cache version by always reporting our own version as 0, whatever
	 * number the partner sent.
	 */
	private void handleDataCache(TVCommand packet) {
		IntResult result = packet.getIntParam(CacheField.Version);
		if (result.length > 0) {
			final int partnerVersion = result.value;
			final int ownVersion = 0;

			Logging.logInfo(TAG, "Caching: partners version is "
					+ partnerVersion + ", own version is " + ownVersion);

			TVCommand msg = new TVCommand(CommandType.TVCmdDataCache, StreamDefaults.defaultSettings);
			msg.setInt(CacheField.Version, ownVersion);

			if (commandHandler != null)
				commandHandler.sendCommand(msg);
			else
				Logging.logError(TAG, "received_DataCache: command handler is null");
		}
	}

	/**
	 * Tells the view to reset, then polls isReady every 100 ms for at most 20 counted rounds,
	 * about two seconds, before releasing it whether or not the reset finished. An interrupted
	 * sleep is logged and does not count as a round.
	 */
	private void resetUiResources() {
		if (clientView != null) {
			clientView.reset();

			// wait until the view has released its resources (at most 20 x 100 ms)
			int iterations = 0;
			while(clientView.isReady() && iterations < 20) {
				try {
					Thread.sleep(100);
					iterations++;
				} catch (InterruptedException e) {
					e.printStackTrace();
					Logging.logError(TAG, "caught exception while wating for resource reset");
				}
			}
			if(clientView.isReady())
				Logging.logError(TAG, "UI resource not reset");
			else
				Logging.logInfo(TAG, "UI resource reset");
			clientView.release();
		}
	}

	/**
	 * Only logs the session event and CAD fields. Example: with Event 3 and CADDisabled 1 the line
	 * reads "windows session info event=3cad=1".
	 */
	private void handleWindowsSessionInfo(TVCommand packet) {
		String outString = "windows session info ";

		IntResult event = packet.getIntParam(SessionEventField.Event);
		if (event.length > 0) {
			outString += "event=" + event.value;
		}

		IntResult sas = packet.getIntParam(SessionEventField.CADDisabled);
		if (sas.length > 0) {
			outString += "cad=" + sas.value;
		}

		Logging.logInfo(TAG, outString);
	}

	/**
	 * Sends this side's current access-control settings, built from the manager's accessControl
	 * object.
	 */
	private void sendAccessControl() {
		TVCommand msg = accessControlState
				.createAccessControlCommand(accessControlState.accessControl);
		if (commandHandler != null)
			commandHandler.sendCommand(msg);
		else
			Logging.logError(TAG, "sendAccessControl: command handler is null");
	}

	/**
	 * Applies the partner's access-control command and at once replies with our resulting state.
	 * If viewing the desktop still needs confirmation, a TVCmdAskConfirmation for
	 * AllowPartnerViewDesktop is sent and the view is made visible.
	 */
	private void handleAccessControl(TVCommand packet) {
		accessControlState.applyAccessControlCommand(packet);
		sendAccessControl();

		if (accessControlState.accessControl.viewDesktop == AccessLevel.Confirm) {
			TVCommand confirmationRequest = new TVCommand(
					CommandType.TVCmdAskConfirmation, StreamDefaults.defaultSettings);
			confirmationRequest.setInt(AccessQuestion.WhatAccess,
					AccessType.AllowPartnerViewDesktop.getValue());
			if (commandHandler != null)
				commandHandler.sendCommand(confirmationRequest);
			else
				Logging.logError(TAG, "sendAccessControl: command handler is null");

			if (clientView != null)
				clientView.setVisible(true);
		}

		// This toast appears only when remote control is fully denied while viewing is fully
		// allowed.
		if (accessControlState.accessControl.remoteControlAccess == AccessLevel.DenyAll
				&& accessControlState.accessControl.viewDesktop == AccessLevel.FullAccess) {
			TVApplication.showToastById(
					StringResourceIds.remoteControlPermanentlyDenied, null);
		}

		if (clientView != null)
			clientView.refresh();
	}

	/**
	 * Handles the partner's answer to a confirmation request. Each accepted answer switches the
	 * control type to custom, raises the one matching level to FullAccess and sends the new state;
	 * a refusal only shows a toast, except a refused desktop view, which is also passed to the
	 * view as ViewScreenDenied.
	 */
	private void handleAskConfirmation(TVCommand packet) {
		// The access type is read without checking that the field is present, unlike the answer
		// below.
		AccessType access = AccessType.fromValue(packet.getIntParam(
				AccessQuestion.WhatAccess).value);
		BoolResult allowed = packet.getBoolParam(AccessQuestion.Answer);
		// With no answer field the packet is ignored entirely and the pending flag is left as it
		// was.
		if (allowed.length > 0) {
			final boolean value = (Boolean) allowed.value;
			Logging.logInfo(TAG, "received TVCmdAskConfirmation " + access
					+ " allowed=" + allowed.value);

			switch (access) {
			case AllowPartnerViewDesktop:
				if (value) {
					accessControlState.accessControl.controlType = ControlType.ControlType_Custom;
					accessControlState.accessControl.viewDesktop = AccessLevel.FullAccess;
					sendAccessControl();

					// The accepted desktop view hides the view made visible in handleAccessControl
					// while confirmation was pending.
					if (clientView != null)
						clientView.setVisible(false);
					if (accessControlState.accessControl.remoteControlAccess == AccessLevel.DenyAll)
						TVApplication
								.showToastById(
										StringResourceIds.remoteControlPermanentlyDenied,
										null);
				} else {
					TVApplication
							.showToastById(
									StringResourceIds.viewScreenWasDenied,
									null);
					Logging.logWarning(TAG,
									"view desktop denied by partner!");
					onConnectionEvent(ConnectionStatus.ViewScreenDenied);
				}
				break;
			case RemoteControlAccess:
				if (value) {
					accessControlState.accessControl.controlType = ControlType.ControlType_Custom;
					accessControlState.accessControl.remoteControlAccess = AccessLevel.FullAccess;
					sendAccessControl();
					if (clientView != null)
						clientView.refresh();
					TVApplication
							.showToastById(
									StringResourceIds.remoteControlWasAllowed,
									null);
				} else {
					TVApplication.showToastById(
							StringResourceIds.remoteControlWasDenied, null);
					Logging.logWarning(TAG, "remote control access denied by partner!");
				}
				break;
			case ControlRemoteTV:
				if (value) {
					accessControlState.accessControl.controlType = ControlType.ControlType_Custom;
					accessControlState.accessControl.controlRemoteTV = AccessLevel.FullAccess;
					TVApplication
							.showToastById(
									StringResourceIds.remoteControlTVAllowed,
									null);
					sendAccessControl();
				} else {
					TVApplication
							.showToastById(
									StringResourceIds.remoteControlTVDenied,
									null);
					Logging.logWarning(TAG,
									"TeamViewer control denied by partner!");
				}
				break;
			default:
				break;
			}
			accessConfirmationPending = false;
		}
	}

	/**
	 * The stored flag is the inverse of the received ClientInput_Disable value. Example: a
	 * received false stores true, and onMessage then forwards checked input.
	 */
	private void handleClientInputDisable(TVCommand packet) {
		BoolResult result = packet
				.getBoolParam(ClientInputField.ClientInput_Disable);
		if (result.length > 0)
			displayState.setInputDisabled(!(Boolean) result.value);
	}

	/**
	 * Asks the command handler to reconnect to the router and session named in the packet; a
	 * missing field is logged but the reconnect still runs with the initial value of that field.
	 */
	private void handleReconnectToMeeting(TVCommand packet) {
		String routerIP = "";
		int sessionID = 0;

		StringResult tvResultRouterIP = packet
				.getStringParam(ReconnectToMeetingField.TVCmdReconnectToMeeting_RouterIP);
		if (tvResultRouterIP.length > 0) {
			routerIP = (String) tvResultRouterIP.value;
		} else {
			Logging.logError(TAG, "received_ReconnectToMeeting: router IP missing");
		}

		IntResult tvResultSessionID = packet
				.getIntParam(ReconnectToMeetingField.TVCmdReconnectToMeeting_SessionID);
		if (tvResultSessionID.length > 0) {
			sessionID = tvResultSessionID.value;
		} else {
			Logging.logError(TAG, "received_ReconnectToMeeting: session id missing");
		}

		if (commandHandler != null)
			commandHandler.reconnectToMeeting(routerIP, sessionID);
		else
			Logging.logError(TAG, "received_ReconnectToMeeting: command handler is null");
	}
	
	/**
	 * Always dispatches the recording-confirmation event; when no remote desktop id arrives it
	 * carries the initial empty value.
	 */
	private void handleConfirmSessionRecording(TVCommand command)
	{
		String remoteDesktopID = "";
		StringResult remoteDesktopIDResult = command.getStringParam(RemoteDesktopField.RemoteDesktopID);
		if (remoteDesktopIDResult.length > 0) {
			remoteDesktopID = (String) remoteDesktopIDResult.value;
		} else {
			Logging.logInfo(TAG, "received_ConfirmSessionRecording: no remoteDesktopID received");
		}
		
		EventProperties props = new EventProperties();
		props.setString(EventPropertyKey.EP_MEETING_CONFIRMRECORD_REMOTEDESKTOPID, remoteDesktopID);
	    EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_CONFIRM_SESSION_RECORDING_RECEIVED, props);
	}

	/**
	 * Reads the field once into a local so a decoder cleared by destroy or handleDisplayParams
	 * between the check and the call cannot be used; returns null when no decoder exists.
	 */
	public final Bitmap getDisplayBitmap() {
		ScreenCompressor res = displayResources;
		return res != null ? res.getBitmap() : null;
	}

	/**
	 * Listener for the warning's OK button; the string passed to register in
	 * showMaxTextureSizeWarning matches this field's name.
	 */
	public DialogListener maxTextureSizeWarningNeutral = new TextureSizeNeutralListener(this);
	/**
	 * Shows a cancelable warning with a single OK button that is registered against this session;
	 * it returns at once if the previous warning is still showing, so warnings never stack.
	 */
	public void showMaxTextureSizeWarning()
	{
		if (maxTextureSizeDialog != null && maxTextureSizeDialog.isShowing()) {
			// this dialog is already showing
			Logging.logInfo(TAG, "showMaxTextureSizeWarning called but not showed");
			return;
		}
		
		DialogFactory dlgFactory = ActivityTracker.getInstance().getDialog();
		maxTextureSizeDialog = dlgFactory.createDialog();
		maxTextureSizeDialog.setCancelable(true);
		maxTextureSizeDialog.setTitle(StringResourceIds.warningMessage_MaxTextureSizeRemoteControlTitle);
		maxTextureSizeDialog.setMessage(StringResourceIds.warningMessage_MaxTextureSizeMeetingMessage);
				
		// set neutral (OK) button
		maxTextureSizeDialog.setNeutralButton(StringResourceIds.ok);
		dlgFactory.register(this, new TVDialogListenerMetaData("maxTextureSizeWarningNeutral",
				maxTextureSizeDialog.getDialogId(), TVDialogListenerMetaData.Button.Neutral));
		
		// finally show dialog
		maxTextureSizeDialog.show();
	}

}
