/*
 * Contract for a command connection: timed or listener-based receiving, sending commands or
 * packets, and closing fully, read-only or immediately.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.command.Packet;

public interface Connection {

    CCommand receiveWait(long timeoutMillis);

    void sendCommand(CCommand command);

    void deliver(CCommand command);

    void setListener(ConnectionListener lsnr);

    void close(CloseMode mode);

    ConnectionStatus getState();

    void send(Packet settings);

    void closeImmediately(boolean mayWrite);
}
