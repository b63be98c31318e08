/*
 * Runs the login phase of a session, from the info exchange before authentication through to the
 * authentication result. The constructor shows progress and, when the session properties are
 * IncomingRemoteProperties, opens the exchange itself. After that, onPacket routes each received
 * command to the info, authenticate or message handler. Each handler branches on the same test:
 * for incoming sessions this side checks the partner and asks the local user through an allow/deny
 * prompt, otherwise it answers the partner's info and password challenges. Outcomes go to
 * connection.onAuthenticationResult or SessionManager.handleConnectionState, and destroy dismisses
 * a still pending prompt.
 */
package com.ixnevan.teamviewerlib;

import android.app.Activity;

import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;
import com.ixnevan.teamviewerlib.buddylist.BuddyList2;
import com.ixnevan.teamviewerlib.connection.ConnectionStatus;
import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection2.RemoteProperties;
import com.ixnevan.teamviewerlib.encryption.ByteBuilder;
import com.ixnevan.teamviewerlib.gui.BlockingDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

public class LoginHandler implements SessionListener
{
	/**
	 * Session this handler works for: every command is sent, and every authentication result
	 * reported, through it.
	 */
	final SessionCommandHandler connection;

	/**
	 * Stays true until a login answers a challenge with the stored password automatically; the
	 * next retry then skips the retry notice and goes straight to the password prompt.
	 */
	private boolean showPasswordDialog = true;

	/**
	 * Allow/deny prompt for an incoming connection, kept so destroy can dismiss it.
	 */
	private TVDialog pendingDialog;

	/**
	 * Installs the cancel listener before any progress is shown, so a cancel already reaches this
	 * handler.
	 */
	public LoginHandler(SessionCommandHandler connection)
	{
		this.connection = connection;

		ProgressDialogManager.getInstance().setCancelListener(new AuthCancelListener(this));

		// A progress dialog that is already showing is kept as is. Otherwise a RemoteProperties
		// session with a remoteUser gets the wait-for-accept text, and any other session gets the
		// plain connecting text.
		if (!ProgressDialogManager.getInstance().isDialogShowing())
		{
			ConnectResult params = connection.getSession();
			if (params instanceof RemoteProperties)
			{
				if (((RemoteProperties)params).remoteUser != null)
				{
					ProgressDialogManager.getInstance()
							.showProgress(StringResourceIds.connectingWaitForAccept);
				}
				else
				{
					ProgressDialogManager.getInstance().showConnecting();
				}
			}
			else 
			{
				ProgressDialogManager.getInstance().showConnecting();}
			}

		  // For an incoming session this side speaks first. Partners above version 5 get the info
		  // before authentication; older ones go through the version check, which either refuses
		  // them or shows the allow/deny prompt.
		  ConnectResult param = SessionManager.getInstance().getSessionProperties();
		  if ((param instanceof IncomingRemoteProperties))
		  {
		    if (connection.isRemoteVersionAbove5())
		      sendInfoBeforeAuth();
		    else
		      notifyPartnerVersionTooOld();
		  }
	}

