/*
 * Runnable run when no CMD_DISCONNECT arrived in time; it logs a warning and closes the manager's
 * connection instead of waiting longer.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;

class DisconnectTimeoutTask implements Runnable
{
    final ConnectionManager manager;

    DisconnectTimeoutTask(ConnectionManager connectionmanager)
    {
        manager = connectionmanager;
    }

    @Override
    public void run()
    {
        Logging.logWarning("ConnectionManager", "timeout while waiting for CMD_DISCONNECT");
        manager.close();
    }
}
