/*
 * Carries the first and last sequence numbers of an acknowledged range as an 8-byte little-endian
 * body with no size header. The CCommand constructor runs BitRotator.rotateLeft before reading,
 * and toMessage runs BitRotator.rotateRight after writing, so parsing and building share one
 * layout.
 */
package com.ixnevan.teamviewerlib.udp.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.packetloss.SequenceNumber;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UdpAckPacketsCommand implements Packet {
    /**
     * Reads two 32-bit values into SequenceNumber objects. A body under 8 bytes becomes
     * ShortPacketException, which reports 0 as the expected size.
     */
    public UdpAckPacketsCommand(CCommand cmd) throws ShortPacketException {
        BitRotator.rotateLeft(cmd);
        final byte[] body = cmd.getBody();
        final ByteBuffer reader = ByteBuffer.wrap(body);
        reader.order(ByteOrder.LITTLE_ENDIAN);

        try {
            firstAck = new SequenceNumber(reader.getInt() & 0xffffffff);
            lastAck = new SequenceNumber(reader.getInt() & 0xffffffff);

            assert reader.remaining() == 0;
        } catch (final BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 0);
        }
    }

    public UdpAckPacketsCommand(SequenceNumber firstAck, SequenceNumber lastAck) {
        this.firstAck = firstAck;
        this.lastAck = lastAck;
    }

    @Override
    public final CCommand toMessage() {
        final CCommand cmd = CCommandFactory
                .createWithBodySize(CommandType.CMD_UDP_ACKPACKETS, SIZE);

        final ByteBuffer writer = ByteBuffer.wrap(cmd.getBody());
        writer.order(ByteOrder.LITTLE_ENDIAN);

        writer.putInt(firstAck.toInt());
        writer.putInt(lastAck.toInt());

        BitRotator.rotateRight(cmd);
        return cmd;
    }

    /**
     * Public and mutable. toMessage calls toInt on both, so both must be set before a message is
     * built.
     */
    public SequenceNumber firstAck;
    public SequenceNumber lastAck;

    private static final int SIZE = 8;
}
