/*
 * Holds the handler, challenge and dialog holder for one password re-prompt;
 * processRouterAuthentication creates it and registers it on the connection together with the
 * cancel listener.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;
import com.ixnevan.teamviewerlib.dialog.PasswordCallback;

class RouterAuthenticationCallback implements PasswordCallback {

	final MeetingAuthenticationHandler outerHandler;
	final int challenge;
	final ConnectionHolder connection;

	RouterAuthenticationCallback(MeetingAuthenticationHandler handler, int challenge,
			ConnectionHolder connection) {
		this.outerHandler = handler;
		this.challenge = challenge;
		this.connection = connection;
	}

}
