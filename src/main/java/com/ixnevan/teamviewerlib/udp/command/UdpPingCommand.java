/*
 * Encodes and decodes the UDP ping, an 80-byte little-endian body. It holds a ping kind, flags,
 * session id, timestamp, 16-byte text, twenty port slots, 10 reserved bytes and a checksum. Unlike
 * the other commands here, neither direction calls BitRotator. The outgoing constructor takes
 * sessionId from DeviceSettings and leaves text, ports and checksum empty for the caller to set
 * before toMessage.
 */
package com.ixnevan.teamviewerlib.udp.command;

import com.ixnevan.teamviewerlib.BitFlags;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class UdpPingCommand implements Packet {
    public PingType type;
    public int flags;
    public int sessionId;
    public int timestamp;
    public String pingText = "";
    public ArrayList<Short> ports = new ArrayList<>();
    public byte[] reserved = new byte[10];
    public short checksum = 0;
    /**
     * Counts bytes added after the 80-byte layout in toMessage. Nothing writes them, so they stay
     * as the new body held them.
     */
    public int extraLength = 0;

    public UdpPingCommand(CCommand cmd) throws ShortPacketException {
        final byte[] body = cmd.getBody();
        final ByteBuffer reader = ByteBuffer.wrap(body);
        reader.order(ByteOrder.LITTLE_ENDIAN);

        try {
            byte code = reader.get();
            this.type = PingType.fromCode(code);
            // Byte 1 is skipped on both read and write.
            reader.position(reader.position() + 1);

            this.flags = reader.getShort() & 0xffff;
            sessionId = reader.getInt();
            timestamp = reader.getInt();
            byte[] text = new byte[16];
            reader.get(text);
            pingText = HelperFuncs.toAsciiString(text);
            // Reads all twenty slots to reach offset 68 and keeps only non-zero ports.
            for (int i = 0; i < 20; i++) {
                short port = reader.getShort();
                if (port == 0)
                    continue;
                ports.add(port);
            }
            reader.get(reserved);
            // The parser stops at offset 80 and does not check what follows, so longer bodies are
            // accepted.
            checksum = reader.getShort();
        } catch (final BufferUnderflowException e) {
            throw new ShortPacketException(body.length, SIZE);
        }
    }

    public UdpPingCommand(PingType type, int timestamp) {
        DeviceSettings deviceSettings = DeviceSettings.getInstance();

        this.type = type;
        this.timestamp = timestamp;
        this.sessionId = deviceSettings.getClientId();
        this.flags = 0;

        // Sets bit 0 of flags only when BitFlags.hasFlag returns true for these two constants.
        if( BitFlags.hasFlag(2493328, 512) ) {
            this.flags |= 1;
        }
    }

    @Override
    public CCommand toMessage() {
        final CCommand cmd = CCommandFactory.createWithBodySize(CommandType.CMD_UDPPING,
                SIZE + extraLength);

        final ByteBuffer writer = ByteBuffer.wrap(cmd.getBody());
        writer.order(ByteOrder.LITTLE_ENDIAN);

        writer.put(type.getCode());
        writer.position(writer.position() + 1);
        writer.putShort((short) flags);
        writer.putInt(sessionId);
        writer.putInt(timestamp);

        byte[] utf8 = HelperFuncs.toAsciiBytes(pingText);
        writer.put(utf8);
        // Advances past the rest of the 16-byte text field so the ports begin at offset 28.
        // pingText must encode to at most 16 bytes for this to hold.
        writer.position(writer.position() + 16 - utf8.length);
        for (Short port : ports) {
            writer.putShort(port);
        }
        // Skips the unused slots so reserved lands at offset 68. For example, three ports advance
        // 6 bytes and this adds 34. ports must hold at most twenty entries to fit the 80 bytes.
        writer.position(writer.position() + (20 - ports.size()) * 2);
        writer.put(reserved);
        writer.putShort(checksum);

        return cmd;
    }

    private final static int SIZE = 80;
}
