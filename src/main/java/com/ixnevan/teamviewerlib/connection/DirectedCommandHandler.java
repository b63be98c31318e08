/*
 * Handles directed data packets straight on the connection without a queue or worker thread.
 * Incoming packets go through handleCommand. During protocol negotiation the whole payload is the
 * handshake; on success a LoginHandler becomes the listener and the version string is sent back.
 * After negotiation, payloads are reassembled per channel, inflated when flagged, and given to the
 * current listener one command at a time. Outgoing commands are serialized and sent unencrypted as
 * raw-encoded packets, split at the connection's maximum packet size.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.LoginHandler;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.PacketEnvelope;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.command.DataDirectedPacket;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.ccommand.AuthStage;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class DirectedCommandHandler
{
    private final SessionCommandHandler connection;

    /**
     * One CommandReader per channel byte, keeping partial commands from different channels apart.
     */
    private final Map commandBuffers = new HashMap();
    /**
     * Shared by every channel, so compressed data forms one continuing zlib stream across packets.
     */
    private final Inflater inflater = new Inflater(false);
    private final byte[] inflateBuffer = new byte[10000];

    public DirectedCommandHandler(SessionCommandHandler connection)
    {
        this.connection = connection;
    }

    /**
     * The channel byte is both the reader key and the flag holder; bit 0x08 means compressed.
     */
    private final void decodeCommand(byte[] packetData, byte enc) {
        CommandReader buffer = (CommandReader) commandBuffers.get(enc);
        if (buffer == null) {
            buffer = new CommandReader();
            commandBuffers.put(enc, buffer);
        }

        if ((enc & 8) != 0) { // compression
            inflater.setInput(packetData);
            try {
                // Inflates all output from this packet before reading commands; each piece is
                // copied because inflateBuffer is reused.
                while (!inflater.needsInput()) {
                    int count = inflater.inflate(inflateBuffer);
                    if (count > 0) {
                        byte[] chunk = new byte[count];
                        System.arraycopy(inflateBuffer, 0, chunk, 0, count);
                        buffer.addData(ByteBuffer.wrap(chunk));
                    }
                }
            } catch (DataFormatException e) {
                Logging.logError("CmdHandlerDataDirected", "cmdDataToBCommand(): " + e.getMessage());
                // A corrupt compressed stream closes the whole connection.
                connection.close();
                return;
            }
        } else
            buffer.addData(ByteBuffer.wrap(packetData));

        // Reads every complete command that is buffered; a missing listener leaves the bytes
        // buffered, and fetching the listener each time lets a newly installed one get the
        // following commands.
        for (; ;) {
            SessionListener l = connection.getSessionListener();
            if (l == null)
                break;
            PacketEnvelope envelope = new PacketEnvelope();
            TVCommand command = (TVCommand) buffer.readCommand(envelope);
            if (command == null)
                break;

            l.onPacket(command);
        }
    }

    /**
     * Sends without encryption, using raw encoding; the maximum size is read once per call.
     */
    public void sendData(BinaryCommand cmd) {
        byte[] data = cmd.serialize();
        int total = data.length;
        int maxSize = connection.getMaxPacketSize();

        if (total <= maxSize) {

            DataDirectedPacket packet = new DataDirectedPacket((short) 0, (byte) 0, CompressionMode.GWP_StandardRaw.getCode(), -1L, data);
            connection.sendPacket(packet);

        } else { // Payload chunks
            // Splits oversized data into maxSize pieces with a shorter final piece, e.g. 2500
            // bytes at 1000 become 1000, 1000 and 500.
            for (int i = 0, chunkSize; i < total; i += chunkSize) {

                chunkSize = maxSize;
                if (i + chunkSize > total)
                    chunkSize = total - i;

                byte[] chunk = new byte[chunkSize];
                System.arraycopy(data, i, chunk, 0, chunkSize);

                byte encryptionFlag = 0;
                byte encoding = CompressionMode.GWP_StandardRaw.getCode();
                DataDirectedPacket packet = new DataDirectedPacket((short) 0, encryptionFlag, encoding, -1L, chunk);
                connection.sendPacket(packet);
            }
        }
    }

    /**
     * Parses the CCommand as a directed packet. Parse failures are logged and the packet is
     * dropped.
     */
    public void handleCommand(CCommand ccommand){
        try {
            DataDirectedPacket received = new DataDirectedPacket(ccommand);
            if (connection.getState() == AuthStage.NEGOTIATE_PROTOCOL) {
                SessionManager manager = SessionManager.getInstance();
                // Unlike DataCommandHandler, the full payload is the handshake and nothing after
                // it is decoded.
                if (connection.processProtocolNegotiation(received.payload)) {
                    LoginHandler loginHandler = new LoginHandler(connection);
                    connection.setSessionListener(loginHandler);

                    String str = connection.getVersionString();
                    // The reply carries the version string as ASCII with encoding 0 and encryption
                    // flag 0.
                    DataDirectedPacket packet = new DataDirectedPacket((short) 0, (byte) 0, (byte) 0, -1L, HelperFuncs.toAsciiBytes(str.toString()));
                    connection.sendPacket(packet);
                    // Success is reported only after the reply has been handed to sendPacket.
                    manager.handleConnectionState(connection.sessionId, ConnectionState.SUCCESS_NEGOTIATE_VERSION);
                } else {
                    manager.handleConnectionState(connection.sessionId, ConnectionState.ERROR_NEGOTIATE_VERSION);
                }
            } else {
                // The packet's channel selects the reader and its compression bit.
                decodeCommand(received.payload, received.channel);
            }
        } catch (ShortPacketException e) {
            Logging.logError("CmdHandlerDataDirected", "error parsing directed command:" + e.getMessage());
        }
    }
}