	/**
	 * Incoming sessions check the partner's Response field and answer with Authenticated. Other
	 * sessions read the partner's fields in this precedence: IncomingDenied, then Authenticated,
	 * then Challenge with or without Retries.
	 */
	private void handleAuthenticate(TVCommand c)
	{
		ConnectResult param = SessionManager.getInstance().getSessionProperties();
		if ((param instanceof IncomingRemoteProperties))
		{
			BytesResult response = c.getRawParam(AuthField.Response);
			byte[] pResponse = null;
			// An absent or empty Response counts as invalid: a rejection is sent and the result is
			// AuthCancelledOrError.
			if (response.length > 0)
			{
				pResponse = (byte[])response.value;
			}
			if (pResponse == null)
			{
				sendAuthResult(0);
				this.connection.onAuthenticationResult(AuthResult.AuthCancelledOrError);
				Logging.logError("Login", "invalid authentication response");
			}
			else
			{
				if (checkAuthResponse(pResponse))
				{
					sendAuthResult(1);
					Logging.logInfo("Login", "authentication succeeded");
					this.connection.onAuthenticationResult(AuthResult.AuthOk);
					// On success the connection dialog is dismissed, if one exists.
					ConnectionHolder holder = ActivityTracker.getInstance().getConnection();
					if (holder != null) {
						holder.dismiss();
					}
				}
				else
				{
					sendAuthResult(0);
					Logging.logError("Login", "authentication failed");
					this.connection.onAuthenticationResult(AuthResult.AuthDenied);
				}
			}
		}
		else
		{
			// From here on, a cancel goes to ServerCancelListener instead of the listener set in
			// the constructor.
			ProgressDialogManager.getInstance().setCancelListener(new ServerCancelListener(this));

			IntResult pdenied = c.getIntParam(AuthField.IncomingDenied);
			if (pdenied.length > 0)
			{
				Logging.logError("Login", "received_Authenticate(): denied=" + pdenied.value);
				// Each known denial reason shows its own notice when an activity is available,
				// then leaves the switch to report AuthDenied. Reason 1 with a BlockDuration puts
				// that duration into the blocked text; without it, the no-incoming text is shown.
				switch (pdenied.value)
				{
				case 1:
					IntResult retryTime = c.getIntParam(AuthField.BlockDuration);
					if (retryTime.length > 0)
					{
						String text = TVApplication.getFormattedString(
								StringResourceIds.IDS_STATUS_AUTHENTICATION_BLOCKED, new Object[] { Integer.valueOf(retryTime.value) });
						Activity activity = ActivityTracker.getInstance().getLastActivity();
						if (activity != null)
						{
							new BlockingDialog(activity, StringResourceIds.teamviewer, text, StringResourceIds.ok).showAndWait();
						}
					}
					else
					{
						int text = StringResourceIds.IDS_STATUS_AUTHENTICATION_NOINCOMING;
						Activity activity = ActivityTracker.getInstance().getLastActivity();
						if (activity != null)
						{
							new BlockingDialog(activity, StringResourceIds.teamviewer, text, StringResourceIds.ok).showAndWait();
						}
					}
					break;
				case 2:
					int text = StringResourceIds.IDS_STATUS_AUTHENTICATION_NOLANCONNECTION;
					Activity activity = ActivityTracker.getInstance().getLastActivity();
					if (activity != null)
					{
						new BlockingDialog(activity, StringResourceIds.teamviewer, text, StringResourceIds.ok).showAndWait();
					}

					break;
				case 3:
					text = StringResourceIds.IDS_STATUS_AUTHENTICATION_BLACKLISTED;
					activity = ActivityTracker.getInstance().getLastActivity();
					if (activity != null)
					{
						new BlockingDialog(activity, StringResourceIds.teamviewer, text, StringResourceIds.ok).showAndWait();
					}

					break;
				case 4:
				case 5:
					text = StringResourceIds.IDS_QUICK_ACCESS_REJECTED;
					activity = ActivityTracker.getInstance().getLastActivity();
					if (activity != null)
					{
						new BlockingDialog(activity, StringResourceIds.teamviewer, text, StringResourceIds.ok).showAndWait();
					}

					break;
				case 6:
					text = StringResourceIds.IDS_STATUS_AUTHENTICATIONREJECTED;
					activity = ActivityTracker.getInstance().getLastActivity();
					if (activity != null)
					{
						new BlockingDialog(activity, StringResourceIds.teamviewer, text, StringResourceIds.ok).showAndWait();
					}

					break;
				case 7:
					text = StringResourceIds.IDS_STATUS_INCOMPATIBLE;
					activity = ActivityTracker.getInstance().getLastActivity();
					if (activity != null)
					{
						new BlockingDialog(activity, StringResourceIds.teamviewer, text, StringResourceIds.ok).showAndWait();
					}

					break;
				// Unknown reasons report AuthDenied and return at once; the assert only fires when
				// assertions are enabled.
				default:
					Logging.logError("Login", "received unknown response in authentification");
					assert(false);

					this.connection.onAuthenticationResult(AuthResult.AuthDenied);
					return;
				}

				this.connection.onAuthenticationResult(AuthResult.AuthDenied);
			}
			else
			{
				IntResult authenticated = c.getIntParam(AuthField.Authenticated);
				if (authenticated.length > 0)
				{
					// Any nonzero Authenticated value counts as success.
					AuthResult result = authenticated.value != 0 ? AuthResult.AuthOk : AuthResult.AuthDenied;

					// A successful incoming presentation is acknowledged with an Authenticate
					// command carrying no fields before the result is reported.
					if ((result == AuthResult.AuthOk)
							&& (param.connectionMode == SessionType.Incoming_Presentation))
					{
						TVCommand authenticate = new TVCommand(CommandType.TVCmdAuthenticate);
						this.connection.sendCommand(authenticate);
					}

					this.connection.onAuthenticationResult(result);
				}
				else
				{
					BytesResult challenge = c.getRawParam(AuthField.Challenge);
					if (challenge.length > 0)
					{
						IntResult retry = c.getIntParam(AuthField.Retries);
						if (retry.length > 0)
						{
							IntResult retryReason = c.getIntParam(AuthField.RetryReason);
							// A nonzero retry reason while a stored password exists ends the login
							// with AuthCancelledOrError instead of asking again. Reasons 1 and 2
							// also show a toast.
							if ((retryReason.value != 0)
									&& (param.target.value != null)
									&& (!param.target.value.equals("")))
							{
								if (retryReason.value == 1)
								{
									Logging.logError("Login", "received authenticate: PresentationPasswordUsed");
									TVApplication.showToastById(StringResourceIds.IDS_AUTH_RETRY_PRES_PWD, null);
								}
								else if (retryReason.value == 2)
								{
									Logging.logError("Login", "received authenticate: DynOrFixedPasswordUsed");
									TVApplication.showToastById(StringResourceIds.IDS_AUTH_RETRY_DYN_OR_FIXED_PWD, null);
								}

								this.connection.onAuthenticationResult(AuthResult.AuthCancelledOrError);
							}
							else
							{
								Logging.logInfo("Login", "received authenticate: show password dialog");

								// The retry notice needs an activity; without one, the login is
								// cancelled before any prompt.
								if (this.showPasswordDialog)
								{
									Activity activity = ActivityTracker.getInstance().getLastActivity();
									if (activity != null)
									{
										new BlockingDialog(activity, StringResourceIds.teamviewer, StringResourceIds.IDS_AUTH_RETRY, StringResourceIds.ok).showAndWait();
									}
									else
									{
										Logging.logError("Login", "received authenticate: no Main Activity found");
										this.connection.onAuthenticationResult(AuthResult.AuthCancelledOrError);
										return;
									}

								}
								else
								{
									Logging.logInfo("Login", "received authenticate: skipping show password dialog");
								}

								// Reset so that a further retry shows the notice again.
								this.showPasswordDialog = true;
								requestPassword(challenge);
							}
						}
						else
						{
							// On a first challenge, a stored password is answered automatically
							// without a prompt, and the flag is cleared so a retry after it skips
							// the notice.
							if ((param.target.value != null) && (!param.target.value.equals("")))
							{
								sendPassword(param.target.value, challenge);
								this.showPasswordDialog = false;
							}
							else
							{
								requestPassword(challenge);
							}
						}

					}
					else
					{
						Logging.logError("Login", "TVCmdAuthenticate: unhandled TVCmdAuthenticate " + c.toString());
					}

				}

			}

		}

	}

