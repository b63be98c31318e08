/*
 * Turns the answer to a reconnect request into one true or false call to the connection manager. A
 * status other than Ok counts as failure. An Ok event carrying CMD_RECONNECT_TO_SESSION_ANSWER is
 * parsed, and it reports success only when its result is Result_Success. Any other command type,
 * or an answer too short to parse, is only logged, and in that case the manager is not told
 * anything.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.CmdReconnectToSessionAnswer;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.ReconnectResult;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.ccommand.CCommand;

class ReconnectCallback implements ConnectionListener
{
    final ConnectionManager manager;

    ReconnectCallback(ConnectionManager con) {
        this.manager = con;
    }

    public final void onEvent(ConnectionStatus status, CCommand cmd, Connection conn) {
        if (status != ConnectionStatus.Ok)
        {
            this.manager.handleReconnectResult(false);
            return;
        }

        CommandType cmdtype = cmd.getType();

        try
        {
            if (cmdtype == CommandType.CMD_RECONNECT_TO_SESSION_ANSWER)
            {
                CmdReconnectToSessionAnswer reconnect = new CmdReconnectToSessionAnswer(cmd);

                if (reconnect.result == ReconnectResult.Result_Success)
                    this.manager.handleReconnectResult(true);
                else
                    this.manager.handleReconnectResult(false);
            }
            else
            {
                Logging.logError("ConnectionManager", "reconnect callback: invalid cmd type=" + cmdtype);
            }
        }
        catch (ShortPacketException e) {
            Logging.logError("ConnectionManager", "reconnect callback exception: type=" + cmdtype + " " + e.getMessage());
        }
    }
}
