/*
 * Encodes and decodes CMD_DATA_STREAM commands as a 12-byte little-endian header of header length,
 * flags, packet id and stream id, followed by the payload, with no bit rotation. The priority
 * field is never written to or read from the body, so parsed packets get 0 and toMessage drops it.
 * equals and toString ignore priority too.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stream 0x6B
 */
public class StreamPacket implements Packet {

	public final short headerLength;
	public final short flags;
	public byte priority;
	public final int packetId;
	public final int streamId;
	public byte[] payload;

	public StreamPacket(CCommand msg) throws ShortPacketException {

		final byte[] data = msg.getBody();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		try {

			// The header length that is read is kept, but it is not used to locate the payload,
			// which always starts at offset 12.
			headerLength = buffer.getShort();
			flags = buffer.getShort();
			packetId = buffer.getInt();
			streamId = buffer.getInt();

			// A 30-byte body yields an 18-byte payload, and bodies under 12 bytes throw in the
			// header reads first.
			payload = new byte[data.length - 12];
			buffer.get(payload);

			priority = 0;

		} catch (BufferUnderflowException e) {
			throw new ShortPacketException(data.length, 12);
		}
	}

	public StreamPacket(
			final short flags,
			final byte priority,
			final int packetId,
			final int streamId,
			final byte[] payload) {

		this.headerLength = 12;
		this.flags = flags;
		this.priority = priority;
		this.packetId = packetId;
		this.streamId = streamId;
		this.payload = payload;
	}

	@Override
	public CCommand toMessage() {
		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_DATA_STREAM, 12 + payload.length);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// Writes the stored header length, which is 12 for built packets and whatever was received
		// for parsed ones.
		buffer.putShort(headerLength);
		buffer.putShort(flags);
		buffer.putInt(packetId);
		buffer.putInt(streamId);

		buffer.put(payload);

		return msg;
	}

	@Override
	public boolean equals(Object obj) {

		if (obj instanceof StreamPacket == false)
			return false;
		StreamPacket packet = (StreamPacket)obj;

		if (headerLength != packet.headerLength)
			return false;
		if (flags != packet.flags)
			return false;
		if (packetId != packet.packetId)
			return false;
		if (streamId != packet.streamId)
			return false;
		// Payloads compare byte by byte, and checking the lengths first keeps the loop inside both
		// arrays.
		if (payload.length != packet.payload.length)
			return false;
		for (int i = 0; i < this.payload.length; i++)
			if (payload[i] != packet.payload[i])
				return false;

		return true;
	}

	@Override
	public String toString() {

		return "Stream id: " + streamId + " packetID id: " + packetId + " flags: " + flags;
	}
}
