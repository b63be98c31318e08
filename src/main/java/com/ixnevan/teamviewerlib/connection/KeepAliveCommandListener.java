/*
 * Routes each command arriving on the keep-alive connection to the manager, holding the manager's
 * monitor throughout so handling never interleaves with the manager's synchronized methods or its
 * timer tasks. A non-Ok status restarts the link. Buddy packets go to decoding, an identify reply
 * triggers the first router ping, and a connect request is forwarded. Disconnect, session-id and
 * beep commands are ignored.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.BuddyPacket;
import com.ixnevan.teamviewerlib.command.CmdIdentify;
import com.ixnevan.teamviewerlib.command.CmdRequestConnect;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.ccommand.CCommand;

class KeepAliveCommandListener implements ConnectionListener {
    final KeepAliveManager manager;

    KeepAliveCommandListener(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(ConnectionStatus status, CCommand data, Connection connection) {
        // Same monitor as KeepAliveManager's synchronized methods, so the state and connection
        // fields it touches stay consistent during handling.
        synchronized (this.manager) {
            // Any status other than Ok is treated as a lost link; restartKeepAlive reconnects only
            // if the manager was online or coming online.
            if (status != ConnectionStatus.Ok) {
                this.manager.restartKeepAlive();
                return;
            }

            CommandType command = data.getType();
            try {
                switch (command) {
                    case CMD_BUDDY:
                    case CMD_BUDDY_ENCRYPTED:
                        this.manager.processIncoming(new BuddyPacket(data));
                        return;
                    // The identify reply is answered with the first PingRouter; its pong later
                    // moves the manager to Online.
                    case CMD_IDENTIFY:
                        CmdIdentify cmdIdentify = new CmdIdentify(data);
                        Logging.logInfo("KeepAlive", "received CMD_IDENTIFY id=" + cmdIdentify.localId);
                        this.manager.sendPingRouter();
                        return;
                    case CMD_DISCONNECT:
                        return;
                    case CMD_SESSIONID:
                        return;
                    case CMD_REQUESTCONNECT:
                        CmdRequestConnect cmdrequestconnect = new CmdRequestConnect(data);
                        this.manager.handleConnectRequest(cmdrequestconnect);
                        return;
                    case CMD_KEEPALIVEBEEP:
                        return;
                }
                // Reached only for types without a case, since every case returns.
                Logging.logWarning("KeepAlive", "received unexpected command type " + command);
            } catch (ShortPacketException e) {
                Logging.logError("KeepAlive", "processCCommand " + command + " " + e.getMessage());
            }
        }// END synchronized
    }
}
