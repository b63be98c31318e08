/*
 * Tracks the one active connection session in the process. It hands out session ids, starts the
 * connect thread, and turns each ConnectionState event into a ConnectionPhaseTracker phase, a user
 * toast and an EVENT_SESSION_CONNECTION_STATE_UPDATE dispatch on EventHub. createSession allocates
 * an id and launches a ConnectSessionThread; setSessionProperties, addSession, setCommandHandler
 * and handleConnectionEvent take the results back in. Failure and disconnect events funnel into
 * endSession, which clears the connected flag, dispatches a shutdown event and resets the
 * properties to the UnknownSession sentinel. handleConnectionEvent, setSessionProperties,
 * createSession and allocateMeetingSessionId are synchronized on the instance.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.FileTransferCommand;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ProgressDialogManager;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.audio.AudioManager2;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection2.BaseSessionData;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ConnectSessionThread;
import com.ixnevan.teamviewerlib.connection2.ExtraSessionData;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection2.NamedValue;
import com.ixnevan.teamviewerlib.connection2.RemoteProperties;
import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.connection2.TextSessionData;
import com.ixnevan.teamviewerlib.connection2.UnknownSession;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;
import com.ixnevan.teamviewerlib.phase.ConnectionPhase;
import com.ixnevan.teamviewerlib.phase.ConnectionPhaseTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SessionManager {
	/**
	 * Created eagerly when the class loads; not final because destroyInstance replaces it with a
	 * fresh instance.
	 */
	static SessionManager instance = new SessionManager();
	/**
	 * Handler of the current session, static so it outlives the instance swap in destroyInstance;
	 * set by addSession and cleared by releaseSession or cleanup.
	 */
	private static SessionHandler session = null;
	/**
	 * Identifier for the local side of the latest session, rebuilt in createSession from the
	 * client id and the newly chosen session id; it starts from id 0.
	 */
	public static DyngateSessionId sessionInfo = new DyngateSessionId(0L);
	
	/**
	 * True from createSession until an event calls setConnecting(false); while it is true, a
	 * second createSession is refused as pending.
	 */
	private boolean _isConnecting = false;
	/**
	 * Set only when ACTION_RECEIVED_IDENTIFY arrives, and cleared by endSession.
	 */
	private boolean _isConnected = false;
	
	/**
	 * Next meeting session id to hand out; allocateMeetingSessionId returns it and then
	 * increments, so ids run 2, 3, 4 and so on. cleanup does not reset it, so ids keep rising
	 * across sessions.
	 */
	private int _meetingSessionCounter = 2;
	/**
	 * Id of the current session; 1 until createSession picks one, and reset to 1 by cleanup.
	 */
	private int _sessionId = 1;
	
	/**
	 * Last event handled by handleConnectionEvent.
	 */
	private ConnectionState _connectionState = ConnectionState.NOT_CONNECTED;
	/**
	 * UnknownSession.INSTANCE is the sentinel for no properties; getConnectionMode compares
	 * against it by identity.
	 */
	private ConnectResult _sessionProperties = UnknownSession.INSTANCE;
	private SessionCommandHandler _commandHandler = null;
	private ManagerHandler _messageHandler = new ManagerHandler();
	
	/**
	 * Session ids that have already gone through disconnectSession, so repeated disconnect events
	 * for the same id end the session only once; ids are boxed to Integer when stored.
	 */
	private Set _terminatingSessions = new HashSet();
	
	private SessionManager(){
		Logging.logInfo("SessionManager", "starting session manager");		
	}
	
	public static SessionManager getInstance(){
		return instance;
	}
	
	/**
	 * Ends a session at most once per id: the first call records the id, marks it disconnected and
	 * runs endSession. Later calls are ignored, except for the file transfer id, which is let
	 * through every time. Example: two ACTION_SESSION_ENDED events for session 2 end it once, and
	 * the second only logs.
	 */
	private void disconnectSession(int sessionID){
		ConnectionPhaseTracker tracker = ConnectionPhaseTracker.getInstance();
		
		if (!_terminatingSessions.contains(sessionID)) 
		{
			tracker.setPhase(ConnectionPhase.disconnected, sessionID);
			_terminatingSessions.add(sessionID);			
			endSession();
		}
		else if (sessionID == FileTransferCommand.version) {
			// the file transfer session id is reused, so it may terminate repeatedly
			tracker.setPhase(ConnectionPhase.disconnected, sessionID);
			endSession();
		}
		else {
			Logging.logInfo("SessionManager", "session already terminating - skipping event");
		}
	}
	
	/**
	 * Logs only on a real change, so the many repeated setConnecting(false) calls from the event
	 * cases stay quiet.
	 */
	private void setConnecting(boolean isConnecting){
		if (_isConnecting != isConnecting){
			Logging.logInfo("SessionManager", "set is connecting: " + isConnecting);
			_isConnecting = isConnecting;
		}
	}
	
	public final static SessionHandler getSession(){
		return session;
	}

	/**
	 * destroy only drops the message handler; the static session and sessionInfo fields belong to
	 * the class and are not reset by the swap.
	 */
	public static void destroyInstance(){
		if (instance != null){
			instance.destroy();
			// an app started again in this process (the host runs onTerminate) gets a live handler
			instance = new SessionManager();
		}
	}
	
	private void destroy(){
		Logging.logInfo("SessionManager", "destroy");
		_messageHandler = null;
	}
	
	/**
	 * Increments STAT_COUNT_CONNECTIONS in the default shared preferences of the current activity,
	 * starting from 0 when the key is absent. commit writes synchronously on the calling thread.
	 * With no current activity nothing is counted and an error is logged.
	 */
	private void updateStatistics(){
		Activity act = ActivityTracker.getInstance().getCurrentActivity();
		if (act != null){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
			if (sp != null){
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("STAT_COUNT_CONNECTIONS", sp.getInt("STAT_COUNT_CONNECTIONS", 0) + 1);
				editor.commit();
			}
			else {
				Logging.logError("SessionManager", "updateStatistics: could not update - sharedpreferences were null");
			}
		}
		else{
			Logging.logError("SessionManager", "updateStatistics: could not update - activity was null");
		}
	}

	/**
	 * Common teardown for the failure and disconnect paths. It clears _isConnected, dispatches
	 * EVENT_SESSION_SHUTDOWN, sends empty message 0 to the manager handler, resets the properties
	 * to the sentinel so getConnectionMode then reports CM_Unknown, and dismisses the progress and
	 * reconnect dialogs. It leaves _isConnecting, the command handler, the session handler and
	 * _sessionId as they are; callers and cleanup reset those.
	 */
	private void endSession(){
		_isConnected = false;
		EventHub hub = EventHub.getInstance();
		hub.dispatch(EventType.EVENT_SESSION_SHUTDOWN);
		_messageHandler.sendEmptyMessage(0);
		_sessionProperties = UnknownSession.INSTANCE;
		ProgressDialogManager.getInstance().dismiss();
		TVApplication.getInstance().dismissReconnectDialog();
	}
	
	/**
	 * Heavier reset than endSession: closes and drops the command handler, sets the stream
	 * defaults to NONE, destroys participants, releases audio, finishes the main activity unless
	 * it is already finishing, and resets the properties, the session id to 1 and the static
	 * session. The session handler is dropped without calling its destroy, unlike in
	 * releaseSession.
	 */
	final void cleanup(){
		if (_commandHandler != null) {
			_commandHandler.close();
			_commandHandler = null;
		}
		StreamDefaults.defaultSettings = DyngateSessionId.NONE;
		ParticipantManager.destroy();
		AudioManager2.release();
		Activity act = ActivityTracker.getInstance().getMainActivity();
		if ((act != null) && (!act.isFinishing())){
			act.finish();		
		}
		_sessionProperties = UnknownSession.INSTANCE;
		_sessionId = 1;
		session = null;
	}
	
	/**
	 * Stores the handler even when sessionID differs from the current _sessionId; a mismatch is
	 * only logged.
	 */
	public final void addSession(int sessionID, SessionHandler ti){
		if (_sessionId != sessionID){
			Logging.logError("SessionManager", "addSession: session id mistach");
		}
		
		session = ti;
	}

	/**
	 * Shortcut for events that carry no payload; with no payload, ERROR_MASTER_RESPONSE shows the
	 * generic master-response toast.
	 */
	public final synchronized void handleConnectionState(int sessionID, ConnectionState event){
		handleConnectionEvent(sessionID, event, null);
	}
	
	/**
	 * Runs under the instance lock, so events from different threads are handled one at a time.
	 * Each case logs and may move the ConnectionPhaseTracker phase and clear the connecting flag;
	 * failure cases also call endSession. After the switch, every event except
	 * ACTION_FILETRANSFER_SESSION_STARTED is stored in _connectionState and dispatched as
	 * EVENT_SESSION_CONNECTION_STATE_UPDATE, with the event under EP_SESSION_CONNECTION_STATE.
	 */
	public final synchronized void handleConnectionEvent(int sessionID, ConnectionState event, BaseSessionData data){
		
		EventHub hub = EventHub.getInstance();
		EventProperties props = new EventProperties();
		
		ConnectionPhaseTracker tracker = ConnectionPhaseTracker.getInstance();
		
		switch (event){
		case ACTION_CONNECT_ROUTER:
			Logging.logInfo("SessionManager", "! connection barrier rca passed !");
			break;
		case SUCCESS_ROUTER_CONNECT:
			Logging.logInfo("SessionManager", "! connection barrier crs passed !");
			break;
		case SUCCESS_CONNECT_MASTER:
			Logging.logInfo("SessionManager", "connection barrier mcs passed");
			break;
		case ACTION_CONNECT_MASTER:
			Logging.logInfo("SessionManager", "! connection barrier mca passed !");
			break;
		case SUCCESS_NEGOTIATE_VERSION:
			Logging.logInfo("SessionManager", "connection barrier vns passed");
			break;
		case ACTION_PROCESS_MEETING_DATA:
			Logging.logInfo("SessionManager", "connection barrier dmpa passed");
			break;
		case ACTION_RECEIVED_MEETING_DATA:
			Logging.logInfo("SessionManager", "connection barrier dmra passed");
			break;
		case ACTION_RECEIVED_MEETING_CONFERENCE_DATA:
			Logging.logInfo("SessionManager", "connection barrier dcmra passed");
			break;
		case ACTION_START_CCOMMANDHANDLER:
			Logging.logInfo("SessionManager", "connection barrier hcc passed");
			// For remote control sessions the phase is keyed by the route number from the session
			// properties, not by sessionID; in any other mode, or with properties of another type,
			// no phase is set here.
			if (getConnectionMode() == SessionType.RemoteControl){
				ConnectResult cr = getSessionProperties();
				if (cr instanceof RemoteProperties){
					RemoteProperties remoteProps = (RemoteProperties) cr;
					if (remoteProps != null){
						tracker.setPhase(ConnectionPhase.connecting, remoteProps.routeNumber);
					}			
				}
				else if (cr instanceof IncomingRemoteProperties){
					IncomingRemoteProperties irp = (IncomingRemoteProperties) cr;					
					if (irp != null){
						tracker.setPhase(ConnectionPhase.connecting, irp.routeNumber);
					}								
				}
			}
			break;
		case ACTION_START_MEETING:
			Logging.logInfo("SessionManager", "start meeting");
			break;
		case ACTION_RECEIVED_IDENTIFY:
			Logging.logInfo("SessionManager", "! connection barrier ida passed !");
			if (getConnectionMode() == SessionType.RemoteControl){
				ConnectResult cr = getSessionProperties();
				if (cr instanceof RemoteProperties){
					RemoteProperties remoteProps = (RemoteProperties) cr;
					if (remoteProps != null){
						tracker.setPhase(ConnectionPhase.connected, remoteProps.routeNumber);
					}			
				}
				else if (cr instanceof IncomingRemoteProperties){
					IncomingRemoteProperties irp = (IncomingRemoteProperties) cr;					
					if (irp != null){
						tracker.setPhase(ConnectionPhase.connected, irp.routeNumber);
					}								
				}
			}
			// The only place that marks the session as connected; it is set in every mode, not
			// only remote control.
			_isConnected = true;
			break;
		case ERROR_INVALID_INPUT:
			Logging.logError("SessionManager", "invalid input");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound, null);
			break;
		case ERROR_CONNECT_INVALID_ID:
			Logging.logError("SessionManager", "invalid id");
			// Unlike ERROR_INVALID_INPUT, this case and several later failure cases record the
			// failed phase under key 0 instead of sessionID.
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound, null);
			break;
		case ERROR_CONNECT_TO_OWN_ID:
			Logging.logError("SessionManager", "connection attempt to own id");
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.IDS_STATUS_ConnectToOwnID, null);
			break;
		case ERROR_CONNECT_PENDING:
			Logging.logError("SessionManager", "connection pending");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_CONNECT_PENDING, null);
			break;
		case ACTION_CONNECT_ABORT:
			Logging.logWarning("SessionManager", "connection aborted");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.errorMessage_connect_ACTION_CONNECT_ABORT, null);
			break;
		case ERROR_CONNECT_TIMEOUT:
			Logging.logInfo("SessionManager", "!success reconnect!");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			break;			
		case ERROR_ROUTER_RESPONSE:
			Logging.logError("SessionManager", "connection router response");
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			break;
		case ERROR_NEGOTIATE_VERSION:
			Logging.logError("SessionManager", "negotiate failed");
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			break;
		case ERROR_PROCESS_IDENTIFY:
			Logging.logError("SessionManager", "identify failed");
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			break;
		case ERROR_UNSUPPORTED_CONNECTION_TYPE:
			Logging.logError("SessionManager", "unsupported connection type");
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			break;
		case ERROR_PARTNER_VERSION_TOO_OLD_FOR_INCOMING_RC:
			Logging.logError("SessionManager", "old partner version");
			// The toast text is built before teardown and includes the local major version from
			// DeviceSettings.
			TVApplication.showToastOnUiThread(TVApplication.getFormattedString(StringResourceIds.connectFailedVersion, DeviceSettings.getInstance().getVersionMajor()), null);
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			break;		
		case ERROR_ENCRYPTION:
			Logging.logError("SessionManager", "encryption failed");
			tracker.setPhase(ConnectionPhase.connectfailed, 0);
			setConnecting(false);
			endSession();
			break;
		case ACTION_UDP_RECEIVE_TIMEOUT: 
			// A dead link goes through disconnectSession, so a repeat of this event for the same
			// session does not end it twice.
			setConnecting(false);
			Logging.logError("SessionManager", "No Packets received for a while. Assuming dead connection. Disconnecting...");
			TVApplication.showToastById(StringResourceIds.errorMessage_UdpReceiveTimeout, null);
			disconnectSession(sessionID);
			break;
		case ACTION_TCP_RECONNECT_STARTED:
			Logging.logInfo("SessionManager", "!start reconnect!");
			// The dialog appears only when a command handler exists and reports a status other
			// than Ok; with no handler the event is just logged.
			if (_commandHandler != null && (_commandHandler.getActiveConnectionStatus() != ConnectionStatus.Ok))
			{
				TVApplication.getInstance().showReconnectDialog();
			}
			break;
		case ACTION_TCP_RECONNECT_SUCCEEDED:
			Logging.logInfo("SessionManager", "!sucess reconnect!");
			EventHub.getInstance().dispatch(EventType.EVENT_RECONNECT_SUCCEEDED);
			TVApplication.getInstance().dismissReconnectDialog();
			break;
		case ACTION_TCP_RECONNECT_FAILED:
			setConnecting(false);
			Logging.logError("SessionManager", "Reconnect failed. Disconnecting...");
			TVApplication.showToastById(StringResourceIds.errorMessage_TcpReconnectFailed, null);
			disconnectSession(sessionID);
			break;
		case ACTION_SESSION_ENDED:
		case ACTION_SESSION_ACTIVITY_CLOSED:
			// Both events share this path; through disconnectSession, a session closed by either
			// one is torn down once.
			Logging.logInfo("SessionManager", "connection activity closed");
			setConnecting(false);
			disconnectSession(sessionID);
			break;
		case ACTION_SESSION_ACTIVITY_STARTED:
			Logging.logInfo("SessionManager", "session activity started");
			break;
		case ACTION_RECEIVED_DISCONNECT:
			Logging.logInfo("SessionManager", "connection disconnect");
			// Only the file transfer session raises the partner-closed event; every session then
			// gets the connectfailed phase and ends.
			if (sessionID == FileTransferCommand.version){
				hub.dispatch(EventType.EVENT_FILETRANSFER_SESSION_CLOSED_BY_PARTNER);
			}
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			break;
		case ACTION_FILETRANSFER_SESSION_STARTED:
			Logging.logInfo("SessionManager", "!ft started!");
			tracker.setPhase(ConnectionPhase.connected, sessionID);
			setConnecting(false);
			// Returns instead of breaking, so this event is neither stored in _connectionState nor
			// dispatched as a state update.
			return;
		case ACTION_FILETRANSFER_CONNECTION_ESTABLISHED:
			Logging.logInfo("SessionManager", "!ft connection established!");
			// The state and property are set here and again after the switch, and
			// EVENT_FILETRANSFER_CONNECTION_ESTABLISHED is dispatched before the generic update.
			_connectionState = event;
			props.setEnumValue(EventPropertyKey.EP_SESSION_CONNECTION_STATE, event);
			hub.dispatch(EventType.EVENT_FILETRANSFER_CONNECTION_ESTABLISHED);
			setConnecting(false);
			break;
		case ERROR_AUTHENTIFICATION:
			Logging.logError("SessionManager", "authentication failed");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_AUTHENTIFICATION, null);
			break;
		case ERROR_INFO_BEFORE_AUTH:
			Logging.logError("SessionManager", "failed info");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			break;
		case ERROR_PHYSICAL_CONNECTION_ERROR:
			Logging.logError("SessionManager", "connection event: physical connection lost");
			tracker.setPhase(ConnectionPhase.disconnected, sessionID);
			setConnecting(false);
			endSession();
			break;
		case ERROR_LOADING_NATIVE_LIBRARY:
			Logging.logInfo("SessionManager", "!load native lib failed!");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			break;
		case ERROR_MASTER_RESULT:
			Logging.logError("SessionManager", "connection attempt result invalid");
			// falls through to the master response handling
		case ERROR_MASTER_RESPONSE:
			// With a TextSessionData payload, the server text picks the toast; a payload of any
			// other type shows no toast; no payload shows the generic master-response toast. All
			// paths then clear the connecting flag and end the session.
			if (data != null){
				if (data instanceof TextSessionData){
					TextSessionData tsd = (TextSessionData) data;
					String response = tsd.text;					
										
					// Comparisons are exact and case-sensitive; any unmatched text falls to the
					// final no-route toast.
					if (response.equals("IdNotFound"))
					{
						// The same IdNotFound reply is shown as an unknown meeting when the
						// current properties are for a meeting.
						if (getConnectionMode() == SessionType.Meeting){
							TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID, null);
							Logging.logError("SessionManager", "connection event: unknown meeting id");
						}
						else {
							TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_IdNotFound, null);
							Logging.logError("SessionManager", "connection event: IdNotFound");
						}
					}
					else if (response.equals("MeetingIdNotFound"))
					{
						TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID, null);
						Logging.logError("SessionManager", "connection event: MeetingIdNotFound");
					}
					else if (response.equals("ConnectFailed"))
					{
						TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_MASTER_RESPONSE, null);
						Logging.logError("SessionManager", "connection event: ConnectFailed");
					}
					else if (response.equals("MeetingOver"))
					{
						TVApplication.showToastById(StringResourceIds.errorMessage_connect_MEETING_OVER, null);
						Logging.logError("SessionManager", "connection event: MeetingOver");
					}
					else if (response.equals("MeetingIncompatibleVersion"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion, null);
						Logging.logError("SessionManager", "connection event: MeetingIncompatibleVersion");
					}
					else if (response.equals("ConnectAlreadyJoined"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined, null);
						Logging.logError("SessionManager", "connection event: ConnectAlreadyJoined");
					}
					else if (response.equals("KeepAliveLost"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_KeepAliveLost, null);
						Logging.logError("SessionManager", "connection event: KeepAliveLost");
					}
					else if (response.equals("KeepAliveInactive"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_KeepAliveInactive, null);
						Logging.logError("SessionManager", "connection event: KeepAliveInactive");
					}
					else if (response.equals("KeepAliveTimeout"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout, null);
						Logging.logError("SessionManager", "connection event: KeepAliveTimeout");
					}
					else if (response.equals("FreeRoutersInUse"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse, null);
						Logging.logError("SessionManager", "connection event: FreeRoutersInUse");
					}
					else if (response.equals("DenyIncoming"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_DenyIncoming, null);
						Logging.logError("SessionManager", "connection event: DenyIncoming");
					}
					else if (response.equals("NoServer"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_NoServer, null);
						Logging.logError("SessionManager", "connection event: NoServer");
					}
					else if (response.equals("SessionLimit"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_SessionLimit, null);
						Logging.logError("SessionManager", "connection event: SessionLimit");
					}
					else if (response.equals("LoggedOut"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_LoggedOut, null);
						Logging.logError("SessionManager", "connection event: LoggedOut");
					}
					else if (response.equals("SmartAccessDenied"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_SmartAccessDenied, null);
						Logging.logError("SessionManager", "connection event: SmartAccessDenied");
					}
					else if ((response.length() > 11) && (response.substring(0, 12).equals("TimeoutBlock")))
					{
						// an optional block duration in seconds follows the prefix and a separator
						int timeoutInSeconds = 0;
						// Index 12 holds the separator, so a number exists only from index 13 on.
						// Example: "TimeoutBlock:120" yields 120.
						if (response.length()> 13) {
							timeoutInSeconds = Integer.valueOf(response.substring(13));
						}						
						long curTime = System.currentTimeMillis();
						// HH:mm drops the seconds, so adding 59 pushes the shown minute up.
						// Example: 120 becomes 179, and the toast shows now plus 179000 ms as
						// hours and minutes in the default time zone.
						timeoutInSeconds += 59;
						SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
						String asText = formatter.format(new Date(curTime + (timeoutInSeconds * 1000)));
						TVApplication.showToastOnUiThread(TVApplication.getFormattedString(StringResourceIds.IDS_STATUS_MSG_NOROUTE_TimeoutBlock, asText), null);
						Logging.logError("SessionManager", "connection event: TimeoutBlock");
					}
					else if (response.equals("ExcessiveUse"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_ExcessiveUse, null);
						Logging.logError("SessionManager", "connection event: ExcessiveUse");
					}
					else if (response.equals("LicenseBlocked"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_LicenseBlocked, null);
						Logging.logError("SessionManager", "connection event: LicenseBlocked");
					}
					else if (response.equals("ControlIDNotFound"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_ControlIDNotFound, null);
						Logging.logError("SessionManager", "connection event: ControlIDNotFound");
					}
					else if (response.equals("NoControlSupport"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_NoControlSupport, null);
						Logging.logError("SessionManager", "connection event: NoControlSupport");
					}
					else if (response.equals("NoMachineAvailable"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_NoMachineAvailable, null);
						Logging.logError("SessionManager", "connection event: NoMachineAvailable");
					}
					else if (response.equals("Phase1Ended"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_CommercialUse, null);
						Logging.logError("SessionManager", "connection event: Phase1Ended");
					}
					else if (response.equals("Phase2Ended"))
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_MSG_NOROUTE_LicenseExpired, null);
						Logging.logError("SessionManager", "connection event: Phase2Ended");
					}
					else
					{
						TVApplication.showToastById(StringResourceIds.IDS_STATUS_ConnectNoRoute, null);
						Logging.logError("SessionManager", "connection event: noRoute");
					}										
				}
			}
			else
			{
				TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_MASTER_RESPONSE, null);
				Logging.logError("SessionManager", "connection event: masterresponse");
			}
			// For remote control, the failed phase is keyed by route number as in the success
			// cases; every other mode uses key 0.
			if (getConnectionMode() == SessionType.RemoteControl){
				ConnectResult cr = getSessionProperties();
				if (cr instanceof RemoteProperties){
					RemoteProperties remoteProps = (RemoteProperties) cr;
					if (remoteProps != null){
						tracker.setPhase(ConnectionPhase.connectfailed, remoteProps.routeNumber);
					}			
				}
				else if (cr instanceof IncomingRemoteProperties){
					IncomingRemoteProperties irp = (IncomingRemoteProperties) cr;
					if (irp != null){
						tracker.setPhase(ConnectionPhase.connectfailed, irp.routeNumber);
					}								
				}
			}
			else {
				tracker.setPhase(ConnectionPhase.connectfailed, 0);
			}
			setConnecting(false);			
			endSession();
			break;
		case SUCCESS_AUTHENTIFICATION:
			Logging.logInfo("SessionManager", "! connection barrier as passed !");
			// Authentication success marks the session connected under sessionID; the meeting
			// variant below only clears the connecting flag.
			tracker.setPhase(ConnectionPhase.connected, sessionID);
			setConnecting(false);
			break;
		case SUCCESS_AUTHENTIFICATION_MEETING:
			Logging.logInfo("SessionManager", "! connection barrier mas passed !");
			setConnecting(false);
			break;
		case CANCEL_AUTHENTIFICATION_MEETING:
			Logging.logWarning("SessionManager", "authentication canceled");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED, null);
			break;
		case AUTH_DENIED_AUTHENTIFICATION_MEETING:
			Logging.logWarning("SessionManager", "authentication denied");
			tracker.setPhase(ConnectionPhase.connectfailed, sessionID);
			setConnecting(false);
			endSession();
			TVApplication.showToastById(StringResourceIds.errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT, null);
			break;
		case SUCCESS_INFO_BEFORE_AUTH:
			Logging.logInfo("SessionManager", "connection barrier abis passed");
			break;
		case SUCCESS_RECEIVED_DISPLAY_DATA:
			Logging.logInfo("SessionManager", "! connection barrier ddrs passed !");
			// Receiving display data moves the phase to connected_initialized, and this is the
			// only event that bumps the connection counter.
			tracker.setPhase(ConnectionPhase.connected_initialized, sessionID);
			setConnecting(false);
			updateStatistics();
			break;		
		default:
			// Unlisted events are still stored and dispatched by the shared tail below.
			Logging.logError("SessionManager", "unknown connection event: " + event);
			break;
		}
		// Shared tail, reached by every case that breaks, including the default.
		_connectionState = event;
		props.setEnumValue(EventPropertyKey.EP_SESSION_CONNECTION_STATE, event);
		hub.dispatchWithProperties(EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE, props);
	}

	public final void sendCommand(BinaryCommand bcmd){
		// Forwards only when both the handler and the command exist; when both are missing, only
		// the handler error is logged.
		if (_commandHandler != null && bcmd != null){
			_commandHandler.sendCommand(bcmd);
		}
		else if (_commandHandler == null) {
			Logging.logError("SessionManager", "send: skipping send: handler is null");
		}
		else if (bcmd == null){
			Logging.logError("SessionManager", "send: skipping send: bcmd is null");
		}
	} 

	public final void sendSubscribeStream(DyngateSessionId partnerId, int streamFeatureId, boolean subscribe){
		// Needs a command handler from setCommandHandler; without one the request is logged and
		// dropped.
		if (_commandHandler != null) {
			_commandHandler.sendSubscribeStream(partnerId, streamFeatureId, subscribe);
		}
		else
		{
			Logging.logError("SessionManager", "sendSubscribeStream: command handler is null");
		}
	}
	
	public final void setCommandHandler(SessionCommandHandler handler){
		// cleanup closes and clears this handler; passing null here just drops the old one without
		// closing it.
		_commandHandler = handler;
	}

	public final synchronized void setSessionProperties(ConnectResult props, int sessionID){
		// Accepts the id most recently drawn from allocateMeetingSessionId (the counter runs one
		// ahead) or the file transfer id; any other id is logged but not rejected. Example: after
		// createSession draws 2 the counter is 3, so 2 passes and 1 logs a mismatch.
		if (((sessionID + 1)!= _meetingSessionCounter) && (sessionID != FileTransferCommand.version)){
			Logging.logError("SessionManager", "setSessionProperties: sessionID mistach");
		}
		// The properties and the id are stored only when props is non-null and isValid; otherwise
		// the previous ones stay.
		if (props != null && props.isValid()) 
		{
			_sessionId = sessionID;
			_sessionProperties = props;
			Logging.logInfo("SessionManager", "setSessionProperties: properties set");
		}
		else
		{
			Logging.logError("SessionManager", "setSessionProperties: invalid SessionProperties");
		}
	}

	/**
	 * Starts a connection only when data is present, the tracker phase is disconnected or
	 * connectfailed, and no connect is in progress. Otherwise it reports ERROR_CONNECT_PENDING for
	 * session -1, which ends the session, clears the connecting flag and shows the pending toast.
	 */
	public final synchronized void createSession(NamedValue data){
		Logging.logInfo("SessionManager", "createSession");
		ConnectionPhaseTracker tracker = ConnectionPhaseTracker.getInstance();
		
		ConnectionPhase availableForConnection = tracker.getPhase();
		
		if ((data == null) || ((availableForConnection != ConnectionPhase.disconnected) && (availableForConnection != ConnectionPhase.connectfailed))){
			handleConnectionState(-1, ConnectionState.ERROR_CONNECT_PENDING);
		}
		else
		{
			if (!isConnecting()){
				setConnecting(true);
				// A meeting id is drawn even for a ExtraSessionData request, so the counter
				// advances before the id is replaced by the file transfer id.
				_sessionId = allocateMeetingSessionId();
				// Example: with the counter at 5, a file transfer request draws 5, leaves the
				// counter at 6, and then runs under the file transfer id.
				if (data instanceof ExtraSessionData ){
					_sessionId = FileTransferCommand.version;
				}
				
				ConnectSessionThread cst = new ConnectSessionThread(data, _sessionId);
				// _sessionId and sessionInfo are both set before start, so they hold the new id
				// from the moment the thread runs.
				sessionInfo = new DyngateSessionId(DeviceSettings.getInstance().getClientId(), _sessionId);			
				cst.start();
			}
			else 
			{
				handleConnectionState(-1, ConnectionState.ERROR_CONNECT_PENDING);
			}
		}
	}
	
	public final void releaseSession(){
		// Destroys the session handler if one is set, then clears the static field in every case.
		if (session != null){
			session.destroy();
		}
		session = null;
	}

	public final ConnectResult getSessionProperties(){
		return _sessionProperties;
	}

	public final SessionType getConnectionMode(){
		// Returns CM_Unknown, with a warning, whenever the properties are the sentinel: before
		// setSessionProperties succeeds and after endSession or cleanup.
		SessionType connectionMode = SessionType.CM_Unknown;
		if (_sessionProperties != UnknownSession.INSTANCE){
			connectionMode = _sessionProperties.connectionMode;
		}
		else
		{
			Logging.logWarning("SessionManager", "getCurrentConnectionMode: no session properties");
		}
		return connectionMode;
	}

	public final int getSessionId(){
		return _sessionId;
	}

	/**
	 * Synchronized so concurrent callers on one instance get distinct ids; it returns the current
	 * value and then increments.
	 */
	public final synchronized int allocateMeetingSessionId(){
		Logging.logInfo("SessionManager", "getMeetingSessionID: "+ _meetingSessionCounter);
		return _meetingSessionCounter++;
	}

	public boolean isConnecting(){
		return _isConnecting;
	}

	public final boolean isConnected(){
		return _isConnected;
	}
	
}
