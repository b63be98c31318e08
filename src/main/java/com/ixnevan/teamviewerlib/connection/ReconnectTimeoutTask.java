/*
 * Bound to one ConnectionManager at construction, it holds no other state, so every run reports to
 * that same manager and one instance can be run more than once.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;

/**
 * Timeout action that only logs and calls owner.handleReconnectResult(false).
 */
class ReconnectTimeoutTask implements Runnable {

    final ConnectionManager owner;

    ReconnectTimeoutTask(ConnectionManager connectionManager) {
        owner = connectionManager;
    }

    @Override
    public final void run() {
        Logging.logWarning("ConnectionManager", "Reconnect timeout triggered");

        owner.handleReconnectResult(false);
    }
}
