/*
 * Encodes and decodes CMD_DATA4 commands as a 12-byte little-endian header followed by the
 * payload, with no bit rotation on either side. The header carries the session id, the packet id,
 * an encryption flag byte, an encoding byte and two padding bytes. The Payload getters expose the
 * payload, encoding and flag to callers.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.connection.CompressionMode;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Next gen data protocol
 */
public class Data4Packet implements Packet, Payload {

	public final int sessionId;
	public final int packetId;
	private final byte[] payload;
	private final byte encoding;
	private final byte encryptionFlag;

	public Data4Packet(int sessionId, int packetId, byte[] payload, boolean encrypted) {
		this.sessionId = sessionId;
		this.packetId = packetId;
		this.payload = payload;
		// Locally built packets always carry the raw standard compression code.
		this.encoding = CompressionMode.GWP_StandardRaw.getCode();
		this.encryptionFlag = (byte)(encrypted ? 1 : 0);
	}

	public Data4Packet(CCommand msg) throws ShortPacketException {

		final byte[] data = msg.getBody();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		try {

			sessionId = buffer.getInt();
			packetId = buffer.getInt();
			encryptionFlag = buffer.get();
			encoding = buffer.get();
			buffer.getShort(); // skip padding

			// The payload is everything after the header, so a 20-byte body yields 8 bytes. Bodies
			// under 12 bytes fail earlier, at one of the header reads.
			payload = new byte[data.length - 12];
			buffer.get(payload);

		} catch (BufferUnderflowException e) {
			throw new ShortPacketException(data.length, 12);
		}
	}

	@Override
	public final CCommand toMessage() {
		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_DATA4, 12 + payload.length);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		buffer.putInt(sessionId);
		buffer.putInt(packetId);
		// The flag comes before the encoding on the wire, matching the read order in the parsing
		// constructor.
		buffer.put(encryptionFlag);
		buffer.put(encoding);
		buffer.putShort((short)0); // padding
		buffer.put(payload);

		return msg;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final byte[] getPayload() {
		// Returns the stored array itself, not a copy.
		return payload;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final byte getEncoding() {
		return encoding;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final byte getEncryptionFlag() {
		return encryptionFlag;
	}
}
