/*
 * Encodes a CMD_CONNECTTOWAITINGTHREAD command from the connection fields held by the
 * CmdRequestConnect superclass. It writes them little-endian into a fixed 48-byte body, which is
 * then rotated right.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Command to connect to a waiting thread. */
public class ConnectToWaitingThreadPacket extends CmdRequestConnect {

	public ConnectToWaitingThreadPacket(int localId, int partnerId, byte[] authData,
			ConnectionType connectionType, int connectionFlags) {
		super(localId, partnerId, authData, connectionType, connectionFlags);
	}

	@Override
	public CCommand toMessage() {
		CCommand msg =
				CCommandFactory.createWithBodySize(CommandType.CMD_CONNECTTOWAITINGTHREAD, /*size*/48);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		buffer.putInt(localId);
		buffer.putInt(partnerId);
		// Bytes after the flags are left as the factory created them. If authData and the later
		// fields do not fit in 48 bytes, ByteBuffer throws BufferOverflowException.
		buffer.put(authData);
		buffer.put(partnerType.getValue());
		buffer.putInt(flags);

		BitRotator.rotateRight(msg);
		return msg;
	}
}
