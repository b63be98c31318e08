/*
 * Runs the meeting authentication exchange with the router for one session. Incoming CCommands
 * enter through parseReceivedData. It buffers their bytes in a CommandReader and passes each
 * complete MeetingAuthenticateCommand to dispatchCommand, whose switch routes router challenges,
 * authentication results, meeting updates and conference data to the matching handlers. Replies
 * are serialized by sendCommand and sent to the router through the session. Progress and failures
 * go to SessionManager as ConnectionState values under the session's id, and event data goes out
 * through EventHub. All router challenges share one failed-attempt counter, so the order of
 * arrival decides whether the stored target, a password dialog or a disconnect answers each one.
 */
package com.ixnevan.teamviewerlib.connection;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.BytesResult;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResult;
import com.ixnevan.teamviewerlib.buddylist.PhoneConferenceType;
import com.ixnevan.teamviewerlib.command.CmdMeetingAuthentication;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.ccommand.AuthStage;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.MeetingProperties;
import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;
import com.ixnevan.teamviewerlib.dialog.PasswordCallback;
import com.ixnevan.teamviewerlib.encryption.KeyStatus;
import com.ixnevan.teamviewerlib.encryption.PBKDF2;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.encryption.SignedAndCryptedSessionKey;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.AuthCommandType;
import com.ixnevan.teamviewerlib.meeting.AuthState;
import com.ixnevan.teamviewerlib.meeting.ChallengeField;
import com.ixnevan.teamviewerlib.meeting.ConferenceInfoField;
import com.ixnevan.teamviewerlib.meeting.MeetingAuthenticateCommand;
import com.ixnevan.teamviewerlib.meeting.MeetingAuthenticateCommandFactory;
import com.ixnevan.teamviewerlib.meeting.ResponseField;
import com.ixnevan.teamviewerlib.meeting.ResultField;
import com.ixnevan.teamviewerlib.meeting.UpdateMeetingField;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.ByteBuffer;

public class MeetingAuthenticationHandler {
	private static final String LOG_TAG = "CmdHandlerMeetingAuthentication";

	/**
	 * Being a field, whatever this reader holds between readCommand calls carries over from one
	 * parseReceivedData call to the next.
	 */
	private final CommandReader m_reader = new CommandReader();
	/**
	 * Counts the router challenges handled so far; 0 marks the first one, which is answered
	 * without asking the user. Nothing resets it, so it spans the handler's lifetime.
	 */
	private int m_failedAuthAttemts = 0;
	/**
	 * Package-private so RouterAuthenticationCancelListener can report on and close the same
	 * session.
	 */
	final SessionCommandHandler session;

	public MeetingAuthenticationHandler(SessionCommandHandler session) {
		Logging.logInfo(LOG_TAG, "create auth class");
		this.session = session;
	}

	/**
	 * Builds the response from the UTF-16 bytes of password by chaining three PBKDF2.deriveKey
	 * calls, each taking the previous output: first with the meeting's participants value, then
	 * with this device's client id, then with challenge. Any null step logs and returns without
	 * sending, so the router gets no reply. Nothing is sent either when the session is not a
	 * MeetingProperties.
	 */
	private void sendRouterAuthenticationResponse(String password, int challenge) {
		DeviceSettings ds = DeviceSettings.getInstance();

		byte[] buff = HelperFuncs.encodeUtf16(password);

		if (session.getSession() instanceof MeetingProperties) {
			MeetingProperties props = (MeetingProperties) session.getSession();

			// the response is the password hashed successively with the meeting, client id and challenge
			byte[] hash1 = PBKDF2.deriveKey(buff, props.participants);
			if (hash1 == null) {
				Logging.logError(LOG_TAG, "hash1 is null!");
				return;
			}

			byte[] hash2 = PBKDF2.deriveKey(hash1, ds.getClientId());
			if (hash2 == null) {
				Logging.logError(LOG_TAG, "hash2 is null!");
				return;
			}

			byte[] hash3 = PBKDF2.deriveKey(hash2, challenge);
			if (hash3 == null) {
				Logging.logError(LOG_TAG, "hash3 is null!");
				return;
			} else {
				Logging.logInfo(LOG_TAG, "sendRouterAuthenticationResponse");

				MeetingAuthenticateCommand cmd = new MeetingAuthenticateCommand(
						AuthCommandType.RouterAuthenticationResponse);
				cmd.setBytes(ResponseField.Response, hash3);

				// AccessKey is added only when errorCode2 is non-zero; a zero value leaves the
				// field out of the command.
				if (props.errorCode2 != 0) {
					cmd.setInt(ResponseField.AccessKey, props.errorCode2);
				}

				cmd.setInt(ResponseField.CompatibilityFlags, 2);

				sendCommand(cmd);
			}

		} else {
			Logging.logError(LOG_TAG,
					"sendRouterAuthenticationResponse(): !m_SessionProperties instanceof MeetingProperties");
		}
	}

