/*
 * Ends meeting authentication when the user cancels the password dialog opened by
 * processRouterAuthentication: it hides the dialog, reports CANCEL_AUTHENTIFICATION_MEETING for
 * the handler's session and closes that session.
 */
package com.ixnevan.teamviewerlib.connection;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

class RouterAuthenticationCancelListener implements DialogInterface.OnCancelListener {

	final MeetingAuthenticationHandler handler;
	final ConnectionHolder connection;

	RouterAuthenticationCancelListener(MeetingAuthenticationHandler handler,
			ConnectionHolder connection) {
		this.handler = handler;
		this.connection = connection;
	}

	@Override
	public void onCancel(DialogInterface di) {
		Logging.logError("CmdHandlerMeetingAuthentication",
				"receivedRouterAuthentication(): wrong password, disconnecting");

		if (connection != null)
			connection.showDialog(false);

		// Cancelling ends the session instead of waiting for another challenge, acting on the
		// handler's shared session field.
		SessionManager.getInstance().handleConnectionState(
				handler.session.sessionId,
				ConnectionState.CANCEL_AUTHENTIFICATION_MEETING);
		handler.session.close();
	}

}
