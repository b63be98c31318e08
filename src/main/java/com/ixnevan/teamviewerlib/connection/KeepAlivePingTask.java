/*
 * Timer task that sends one keep-alive beep on the manager's current connection while holding the
 * manager's monitor, and logs an error when there is no connection. KeepAliveManager schedules it
 * every 55 seconds after a router pong.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.command.CmdKeepAliveBeep;
import com.ixnevan.teamviewerlib.command.Packet;

import java.util.TimerTask;

public class KeepAlivePingTask extends TimerTask {
    @Override
    public void run() {
        // Fetches the manager from the application on each run; a null manager skips the beep.
        KeepAliveManager manager = TVApplication.getInstance().getNetworkManager();
        if(manager!=null) {
            synchronized (manager) {
                Packet beep = new CmdKeepAliveBeep();

                if (manager.connection != null) {
                    manager.connection.send(beep);
                    return;
                } else {
                    Logging.logError("KeepAlive", "KeepAlive is null");
                }
            } // END sync
        }
    }
}
