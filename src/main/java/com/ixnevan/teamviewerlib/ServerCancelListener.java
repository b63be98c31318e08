package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

/**
 * Reports a cancelled dialog as {@link AuthResult#AuthCancelledOrError} to the connection
 * of the session.
 */
class ServerCancelListener implements DialogInterface.OnCancelListener {
	final LoginHandler session;
	
	/**
	 * Creates a new listener for the given session.
	 * @param session	The session this listener reports to.
	 */
	ServerCancelListener(LoginHandler session) {
		this.session = session;
	}

	/**
	 * Same reporting as AuthCancelListener: a cancelled dialog here is not told apart from a
	 * failed authorization.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// forward cancelling to connection
		this.session.connection.onAuthenticationResult(AuthResult.AuthCancelledOrError);
	}
}
