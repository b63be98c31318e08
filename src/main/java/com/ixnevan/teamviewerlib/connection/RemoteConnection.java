/*
 * Contract for a link that connects through a router address, reports its transport and state, can
 * be allowed or told to start UDP, and sends packets to the peer or the router.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.command.DisconnectReason;
import com.ixnevan.teamviewerlib.command.Packet;

import java.io.IOException;

public interface RemoteConnection {

    TransportType getTransport();

    ConnectionStatus getState();

    int getMaxPacketSize();

    void close();

    boolean isConnected();

    void connect(String routerAddress) throws IOException;

    void disconnect();

    void endSession(DisconnectReason reason);

    void setUdpAllowed(boolean allowed);

    void setTimeout(long timeout);

    void sendPacket(Packet p);

    void setListener(ConnectionListener lsnr);

    void startUdp(ProtocolVersion version);

    void sendToRouter(Packet packet);
    
}
