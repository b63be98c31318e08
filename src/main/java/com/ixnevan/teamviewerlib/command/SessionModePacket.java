/*
 * Encodes and decodes CMD_SESSIONMODE commands with a 20-byte little-endian body of mode, flags, a
 * reserved int, value and another reserved int. Incoming messages are rotated left before parsing,
 * and outgoing ones rotated right after writing. reserved3 and reserved4 live only in the object
 * and are part of neither the read nor the written layout.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Set session mode.
 */
public class SessionModePacket implements Packet {

	public final int mode;
	public final int flags;
	public final int reserved1;
	public final int value;
	public final int reserved2;

	public final int reserved3;

	public final int reserved4;

	public SessionModePacket(int mode, int flags, int value, int reserved3, int reserved4) {
		this.mode = mode;
		this.flags = flags;
		this.value = value;
		// Locally built packets always send zero in both reserved wire slots.
		this.reserved1 = 0;
		this.reserved2 = 0;
		this.reserved3 = reserved3;
		this.reserved4 = reserved4;
	}

	public SessionModePacket(CCommand msg) throws ShortPacketException {

		BitRotator.rotateLeft(msg);

		final byte[] data = msg.getBody();

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		try {

			mode = buffer.getInt();
			flags = buffer.getInt();

			reserved1 = buffer.getInt();

			// Value sits at offset 12, after the first reserved int, not directly after flags.
			value = buffer.getInt();

			reserved2 = buffer.getInt();

			// not part of the received message
			this.reserved3 = 0;
			this.reserved4 = 0;

		} catch (BufferUnderflowException e) {
			throw new ShortPacketException(data.length, 20);
		}
	}

	@Override
	public CCommand toMessage() {

		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_SESSIONMODE, 20);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		buffer.putInt(mode);
		buffer.putInt(flags);
		buffer.putInt(reserved1);
		buffer.putInt(value);
		buffer.putInt(reserved2);

		BitRotator.rotateRight(msg);
		return msg;
	}
}
