/*
 * Converts a carrier switch message between a CCommand and two enum fields, carrierType and
 * switchState. The body is 12 bytes, little-endian. Parsing runs BitRotator.rotateLeft before it
 * reads anything. toMessage writes the same layout and runs BitRotator.rotateRight as its last
 * step, so the two directions mirror each other.
 */
package com.ixnevan.teamviewerlib.udp.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.CommandType;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CarrierSwitchCommand implements Packet {

    public final CarrierType carrierType;
    public final CarrierSwitchState switchState;

    public CarrierSwitchCommand(CarrierType carrierType, CarrierSwitchState carrierSwitchState) {
        this.carrierType = carrierType;
        this.switchState = carrierSwitchState;
    }

    /**
     * Skips bytes 0 to 3, then reads two 32-bit values. Numbers with no matching constant become
     * Invalid rather than failing. A body shorter than 12 bytes raises ShortPacketException,
     * carrying the actual length and 12.
     */
    public CarrierSwitchCommand(CCommand cmd) throws ShortPacketException {
        BitRotator.rotateLeft(cmd);
        final byte[] body = cmd.getBody();
        final ByteBuffer reader = ByteBuffer.wrap(body);
        reader.order(ByteOrder.LITTLE_ENDIAN);

        try {
            reader.position(reader.position() + 4); // Skip size and padding
            carrierType = CarrierType.fromValue(reader.getInt());
            switchState = CarrierSwitchState.fromValue(reader.getInt());

            assert reader.remaining() == 0;
        } catch (final BufferUnderflowException e) {
            throw new ShortPacketException(body.length, SIZE);
        }
    }

    @Override
    public CCommand toMessage() {
        final CCommand cmd = CCommandFactory.createWithBodySize(CommandType.CMD_CARRIER_SWITCH,
                SIZE);

        final ByteBuffer writer = ByteBuffer.wrap(cmd.getBody());
        writer.order(ByteOrder.LITTLE_ENDIAN);

        // The header holds the body size, 12, as a little-endian short, and the next two bytes are
        // skipped. The parser reads neither.
        writer.putShort((short) SIZE);
        writer.position(writer.position() + 2);

        writer.putInt(carrierType.getValue());
        writer.putInt(switchState.getValue());

        BitRotator.rotateRight(cmd);
        return cmd;
    }

    private static final int SIZE = 12;
}
