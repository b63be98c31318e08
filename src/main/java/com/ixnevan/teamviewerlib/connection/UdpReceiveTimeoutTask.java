/*
 * While the manager's transport is UDP, checks whether more than 60 seconds have passed since
 * lastAttemptTime and, if so, reports a UDP receive timeout for the current session to
 * SessionManager.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

class UdpReceiveTimeoutTask implements Runnable {

	final ConnectionManager owner;

	UdpReceiveTimeoutTask(final ConnectionManager connectionManager) {
		owner = connectionManager;
	}

	@Override
	public void run() {
        if (owner.getTransport() == TransportType.UDP) {
            final long now = System.currentTimeMillis();
            final long udpLastAttemptTime = owner.lastAttemptTime;
            // A zero or negative time means no attempt is recorded. Example: last attempt at 1,000
            // ms and now 62,000 ms gives 61,000 > 60000, so the timeout fires.
            if (udpLastAttemptTime > 0 && ((now - udpLastAttemptTime) > 60000L)) {
                final SessionManager sessionManager = SessionManager.getInstance();
                sessionManager.handleConnectionState(sessionManager.getSessionId(), ConnectionState.ACTION_UDP_RECEIVE_TIMEOUT);
            }
        }
	}

}