	/**
	 * Chooses how to answer from m_failedAuthAttemts, then increments it unless the session was
	 * closed. Trace: the first challenge (count 0) is answered with the stored target value, and
	 * the count becomes 1. Challenges at counts 1 through 4 each open the password dialog, four
	 * prompts in all, leaving the count at 5. The next challenge hits the limit and disconnects.
	 */
	private void processRouterAuthentication(MeetingAuthenticateCommand cmd) {
		int challenge = cmd.getIntParam(ChallengeField.Challenge).value;

		Logging.logInfo(LOG_TAG, "processRouterAuthentication challenge=" + challenge);

		if (m_failedAuthAttemts == 0) {
			ConnectResult sp = SessionManager.getInstance().getSessionProperties();
			// With no stored session properties nothing is sent, yet the counter still advances,
			// so the next challenge opens the password dialog.
			if (sp != null) {
				sendRouterAuthenticationResponse(sp.target.value, challenge);
			} else {
				Logging.logError(LOG_TAG, "processRouterAuthentication: sp is null");
			}
		} else {
			if (m_failedAuthAttemts >= 5) {
				Logging.logError(LOG_TAG,
						"processRouterAuthentication(): too many failed auth attemts, disconnecting");

				// Hide any open password dialog before reporting the denial and closing the
				// session.
				ConnectionHolder connection = ActivityTracker.getInstance().getConnection();
				if (connection != null)
					connection.showDialog(false);

				SessionManager.getInstance().handleConnectionState(session.sessionId,
						ConnectionState.AUTH_DENIED_AUTHENTIFICATION_MEETING);
				session.close();
				return;
			} else {
				// ask the user for the password again
				ConnectionHolder connection = ActivityTracker.getInstance().getConnection();
				// Both listeners capture this prompt's challenge and connection. If there is no
				// connection holder they are built but never registered, and no response is sent
				// here.
				PasswordCallback callback = new RouterAuthenticationCallback(this, challenge, connection);
				DialogInterface.OnCancelListener cancelListener = new RouterAuthenticationCancelListener(this, connection);

				if (connection != null) {
					connection.setDialogListeners(callback, cancelListener);
					connection.showDialog(true);
				}

			}
		}

		++m_failedAuthAttemts;
	}

	/**
	 * Reads each conference field only when present (length > 0). Missing fields keep their
	 * defaults: display mode PhoneConference_None, a null phone list, and empty strings for the
	 * conference PIN, custom text and user PIN. All five values are then published together in one
	 * EVENT_MEETING_MEETING_CONFERENCE_DATA_RECEIVED event.
	 */
	private void processConferenceData(MeetingAuthenticateCommand cmd) {
		PhoneConferenceType phoneConferenceType = PhoneConferenceType.PhoneConference_None;
		byte[] phoneList = null;
		String conferenceCode = "";
		String customText = "";
		String userCode = "";

		BytesResult cmd_phoneList = cmd.getRawParam(ConferenceInfoField.ConferenceInfo_PhoneNumbers);
		if (cmd_phoneList.length > 0)
			phoneList = (byte[]) cmd_phoneList.value;

		IntResult cmd_phoneConferenceType = cmd.getIntParam(ConferenceInfoField.ConferenceInfo_Selection);
		if (cmd_phoneConferenceType.length > 0)
			phoneConferenceType = PhoneConferenceType.fromValue(cmd_phoneConferenceType.value);

		StringResult cmd_conferenceCode = cmd.getStringParam(ConferenceInfoField.ConferenceInfo_ConferencePIN);
		if (cmd_conferenceCode.length > 0)
			conferenceCode = (String) cmd_conferenceCode.value;

		StringResult cmd_customText = cmd.getStringParam(ConferenceInfoField.ConferenceInfo_CustomText);
		if (cmd_customText.length > 0)
			customText = (String) cmd_customText.value;

		StringResult cmd_userCode = cmd.getStringParam(ConferenceInfoField.ConferenceInfo_UserPIN);
		if (cmd_userCode.length > 0)
			userCode = (String) cmd_userCode.value;

		Logging.logInfo(LOG_TAG, "conference data received");

		EventProperties props = new EventProperties();
		props.setEnumValue(EventPropertyKey.EP_MEETING_CONFERENCE_DISPLAY_MODE, phoneConferenceType);
		props.setString(EventPropertyKey.EP_MEETING_CONFERENCE_CONFERENCE_PIN, conferenceCode);
		props.setString(EventPropertyKey.EP_MEETING_CONFERENCE_CUSTOM_TEXT, customText);
		props.setString(EventPropertyKey.EP_MEETING_CONFERENCE_USER_PIN, userCode);
		props.setBytes(EventPropertyKey.EP_MEETING_CONFERENCE_PHONE_LIST, phoneList);
		EventHub.getInstance().dispatchWithProperties(EventType.EVENT_MEETING_MEETING_CONFERENCE_DATA_RECEIVED, props);
	}

