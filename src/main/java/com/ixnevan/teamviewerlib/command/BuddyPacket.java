/*
 * Wraps raw buddy data in a CMD_BUDDY or CMD_BUDDY_ENCRYPTED command behind a 24-byte header, and
 * unwraps received commands back to that data. The encrypted variant goes through BitRotator:
 * rotateRight after encoding, and rotateLeft before decoding.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class BuddyPacket implements Packet {

	private final int sessionId;
	public final boolean encrypted;
	public final byte[] payload;

	public BuddyPacket(CCommand msg) throws ShortPacketException {
		sessionId = 0;
		encrypted =
				msg.getType() == CommandType.CMD_BUDDY_ENCRYPTED;
		if (encrypted) {
			BitRotator.rotateLeft(msg);
		}
		// The 24 header bytes that toMessage writes are skipped, so payload holds only the raw
		// data.
		final byte[] body = msg.getBody();
		// Bodies shorter than the header are rejected, and a body of exactly 24 bytes gives an
		// empty payload.
		if (body.length < 24) {
			throw new ShortPacketException(body.length, 24);
		}
		payload = Arrays.copyOfRange(body, 24, body.length);
	}

	public BuddyPacket(byte[] rawPayload, final boolean encrypt) {
		sessionId =
				DeviceSettings.getInstance().getClientId();
		payload = rawPayload;
		encrypted = encrypt;
	}

	@Override
	public final CCommand toMessage() {
		// Layout: offset 0 holds a zero byte, 1-3 are skipped, 4-7 hold the session id, 8-23 are
		// skipped, and the payload starts at 24. A 10-byte payload gives a 34-byte body.
		final CCommand msg =
				CCommandFactory.createWithBodySize(encrypted ? CommandType.CMD_BUDDY_ENCRYPTED : CommandType.CMD_BUDDY,
						24 + payload.length);
		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		buffer.put((byte) 0);
		((Buffer) buffer).position(buffer.position() + 3);
		buffer.putInt(sessionId);
		// 16 bytes left empty
		((Buffer) buffer).position(buffer.position() + 16);
		buffer.put(payload);

		if (encrypted) {
			BitRotator.rotateRight(msg);
		}
		return msg;
	}
}
