/*
 * Bundles a login session, a BytesResult and a ConnectionHolder into one PasswordCallback; the
 * three final references are set once in the constructor and never reassigned.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.dialog.PasswordCallback;
import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;

/**
 * Password callback bound to a login session.
 */
class AuthSessionHolder implements PasswordCallback {
	final LoginHandler session;
	final BytesResult connection;
	final ConnectionHolder handler;
	
	AuthSessionHolder(LoginHandler session, BytesResult connection, ConnectionHolder handler) {
		this.session = session;
		this.connection = connection;
		this.handler = handler;
	}
}
