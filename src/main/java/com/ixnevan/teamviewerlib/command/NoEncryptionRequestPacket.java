/*
 * Builds a CMD_REQUESTNOENCRYPTION command with a one-byte body that toMessage never writes,
 * leaving it as the factory created it.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

/**
 * Request to disable encryption.
 */
public class NoEncryptionRequestPacket implements Packet {

	@Override
	public CCommand toMessage() {
		return CCommandFactory.createWithBodySize(CommandType.CMD_REQUESTNOENCRYPTION, 1);
	}
}
