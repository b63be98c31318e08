/*
 * Builds an acknowledgement command of type CMD_ACK that has no body, using the factory's
 * empty-command helper.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

/**
 * Generic acknowledge packet.
 */
public class AckPacket implements Packet {

	@Override
	public CCommand toMessage() {
		return CCommandFactory.createEmpty(CommandType.CMD_ACK);
	}
}
