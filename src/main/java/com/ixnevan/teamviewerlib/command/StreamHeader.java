/*
 * Extracts stream routing information from a received command. A CMD_DATA_STREAM body is read as
 * the first 12 bytes of the StreamPacket layout, so route holds the value StreamPacket writes as
 * its packet id. Any other command falls back to its CommandHeader payload or to fixed defaults.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandData;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;
import com.ixnevan.teamviewerlib.packetloss.SequenceNumber;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StreamHeader {

	public final short flags;
	public final SequenceNumber route;
	public final int streamId;

	public StreamHeader(CCommand msg) throws ShortPacketException {

		if (msg.getType() == CommandType.CMD_DATA_STREAM) {

			final byte[] data = msg.getBody();

			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			try {

				buffer.getShort(); // header length
				this.flags = buffer.getShort();
				this.route = new SequenceNumber(buffer.getInt() & 0xffffffff);
				this.streamId = buffer.getInt();

			} catch (BufferUnderflowException e) {
				throw new ShortPacketException(data.length, 12);
			}

		} else {

			final CommandData buffer = msg.getPayload();

			// Commands carrying a CommandHeader get stream id -1 and its tertiary buffer as route.
			// All others get stream id 0 and SequenceNumber.NULL.
			if ((buffer != null) && (buffer instanceof CommandHeader)) {
				this.streamId = -1;
				this.route = ((CommandHeader) buffer).getTertiaryBuffer();

			} else {
				this.streamId = 0;
				this.route = SequenceNumber.NULL;
			}

			this.flags = 0;
		}
	}
}
