/*
 * Builds a CMD_REQUESTKEEPALIVE2 command with a 24-byte little-endian body: the protocol version,
 * the keep-alive id, then four zero ints, after which the message is rotated right. Only the send
 * direction exists here, since no constructor parses a received message.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Request to send keep-alive packets to maintain an established connection.
 */
public class KeepAlive2Packet implements Packet {
	// currently always 1
	public final int protocolVersion = 1;
	// unused fields
	public final int padding1 = 0;
	public final int padding2 = 0;
	public final int padding3 = 0;
	public final int padding4 = 0;
	public final int keepAliveId;

	public KeepAlive2Packet(int keepAliveId) {
		this.keepAliveId = keepAliveId;
	}

	@Override
	public CCommand toMessage() {
		CCommand msg = CCommandFactory.createWithBodySize(CommandType.CMD_REQUESTKEEPALIVE2, 24);

		ByteBuffer buffer = ByteBuffer.wrap(msg.getBody());
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// The version sits before the id, at offsets 0 and 4, and the padding fills offsets 8 to
		// 23.
		buffer.putInt(protocolVersion);
		buffer.putInt(keepAliveId);
		buffer.putInt(padding1);
		buffer.putInt(padding2);
		buffer.putInt(padding3);
		buffer.putInt(padding4);

		BitRotator.rotateRight(msg);
		return msg;
	}
}
