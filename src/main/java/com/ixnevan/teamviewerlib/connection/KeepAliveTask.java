package com.ixnevan.teamviewerlib.connection;

import android.os.SystemClock;

class KeepAliveTask implements Runnable
{
    final ConnectionManager manager;

    KeepAliveTask(ConnectionManager connectionmanager)
    {
        manager = connectionmanager;
    }

    @Override
    public final void run()
    {
        // The heartbeat goes out on every run, even when the timeout check below fires.
        manager.sendHeartbeat();
        // Silence over 17 s counts as a timeout: udpSwitchStartTime 1000 and now 18001 gives 17001.
        if (SystemClock.uptimeMillis() - manager.udpSwitchStartTime > 17000L)
        {
            manager.onUdpHeartbeatTimeout();
        }
    }
}
