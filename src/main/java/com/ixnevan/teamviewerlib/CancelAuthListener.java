/*
 * On dialog cancel, reports AuthCancelledOrError to the session's connection, then sets the
 * handler's accepted flag to false and releases the handler, in that order.
 */
package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;

class CancelAuthListener implements DialogInterface.OnCancelListener {
	final LoginHandler session;
	final ConnectionHolder handler;
	
	CancelAuthListener(LoginHandler session, ConnectionHolder handler) {
		this.session = session;
		this.handler = handler;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.session.connection.onAuthenticationResult(AuthResult.AuthCancelledOrError);
		this.handler.setAccepted(false);
		this.handler.release();
	}
}