	/**
	 * Tells the partner the outcome: 1 accepts, 0 rejects.
	 */
	private void sendAuthResult(int response)
	{
		TVCommand authenticate = new TVCommand(CommandType.TVCmdAuthenticate);
		authenticate.setInt(AuthField.Authenticated, response);
		this.connection.sendCommand(authenticate);
	}

	private boolean checkAuthResponse(byte[] response)
	{
		return false;
	}

	/**
	 * Binds this challenge to the connection dialog's listeners and shows the dialog. Returns
	 * false and shows nothing when no connection dialog exists.
	 */
	private boolean requestPassword(BytesResult challenge)
	{
		ConnectionHolder dlg = ActivityTracker.getInstance().getConnection();
		if (dlg != null)
		{
			dlg.setDialogListeners(new AuthSessionHolder(this, challenge, dlg), new CancelAuthListener(this, dlg));
			dlg.showDialog(true);
		}
		else
		{
			Logging.logError("Login", "showPWDialog: dlg not found");
			return false;
		}

		return true;
	}

	private void sendPassword(String password, BytesResult challenge)
	{
		ConnectResult param = SessionManager.getInstance().getSessionProperties();
		if (param != null)
		{
			// Stores the password in the session target, which handleAuthenticate later checks to
			// choose between answering automatically and prompting.
			param.target.value = password;
			
			// Fed first with the challenge bytes and then the password; the finished bytes go out
			// as the Response field.
			ByteBuilder bytes = new ByteBuilder();
			bytes.update((byte[])challenge.value);
			bytes.update(password);
			byte[] encrypted = bytes.finish();

			TVCommand authenticate = new TVCommand(CommandType.TVCmdAuthenticate);
			authenticate.setBytes(AuthField.Response, encrypted);
			this.connection.sendCommand(authenticate);
		}
		else
		{
			Logging.logError("Login", "sendPassword: properties null");
		}
	}

