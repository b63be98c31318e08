/*
 * Runnable that tries to rejoin a session over a fresh router TCP connection. It reads the stored
 * session packet and router address from the manager and gives up when either is missing. A failed
 * connect is reported through handleReconnectResult(false). On success it stores the connection as
 * pending, arms the reconnect stop timer, and sends identify and then reconnect commands.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.CmdIdentify;
import com.ixnevan.teamviewerlib.command.CmdReconnectToSession;
import com.ixnevan.teamviewerlib.command.SessionIdPacket;

import java.io.IOException;

class ReconnectTask implements Runnable
{
    final ConnectionManager manager;

    ReconnectTask(ConnectionManager connectionmanager)
    {
        manager = connectionmanager;
    }

    @Override
    public final void run()
    {
        SessionIdPacket sessionidpacket = manager.pendingMessage;
        if (sessionidpacket == null)
        {
            manager.giveUpReconnect();
            return;
        }
        String s = manager.routerAddress;
        if (s == null)
        {
            Logging.logError("ConnectionManager", "reconnectToSession(): routerIP is null");
            manager.giveUpReconnect();
            return;
        }
        TcpConnection tcpconnection;
        // Building the connection and storing it as pendingRouterConnection both happen under
        // routerLock.
        synchronized (manager.routerLock)
        {
            try
            {
                tcpconnection = new TcpConnection(s, manager.routerListener);
            }
            catch (IOException ioexception)
            {
                Logging.logInfo("ConnectionManager", (new StringBuilder()).append("reconnectToSession(): Exception while connecting: ").append(ioexception.getMessage()).toString());
                manager.handleReconnectResult(false);
                return;
            }
            manager.pendingRouterConnection = tcpconnection;
        }
        manager.reconnectStopTimer.scheduleAfter(6000L);
        tcpconnection.setListener(manager.tcpListener);
        tcpconnection.send(new CmdIdentify());
        // Identify is sent before the reconnect request, which carries sessionIdPart2 first and
        // then sessionId.
        tcpconnection.send(new CmdReconnectToSession(sessionidpacket.sessionIdPart2, sessionidpacket.sessionId));
    }
}
