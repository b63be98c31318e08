/*
 * Encodes and decodes CMD_DATA3_RESENDPACKETS commands. The 16-byte little-endian body holds the
 * stream id, the packet id, and the first and last ids of the packets to resend. Encoding rotates
 * the message right after writing, and decoding rotates it left before reading.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request to resend packets
 */
public class Data3ResendPacket implements Packet {

	public final int streamId;
	public final int packetId;
	public final int firstPacketId;
	public final int lastPacketId;

	public Data3ResendPacket(int streamId, int packetId, int firstPacketId, int lastPacketId) {
		this.streamId = streamId;
		this.packetId = packetId;
		this.firstPacketId = firstPacketId;
		this.lastPacketId = lastPacketId;
	}

	public Data3ResendPacket(CCommand msg) throws ShortPacketException {

		BitRotator.rotateLeft(msg);

		final byte[] data = msg.getBody();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		try {

			// The read order must match toMessage, at offsets 0, 4, 8 and 12. For example, a
			// stream id of 1 appears as bytes 01 00 00 00.
			streamId = buffer.getInt();
			packetId = buffer.getInt();
			firstPacketId = buffer.getInt();
			lastPacketId = buffer.getInt();

		} catch (BufferUnderflowException e) {
			// Reports the 16 bytes needed when the body is shorter.
			throw new ShortPacketException(data.length, 16);
		}
	}

	@Override
	public CCommand toMessage() {
		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_DATA3_RESENDPACKETS, 16);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		buffer.putInt(streamId);
		buffer.putInt(packetId);
		buffer.putInt(firstPacketId);
		buffer.putInt(lastPacketId);

		BitRotator.rotateRight(msg);
		return msg;
	}
}