	/**
	 * Serializes cmd and sends it to the router as a single CmdMeetingAuthentication. Unlike
	 * MeetingControlHandler.sendCommand it does not split payloads, so a serialized command must
	 * fit in one packet.
	 */
	public void sendCommand(BinaryCommand cmd) {
		byte[] data = cmd.serialize();
		assert (data.length < session.getMaxPacketSize());

		CmdMeetingAuthentication codAuth = new CmdMeetingAuthentication(data);

		session.sendToRouter(codAuth);
	}

	/**
	 * Routes one parsed command by its class. RequestAuthentication is only logged, and classes
	 * without a case are ignored. A RouterAuthentication first reports ACTION_PROCESS_MEETING_DATA
	 * and then answers the challenge.
	 */
	protected final void dispatchCommand(MeetingAuthenticateCommand cmd) {
		AuthCommandType cmdClass = cmd.getCommandClass();
		switch (cmdClass) {
		case RequestAuthentication:
			Logging.logInfo(LOG_TAG, "Authentication - Request Authentication");
			break;

		case AuthenticationResult:
			Logging.logInfo(LOG_TAG, "Authentication - Authentication Result");
			processAuthenticationResult(cmd);
			break;

		case RouterAuthentication:
			Logging.logInfo(LOG_TAG, "Authentication - Router Authentication");

			SessionManager.getInstance().handleConnectionState(
					session.sessionId,
					ConnectionState.ACTION_PROCESS_MEETING_DATA);
			processRouterAuthentication(cmd);
			break;

		case AuthenticationUpdateMeeting:
			BytesResult meetingData = cmd
					.getRawParam(UpdateMeetingField.UpdateMeeting_Data);
			// An UpdateMeeting with no data bytes is dropped: no event is dispatched and no state
			// change is reported.
			if (meetingData.length > 0) {
				EventProperties props = new EventProperties();
				props.setBytes(EventPropertyKey.EP_MEETING_LOGIN_STATE,
						(byte[]) meetingData.value);
				EventHub.getInstance()
						.dispatchWithProperties(
								EventType.EVENT_MEETING_MEETING_INFO_UPDATE_RECEIVED,
								props);

				Logging.logInfo(LOG_TAG, "Authentication - UpdateMeeting");
				SessionManager.getInstance().handleConnectionState(
						session.sessionId,
						ConnectionState.ACTION_RECEIVED_MEETING_DATA);
			}

			break;

		case ConferenceInfo:
			// The conference event is dispatched before SessionManager is told of
			// ACTION_RECEIVED_MEETING_CONFERENCE_DATA.
			processConferenceData(cmd);
			Logging.logInfo(LOG_TAG,
					"Authentication - received conference data");
			SessionManager
					.getInstance()
					.handleConnectionState(
							session.sessionId,
							ConnectionState.ACTION_RECEIVED_MEETING_CONFERENCE_DATA);
			break;
		}
	}

	/**
	 * Wraps the incoming CCommand, appends its payload to m_reader and dispatches commands until
	 * readCommand returns null. A ShortPacketException is logged and stops processing of this
	 * packet; commands already dispatched stay dispatched.
	 */
	public void parseReceivedData(CCommand cmd) {
		try {
			CmdMeetingAuthentication dir = new CmdMeetingAuthentication(cmd);
			m_reader.addData(ByteBuffer.wrap(dir.data));

			MeetingAuthenticateCommand aCmd = null;
			do {
				aCmd = (MeetingAuthenticateCommand) m_reader
						.readCommand(new MeetingAuthenticateCommandFactory());
				if (aCmd != null) {
					dispatchCommand(aCmd);
				}
			} while (aCmd != null);

		} catch (ShortPacketException e) {
			Logging.logError(LOG_TAG,
					"error parsing directed command:" + e.getMessage());
		}
	}