	/**
	 * Opening message of an incoming session. The same LicenseFeatures field carries the license
	 * version for incoming sessions and the features value otherwise, and the buddy name is only
	 * added while the buddy list is online.
	 */
	private void sendInfoBeforeAuth()
	{
		TVCommand reply = new TVCommand(CommandType.TVCmdInfoBeforeAuthentication);

		DeviceSettings settings = DeviceSettings.getInstance();
		
		ConnectResult param = SessionManager.getInstance().getSessionProperties();

		reply.setString(SessionField.Version, settings.getVersionString());
		
		reply.setInt(SessionField.ConnType, param.connectionMode.getCode());
		
		reply.setString(SessionField.Lang, DeviceSettings.getInstance().getLocaleLanguage());
		
		if (param instanceof IncomingRemoteProperties)
		{
			reply.setInt(SessionField.LicenseFeatures, LicenseInfo.getInstance().getLicenseVersion());
		}
		else
		{
			reply.setInt(SessionField.LicenseFeatures, LicenseInfo.getInstance().getFeatures());
		}

		reply.setInt(SessionField.MeetingCompatibilityFlags, 2);
		KeepAliveManager networkManager = TVApplication.getInstance().getNetworkManager();
		if (networkManager != null)
		{
			BuddyList2 bl = networkManager.getDispatcher();
			if ((bl != null) && (bl.isOnline()))
			{
				reply.setString(SessionField.BuddyName, bl.getLoginName());
			}

		}

		this.connection.sendCommand(reply);
	}

	/**
	 * Message number 1 shows a toast with a fixed text, 2 is only logged, and any other number
	 * shows the partner's MessageText when one is present.
	 */
	private void handleShowMessage(TVCommand c)
	{
		IntResult messageNumber = c.getIntParam(MessageField.MessageNumber);

		switch (messageNumber.value)
		{
		case 1:
			TVApplication.showToastById(StringResourceIds.NewMajorVersion, null);
			break;
		case 2:
			Logging.logError("Login", "received_ShowMessage() unexpected HandshakeMessage_FTNoGUIIsRunning");
			break;
		default:
			StringResult messageText = c.getStringParam(MessageField.MessageText);
			if (messageText.length > 0)
			{
				TVApplication.showToastOnUiThread((String)messageText.value, null);
			}
			break;
		}
	}

	/**
	 * Despite the name, this is also the normal path for incoming sessions. A supported partner
	 * gets the allow/deny prompt; an unsupported one gets an incompatibility message, and the
	 * session is set to an error state.
	 */
	private void notifyPartnerVersionTooOld()
	{
		if (!connection.isRemoteVersionSupported())
		{

			TVCommand reply = new TVCommand(CommandType.TVCmdShowMessage);
			reply.setInt(MessageField.MessageNumber, StartupBlockReason.IncompatibleVersion_Update.getCode());
			reply.setString(MessageField.MessageText, TVApplication.getInstance()
					.getString(StringResourceIds.errorMessage_PARTNER_NEW_MAJOR_VERSION));

			this.connection.sendCommand(reply);

			SessionManager.getInstance().handleConnectionState(this.connection.sessionId,
					ConnectionState.ERROR_PARTNER_VERSION_TOO_OLD_FOR_INCOMING_RC);
		}
		else
		{
			showIncomingConnectionDialog();
		}
	}

