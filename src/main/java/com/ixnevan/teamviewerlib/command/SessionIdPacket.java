/*
 * Decodes a CMD_SESSIONID command and can re-encode it, using an 8-byte little-endian body of two
 * shorts followed by the int session id. Incoming messages are rotated left before reading, and
 * toMessage writes the same layout and then rotates right.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Session id of a connection.
 */
public class SessionIdPacket implements Packet {

	public final int sessionId;

	public final short sessionIdPart1;
	public final short sessionIdPart2;

	public SessionIdPacket(CCommand msg) throws ShortPacketException {

		BitRotator.rotateLeft(msg);

		final byte[] data = msg.getBody();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		try {

			// The two shorts come first, at offsets 0 and 2, and the full id follows at offset 4.
			// A body under 8 bytes throws ShortPacketException.
			sessionIdPart1 = buffer.getShort();
			sessionIdPart2 = buffer.getShort();

			sessionId = buffer.getInt();

		} catch (BufferUnderflowException e) {
			throw new ShortPacketException(data.length, 8);
		}
	}

	@Override
	public CCommand toMessage() {
		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_SESSIONID, 8);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		buffer.putShort(sessionIdPart1);
		buffer.putShort(sessionIdPart2);
		buffer.putInt(sessionId);

		BitRotator.rotateRight(msg);
		return msg;
	}
}
