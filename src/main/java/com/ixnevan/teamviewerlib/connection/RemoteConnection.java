package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.command.DisconnectReason;
import com.ixnevan.teamviewerlib.command.Packet;

import java.io.IOException;

/**
 * connect takes a key string and may throw IOException; the listener, settings and read-only calls
 * match Connection's.
 */
public interface RemoteConnection {

    TransportType getTransport();

    ConnectionStatus getState();

    int getPort();

    void open();

    boolean isConnected();

    void connect(String key) throws IOException;

    void disconnect();

    void endSession(DisconnectReason reason);

    void setReadOnly(boolean readOnly);

    void setTimeout(long timeout);

    void sendPacket(Packet p);

    void setListener(ConnectionListener lsnr);

    void setProtocolVersion(ProtocolVersion version);

    void setSettings(Packet settings);
    
}