	/**
	 * Incoming sessions validate the partner's info and continue to the prompt. Other sessions
	 * answer the partner's info with their own and record whether the login may go on.
	 */
	private void handleInfoBeforeAuth(TVCommand c)
	{

		DeviceSettings g = DeviceSettings.getInstance();
		ConnectResult param = SessionManager.getInstance().getSessionProperties();

		if (param instanceof IncomingRemoteProperties)
		{
			IntResult modeResult = c.getIntParam(SessionField.ConnType);
			// Only remote control is accepted, and a missing ConnType also passes. A refusal sends
			// the partner an explanation and sets an error state, with no prompt.
			if ((modeResult.length > 0) && (modeResult.value != SessionType.RemoteControl.getCode()))
			{
				Logging.logError("Login", "invalid connection type: " + modeResult.value);
				TVCommand errorCommand = new TVCommand(CommandType.TVCmdShowMessage);

				errorCommand.setInt(MessageField.MessageNumber, StartupBlockReason.None.getCode());
				String errorMsg = TVApplication.getInstance()
						.getString(StringResourceIds.errorMessage_UNSUPPORTED_CONNECTION_TYPE);
				errorCommand.setString(MessageField.MessageText, errorMsg);

				this.connection.sendCommand(errorCommand);

				SessionManager sessionManager = SessionManager.getInstance();
				sessionManager.handleConnectionState(sessionManager.getSessionId(),
						ConnectionState.ERROR_UNSUPPORTED_CONNECTION_TYPE);
			}
			else
			{
				// The partner's buddy name is stored as the session label before the version check
				// and prompt.
				StringResult buddyName = c.getStringParam(SessionField.BuddyName);
				if (buddyName.length > 0)
				{
					param.label = ((String)buddyName.value);
				}
				notifyPartnerVersionTooOld();
			}

		}
		else
		{
			TVCommand reply = new TVCommand(CommandType.TVCmdInfoBeforeAuthentication);
			reply.setString(SessionField.Version, g.getVersionString());
			reply.setString(SessionField.Lang, DeviceSettings.getInstance().getLocaleLanguage());
			reply.setInt(SessionField.ConnType, param.connectionMode.getCode());
			reply.setInt(SessionField.MeetingCompatibilityFlags, 2);
			if ((connection.getSession() instanceof RemoteProperties))
			{
				reply.setInt(SessionField.LicenseFeatures, LicenseInfo.getInstance().getFeatures());
			}
			KeepAliveManager nm = TVApplication.getInstance().getNetworkManager();
			if (nm != null)
			{
				BuddyList2 bl = nm.getDispatcher();
				if ((bl != null) && (bl.isOnline()))
				{
					reply.setString(SessionField.BuddyName, bl.getLoginName());
					reply.setInt(SessionField.BuddyAccountID, bl.getAccountId());
				}
			}

			// Presentation, remote control and file transfer all announce presentation support and
			// record whether the partner accepts meeting commands, which is false when the field
			// is absent.
			if ((param.connectionMode == SessionType.Incoming_Presentation) || (param.connectionMode == SessionType.RemoteControl) || (param.connectionMode == SessionType.Filetransfer))
			{
				reply.setString(SessionField.PresentationName, "Android Participant");
				reply.setBoolean(SessionField.CanMeetingCommands, true);

				BoolResult aap = c.getBoolParam(SessionField.AC_AllowPresentations);
				BoolResult pl = c.getBoolParam(SessionField.PresentationLocked);
				BoolResult cmc = c.getBoolParam(SessionField.CanMeetingCommands);
				boolean canCommands = false;
				if (cmc.length > 0) {
					canCommands = (Boolean)cmc.value;
				}
				connection.setPartnerCanMeetings(canCommands);
				// When the partner sends both presentation flags, a disallowed or locked
				// presentation ends the login for all three modes without sending the reply.
				if ((aap.length > 0) && (pl.length > 0))
				{
					boolean allowPres = ((Boolean)aap.value).booleanValue();
					boolean pLocked = ((Boolean)pl.value).booleanValue();
					if ((!allowPres) || (pLocked))
					{
						TVApplication.showToastById(StringResourceIds.presentaionDisabledByPartner, null);
						SessionManager.getInstance().handleConnectionState(
								this.connection.sessionId,
								ConnectionState.ERROR_INFO_BEFORE_AUTH);
						return;
					}
				}
				else if ((param.connectionMode != SessionType.RemoteControl) && 
						(param.connectionMode != SessionType.Filetransfer)) {
					// Without the flags only remote control and file transfer may continue; an
					// incoming presentation is treated as unsupported by the partner.
					TVApplication.showToastById(StringResourceIds.featureNotSupported, null);
					Logging.logWarning("Login", "Presentation not supported by partner - old version");
					SessionManager.getInstance().handleConnectionState(
							this.connection.sessionId,
							ConnectionState.ERROR_INFO_BEFORE_AUTH);
					return;
				}

			}

			// The success state is set before the reply goes out.
			SessionManager.getInstance().handleConnectionState(this.connection.sessionId,
					ConnectionState.SUCCESS_INFO_BEFORE_AUTH);

			this.connection.sendCommand(reply);
		}

	}

