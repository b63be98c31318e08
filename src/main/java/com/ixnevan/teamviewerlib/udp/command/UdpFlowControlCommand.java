/*
 * Decodes and builds a 156-byte little-endian flow control body. It holds a flow type byte, three
 * skipped bytes, a sequence int, a window short, 136 payload bytes, a flag byte and 9 trailer
 * bytes. Parsing also keeps a copy of the command as received, and getPayload returns that copy
 * rather than the parsed fields.
 */
package com.ixnevan.teamviewerlib.udp.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.connection.worker.UdpFlowType;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UdpFlowControlCommand implements Packet {
    public UdpFlowType flowType;
    public int sequence;
    public short window;
    /**
     * The array sizes fix the layout, because reader.get and writer.put move exactly the array
     * length. 136 and 9 keep the total at 156: 10 header bytes, then 136, 1 and 9.
     */
    public byte[] payload = new byte[136];
    public byte flag;
    public byte[] trailer = new byte[9];
    /** The received command as it came in, before rotation; other layouts parse it again. */
    private CCommand received;

    public UdpFlowControlCommand(CCommand cmd) throws ShortPacketException {
        // The body is cloned before rotateLeft runs, so the stored copy keeps its bytes as they
        // arrived.
        received = CCommandFactory.createWithPayloadAndBody(cmd.getType(), cmd.getPayload(), cmd.getBody().clone());
        BitRotator.rotateLeft(cmd);
        final byte[] body = cmd.getBody();
        final ByteBuffer reader = ByteBuffer.wrap(body);
        reader.order(ByteOrder.LITTLE_ENDIAN);

        try {
            byte flowType = reader.get();
            this.flowType = UdpFlowType.fromCode(flowType);
            reader.position(reader.position() + 3); // Skip reserved bytes
            this.sequence = reader.getInt();
            this.window = reader.getShort();
            reader.get(payload);
            this.flag = reader.get();
            reader.get(trailer);

            assert reader.remaining() == 0;
        } catch (final BufferUnderflowException e) {
            throw new ShortPacketException(body.length, SIZE);
        }
    }

    /**
     * Leaves sequence, window and flag at zero, with payload and trailer as zero-filled arrays, so
     * toMessage still writes a full 156-byte body.
     */
    public UdpFlowControlCommand(UdpFlowType flowType) {
        this.flowType = flowType;
    }

    @Override
    public CCommand toMessage() {
        final CCommand cmd = CCommandFactory.createWithBodySize(CommandType.CMD_UDPFLOWCONTROL,
                SIZE);

        final ByteBuffer writer = ByteBuffer.wrap(cmd.getBody());
        writer.order(ByteOrder.LITTLE_ENDIAN);

        writer.put(flowType.getCode());
        writer.position(writer.position() + 3);
        writer.putInt(sequence);
        writer.putShort(window);
        writer.put(payload);
        writer.put(flag);
        writer.put(trailer);
        BitRotator.rotateRight(cmd);
        return cmd;
    }

    /**
     * Returns the received copy, not the payload field. It is null for objects built from a flow
     * type.
     */
    public CCommand getPayload() {
        return received;
    }

    private static final int SIZE = 156;
}
