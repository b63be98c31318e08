/*
 * Requests a resend of the packets between two sequence numbers. The 12-byte little-endian body
 * starts with a size short and an unused short, followed by the first and last sequence numbers as
 * 32-bit values. Parsing rotates the body left before reading, and building rotates it right after
 * writing.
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

public class UdpResendPacketsCommand implements Packet {

    public UdpResendPacketsCommand(CCommand cmd) throws ShortPacketException {
        BitRotator.rotateLeft(cmd);
        final byte[] body = cmd.getBody();
        final ByteBuffer reader = ByteBuffer.wrap(body);
        reader.order(ByteOrder.LITTLE_ENDIAN);

        try {
            // The four header bytes are read and discarded; their values do not affect the result.
            reader.getInt(); // throw away two shorts
            firstResend = new SequenceNumber(reader.getInt() & 0xffffffff);
            lastResend = new SequenceNumber(reader.getInt() & 0xffffffff);

            assert reader.remaining() == 0;
        } catch (final BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 0);
        }
    }

    public UdpResendPacketsCommand(SequenceNumber firstResend, SequenceNumber lastResend) {
        this.firstResend = firstResend;
        this.lastResend = lastResend;
    }

    @Override
    public final CCommand toMessage() {
        final CCommand cmd = CCommandFactory
                .createWithBodySize(CommandType.CMD_UDP_RESENDPACKETS, SIZE);

        final ByteBuffer writer = ByteBuffer.wrap(cmd.getBody());
        writer.order(ByteOrder.LITTLE_ENDIAN);

        // Writes 12 as the size and zero in the unused half, matching the four bytes the parser
        // skips.
        writer.putShort((short) SIZE);
        writer.putShort((short) 0); // unused

        writer.putInt(firstResend.toInt());
        writer.putInt(lastResend.toInt());

        BitRotator.rotateRight(cmd);
        return cmd;
    }

    /**
     * Both must be non-null before toMessage, which calls toInt on each.
     */
    public SequenceNumber firstResend;
    public SequenceNumber lastResend;

    private static final int SIZE = 12;
}