	/**
	 * Shows a non-cancelable allow/deny prompt that names the partner by the session's display
	 * name.
	 */
	private void showIncomingConnectionDialog()
	{
		ConnectResult rem = SessionManager.getInstance().getSessionProperties();
		
		DialogFactory df = ActivityTracker.getInstance().getDialog();
		pendingDialog = df.createDialog();
		pendingDialog.setCancelable(false);
		pendingDialog.setTitle(StringResourceIds.qs_incomingConnectionTitle);
		String alias = rem.getDisplayName();
		String msg = TVApplication.getFormattedString(StringResourceIds.qs_incomingConnectionMessage, alias);
		pendingDialog.setMessageText(msg);
		pendingDialog.setPositiveButton(StringResourceIds.qs_allow);
		pendingDialog.setNegativeButton(StringResourceIds.qs_deny);

		// Listeners are registered by name, and these strings match the public listener fields;
		// keep the two in step when renaming.
		df.register(this, new TVDialogListenerMetaData("m_OverrideUserAuthDialogPositive", pendingDialog.getDialogId(),
				TVDialogListenerMetaData.Button.Positive));
		df.register(this, new TVDialogListenerMetaData("m_OverrideUserAuthDialogNegative", pendingDialog.getDialogId(),
				TVDialogListenerMetaData.Button.Negative));
		pendingDialog.show();
	}

	@Override
	public void destroy() {
		// The pending dialog is taken out of the field before dismissal and both listeners are
		// dropped, so a destroyed handler keeps no dialog references.
		TVDialog toRelease = pendingDialog;
		pendingDialog = null;

		if (toRelease != null)
			toRelease.dismiss();

		m_OverrideUserAuthDialogPositive = null;
		m_OverrideUserAuthDialogNegative = null;
	}

	public DialogListener m_OverrideUserAuthDialogNegative = new DialogOkListener(this);
	public DialogListener m_OverrideUserAuthDialogPositive = new DialogCancelListener(this);

	/**
	 * Login-phase dispatcher: only info, authenticate and message commands are handled, and
	 * anything else is logged as unexpected.
	 */
	@Override
	public void onPacket(TVCommand command) {

		Logging.logInfo("Login", "received " + command.toString());

		switch (command.getCommandClass())
		{
		case TVCmdInfoBeforeAuthentication:
			handleInfoBeforeAuth(command);
			break;
		case TVCmdAuthenticate:
			handleAuthenticate(command);
			break;
		case TVCmdShowMessage:
			handleShowMessage(command);
			break;
		default:
			Logging.logError("Login", "unexpected command " + command.toString());
		}

	}

	/**
	 * Any connection event during login is treated as an error and closes the session connection.
	 */
	@Override
	public final void onConnectionEvent(ConnectionStatus status)
	{
		Logging.logError("Login", "connection error: " + status);
		this.connection.close();
	}

	/**
	 * Follows the same order as a verified response: Authenticated 1 goes to the partner before
	 * AuthOk is reported.
	 */
	final void acceptConnection()
	{
		sendAuthResult(1);
		Logging.logInfo("Login", "user accepted connection");
		this.connection.onAuthenticationResult(AuthResult.AuthOk);
	}

	/**
	 * Counterpart of acceptConnection, sending 0 and reporting AuthDenied.
	 */
	final void rejectConnection()
	{
		sendAuthResult(0);
		Logging.logError("Login", "user rejected connection");
		this.connection.onAuthenticationResult(AuthResult.AuthDenied);
	}
}
