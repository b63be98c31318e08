/*
 * Wraps a data payload behind a header of header size, count, sequence and a flush flag. The
 * header this code writes is always 12 bytes; when parsing, the received header size field decides
 * where the payload starts. As in the other UDP commands here, parsing rotates left first and
 * building rotates right last.
 */
package com.ixnevan.teamviewerlib.udp.command;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.CommandType;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UdpFlushSendBufferCommand implements Packet {

    public final int count;
    public final int sequence;
    public final boolean flush;
    public byte[] payload;
    public final short headerSize;

    /**
     * Always records a 12-byte header size; useFlush becomes the one-byte flag.
     */
    public UdpFlushSendBufferCommand(int count, int sequence, byte[] payload, boolean useFlush) {
        headerSize = SIZE_ALLOW_NOT_ACKNOWLEDGED;
        this.count = count;
        this.sequence = sequence;
        flush = useFlush;
        this.payload = payload;
    }

    public UdpFlushSendBufferCommand(CCommand cmd) throws ShortPacketException {
        BitRotator.rotateLeft(cmd);
        final byte[] body = cmd.getBody();
        final ByteBuffer reader = ByteBuffer.wrap(body);
        reader.order(ByteOrder.LITTLE_ENDIAN);

        try {
            headerSize = reader.getShort();
            // Count is read as unsigned 16-bit, so 0xFFFF gives 65535.
            count = reader.getShort() & 0xffff;
            sequence = reader.getInt();
            flush = reader.get() != 0;

            // A header size of at least 12 moves the reader to that offset, skipping any extra
            // header bytes. For example, a 30-byte body with header size 16 yields a 14-byte
            // payload. Smaller or negative sizes are logged, and parsing falls back to offset 12.
            if (headerSize >= SIZE_ALLOW_NOT_ACKNOWLEDGED) {
                reader.position(headerSize);
            } else {
                Logging.logError("CmdUdpFlushSendBuffer",
                        "invalid header size " + headerSize);
                reader.position(SIZE_ALLOW_NOT_ACKNOWLEDGED);
            }
            payload = new byte[reader.remaining()];
            reader.get(payload);
            assert reader.remaining() == 0;
        } catch (final BufferUnderflowException | IllegalArgumentException e) {
            throw new ShortPacketException(body.length, 0);
        }
    }

    @Override
    public CCommand toMessage() {
        final CCommand cmd = CCommandFactory.createWithBodySize(
                CommandType.CMD_UDP_FLUSH_SENDBUFFER, SIZE_ALLOW_NOT_ACKNOWLEDGED +
                        payload.length);

        final ByteBuffer writer = ByteBuffer.wrap(cmd.getBody());
        writer.order(ByteOrder.LITTLE_ENDIAN);

        writer.putShort(headerSize);
        writer.putShort((short) count);
        writer.putInt(sequence);
        writer.put((byte) (flush ? 1 : 0));

        // The payload always starts at offset 12 here, whatever headerSize holds.
        writer.position(SIZE_ALLOW_NOT_ACKNOWLEDGED);
        writer.put(payload);

        BitRotator.rotateRight(cmd);
        return cmd;
    }

    private static final short SIZE_ALLOW_NOT_ACKNOWLEDGED = 12;
}
