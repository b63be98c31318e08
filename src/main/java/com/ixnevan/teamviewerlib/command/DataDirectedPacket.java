/*
 * Encodes and decodes CMD_DATA_DIRECTED commands. A 16-byte little-endian header holds the header
 * length, stream id, flags, channel, two padding bytes and a 64-bit sequence, and the payload
 * follows. Outgoing messages are rotated right after writing and incoming ones rotated left before
 * parsing.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Directed data command. */
public class DataDirectedPacket implements Packet {

	public final short streamId;
	public final byte flags;
	public final byte channel;
	public final long sequence;
	public final byte[] payload;

	public DataDirectedPacket(CCommand msg) throws ShortPacketException {

		BitRotator.rotateLeft(msg);

		final byte[] data = msg.getBody();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		try {

			// The received header length is discarded, and the payload is always taken from offset
			// 16 whatever it says.
			buffer.getShort(); // headerLength
			streamId = buffer.getShort();
			flags = buffer.get();
			channel = buffer.get();
			buffer.getShort(); // padding
			sequence = buffer.getLong();

			// For example, a 40-byte body yields a 24-byte payload. Bodies under 16 bytes throw
			// during the header reads, before this array is sized.
			payload = new byte[data.length-16];
			buffer.get(payload);

		} catch (BufferUnderflowException e) {
			throw new ShortPacketException(msg.getBody().length, 16);
		}
	}

	public DataDirectedPacket(
			final short streamId,
			final byte flags,
			final byte channel,
			final long sequence,
			final byte[] payload) {

		this.streamId = streamId;
		this.flags = flags;
		this.channel = channel;
		this.sequence = sequence;
		this.payload = payload;
	}

	@Override
	public CCommand toMessage() {
		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_DATA_DIRECTED, 16 + payload.length);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// Always writes 16, the size of the header laid out below.
		buffer.putShort((short)16); // headerLength
		buffer.putShort(streamId);
		buffer.put(flags);
		buffer.put(channel);
		buffer.putShort((short)0); // padding
		buffer.putLong(sequence);

		buffer.put(payload);

		BitRotator.rotateRight(msg);
		return msg;
	}
}