	/**
	 * Only AuthState_Successful continues. Any other status, including a missing one (read as
	 * AuthState_Unknown), reports CANCEL_AUTHENTIFICATION_MEETING without closing the session. On
	 * success the session key must be present, parse with KeyStatus.Success, be version 1, and
	 * pass decryptAndVerify against the RSA signature key fetched for the presenter id and this
	 * device's client id. Every failure in that chain reports CANCEL_AUTHENTIFICATION_MEETING,
	 * logs the cause and closes the session.
	 */
	protected final void processAuthenticationResult(MeetingAuthenticateCommand cmd) {
		Logging.logInfo(LOG_TAG, "AuthenticationResult");

		AuthState authState = AuthState.AuthState_Unknown;
		IntResult cmd_status = cmd.getIntParam(ResultField.Result_Status);
		if (cmd_status.length > 0)
			authState = AuthState.fromValue(cmd_status.value);

		if (authState == AuthState.AuthState_Successful) {
			// Missing version or presenter fields fall back to 0. The versions are only logged,
			// while pid selects the signature key and feeds decryptAndVerify.
			int partnerMajorVersion = 0;
			int partnerMinorVersion = 0;
			int pid = 0;
			byte[] rawSessionKey = null;

			IntResult cmd_partnerMajorVersion = cmd.getIntParam(ResultField.Result_MajorVersion);
			if (cmd_partnerMajorVersion.length > 0)
				partnerMajorVersion = cmd_partnerMajorVersion.value;

			IntResult cmd_partnerMinorVersion = cmd.getIntParam(ResultField.Result_MinorVersion);
			if (cmd_partnerMinorVersion.length > 0)
				partnerMinorVersion = cmd_partnerMinorVersion.value;

			IntResult cmd_pid = cmd.getIntParam(ResultField.Result_PresenterID);
			if (cmd_pid.length > 0)
				pid = cmd_pid.value;

			BytesResult cmd_rawSessionKey = cmd.getRawParam(ResultField.Result_SessionKey);

			if (cmd_rawSessionKey.length > 0)
				rawSessionKey = (byte[]) cmd_rawSessionKey.value;

			Logging.logInfo(LOG_TAG, "auth result: partner version: "
					+ partnerMajorVersion + " " + partnerMinorVersion);

			if ((rawSessionKey != null) && (rawSessionKey.length > 0)) {
				SignedAndCryptedSessionKey key = SignedAndCryptedSessionKey
						.fromBinaryData(rawSessionKey);
				if (key.getStatus() == KeyStatus.Success) {
					if (key.getVersion() == 1) {

						MasterConnector connector = new MasterConnector();
						// A new MasterConnector fetches the presenter's public signature key; a
						// null result ends authentication below.
						byte[] pubKey = connector.getSignatureKey(pid);
						if (pubKey != null) {
							RsaKey sigKey = RsaKey.fromPublicKeyData(pubKey);
							if (sigKey != null) {
								DeviceSettings ds = DeviceSettings
										.getInstance();
								key.decryptAndVerify(sigKey, pid,
										ds.getClientId());
								// decryptAndVerify reports its outcome through the key's status,
								// so the status is read again here.
								if (key.getStatus() == KeyStatus.Success) {
									// The session cipher is installed first; then the session is
									// joined, marked MEETING_AUTHENTICATED and reported as
									// SUCCESS_AUTHENTIFICATION_MEETING.
									session.setEncryption(key.getSessionCipher());
									session.joinSession();
									session.setState(AuthStage.MEETING_AUTHENTICATED);
									SessionManager
											.getInstance()
											.handleConnectionState(
													session.sessionId,
													ConnectionState.SUCCESS_AUTHENTIFICATION_MEETING);
								} else {
									SessionManager
											.getInstance()
											.handleConnectionState(
													session.sessionId,
													ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
									Logging.logError(
											LOG_TAG,
											"processMeetingAuthenticationResult: DecryptAndCheckV1 state="
													+ key.getStatus());
									session.close();
								}
							} else {
								SessionManager
										.getInstance()
										.handleConnectionState(
												session.sessionId,
												ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
								Logging.logError(
										LOG_TAG,
										"processMeetingAuthenticationResult: parse signature key failed!");
								session.close();
							}
						} else {
							SessionManager.getInstance().handleConnectionState(
									session.sessionId,
									ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
							Logging.logError(LOG_TAG,
									"processMeetingAuthenticationResult: get signature key failed!");
							session.close();
						}

					} else {
						SessionManager
								.getInstance()
								.handleConnectionState(
										session.sessionId,
										ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
						Logging.logError(
								LOG_TAG,
								"processMeetingAuthenticationResult: unknown key version="
										+ key.getVersion());
						session.close();
					}
				} else {
					SessionManager.getInstance().handleConnectionState(
							session.sessionId,
							ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
					Logging.logError(LOG_TAG,
							"processMeetingAuthenticationResult: parse session key failed, state="
									+ key.getStatus());
					session.close();
				}
			} else {
				SessionManager.getInstance().handleConnectionState(
						session.sessionId,
						ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
				Logging.logError(LOG_TAG,
						"processMeetingAuthenticationResult: sessionKey empty!");
				session.close();
			}
		} else {
			Logging.logInfo(LOG_TAG, "auth canceled");
			SessionManager.getInstance().handleConnectionState(
					session.sessionId,
					ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
		}

	}

}
