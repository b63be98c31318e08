package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

/**
 * Reports a cancelled dialog as {@link AuthResult#AuthCancelledOrError} to the connection
 * of the session.
 */
class AuthCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * Session whose connection receives the result; it is set once and never changes.
	 */
	final LoginHandler session;
	
	/**
	 * Creates a new listener for the given session.
	 * @param session	The session this listener reports to.
	 */
	AuthCancelListener(LoginHandler session) {
		this.session = session;
	}

	/**
	 * Any cancel of the dialog is reported the same way, so a cancel and an error look alike to
	 * the connection.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// forward cancelling to connection
		this.session.connection.onAuthenticationResult(AuthResult.AuthCancelledOrError);
	}
}
