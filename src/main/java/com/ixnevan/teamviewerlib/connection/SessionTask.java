/*
 * Runnable whose every run asks the manager to send a keep-alive beep.
 */
package com.ixnevan.teamviewerlib.connection;

class SessionTask implements Runnable
{
    final ConnectionManager manager;

    SessionTask(ConnectionManager connectionmanager)
    {
        manager = connectionmanager;
    }

    @Override
    public void run()
    {
        manager.sendKeepAliveBeep();
    }
}
