/*
 * Encodes and decodes CMD_DATA3_ACKPACKET commands, whose 8-byte body holds two little-endian
 * ints: this packet's id and the id being acknowledged. Outgoing messages are rotated right after
 * writing and incoming ones rotated left before reading, so the parsing constructor reads back
 * what toMessage writes.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Acknowledgment of successful packet receive.
 */
public class Data3AckPacket implements Packet {

	public final int packetId;
	public final int ackedPacketId;

	public Data3AckPacket(int packetId, int ackedPacketId) {
		this.packetId = packetId;
		this.ackedPacketId = ackedPacketId;
	}

	public Data3AckPacket(CCommand msg) throws ShortPacketException {

		BitRotator.rotateLeft(msg);

		final byte[] data = msg.getBody();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		try {

			packetId = buffer.getInt();
			ackedPacketId = buffer.getInt();

		} catch (BufferUnderflowException e) {
			// Any body under 8 bytes ends here, and bytes past the eighth are ignored.
			throw new ShortPacketException(data.length, 8);
		}
	}

	@Override
	public CCommand toMessage() {
		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_DATA3_ACKPACKET, 8);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		buffer.putInt(packetId);
		buffer.putInt(ackedPacketId);

		BitRotator.rotateRight(msg);
		return msg;
	}
}
