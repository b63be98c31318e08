/*
 * Fires 10 seconds after a handshake starts unless a router pong cancels it, then logs and
 * restarts the link under the manager's monitor.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;

import java.util.TimerTask;

class KeepAliveTimeoutTask extends TimerTask{
    final KeepAliveManager manager;

    KeepAliveTimeoutTask(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        synchronized (this.manager) {
            Logging.logError("KeepAlive", "KeepAlive not ready after 10 seconds!");
            this.manager.restartKeepAlive();
        }
    }
}
