/*
 * On run, detaches the listener from the manager's current UDP connection, if it has one, then has
 * the manager set up its UDP ports again.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection.worker.UdpConnection;

class UdpInitTimeoutTask implements Runnable {

    final ConnectionManager owner;

	UdpInitTimeoutTask(final ConnectionManager connectionManager) {
		owner = connectionManager;
	}
	
	@Override
	public final void run() {
	    Logging.logWarning("ConnectionManager", "UDP init timeout triggered");

	    // The field is read once into a local so the null check and the call use the same object.
	    final UdpConnection udp = owner.udpConnection;
	    if (udp != null) {
	        udp.setListener(null);
	    }
	    owner.initUdpPorts();
	}
}
