/*
 * Reads and writes a 156-byte flow control body that carries a name, a list of ports and a
 * description instead of a raw payload. Fields sit at fixed offsets: flow type at 0, sequence at
 * 4, a 16-byte name at 8, twenty 2-byte ports at 24, an 80-byte description at 64, window at 144
 * and 10 reserved bytes at 146. It uses the same CMD_UDPFLOWCONTROL type as UdpFlowControlCommand.
 * Both rotate the body left after receipt and right before sending.
 */
package com.ixnevan.teamviewerlib.udp.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.connection.worker.UdpFlowType;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class UdpFlowControlDetails implements Packet {
    public UdpFlowType flowType;
    public int sequence;
    public String name = "";
    public ArrayList<Short> ports = new ArrayList<>();
    public String description = "";
    public short window;
    public byte[] reserved = new byte[10];

    public UdpFlowControlDetails(CCommand cmd) throws ShortPacketException {
        BitRotator.rotateLeft(cmd);
        final byte[] body = cmd.getBody();
        final ByteBuffer reader = ByteBuffer.wrap(body);
        reader.order(ByteOrder.LITTLE_ENDIAN);

        try {
            byte flowType = reader.get();
            this.flowType = UdpFlowType.fromCode(flowType);
            reader.position(reader.position() + 3); // Skip reserved bytes
            this.sequence = reader.getInt();
            byte[] name = new byte[16];
            reader.get(name);
            this.name = HelperFuncs.toAsciiString(name);
            // All twenty slots are always read so the offset reaches 64. Zero entries are dropped,
            // so ports holds only non-zero values and can have fewer than 20.
            for (int i = 0; i < 20; i++) {
                short port = reader.getShort();
                if (port == 0)
                    continue;
                ports.add(port);
            }
            byte[] description = new byte[80];
            reader.get(description);
            this.description = HelperFuncs.toAsciiString(description);
            this.window = reader.getShort();
            reader.get(reserved);

            assert reader.remaining() == 0;
        } catch (final BufferUnderflowException e) {
            throw new ShortPacketException(body.length, SIZE);
        }
    }

    /**
     * Leaves name and description empty, ports empty and reserved zero-filled, so toMessage can
     * still fill all 156 bytes.
     */
    public UdpFlowControlDetails(UdpFlowType flowType) {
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
        byte[] name = HelperFuncs.toAsciiBytes(this.name);
        // Names longer than 16 bytes are cut to 16. The jump to 24 keeps the port table in place
        // when the name is shorter.
        writer.put(name, 0, Math.min(name.length, 16));
        writer.position(24);
        for (short port : ports) {
            // Writes at most twenty ports; once the position reaches 64, the remaining list
            // entries are ignored. Slots left unwritten keep whatever the new body held.
            if (writer.position() < 64) {
                writer.putShort(port);
            }
        }
        writer.position(64);
        byte[] description = HelperFuncs.toAsciiBytes(this.description);
        // The description is cut to 80 bytes. The jump to 144 places window after the description
        // field whatever the text length.
        writer.put(description, 0, Math.min(description.length, 80));
        writer.position(144);
        writer.putShort(window);
        writer.put(reserved);

        BitRotator.rotateRight(cmd);
        return cmd;
    }

    private static final int SIZE = 156;
}
