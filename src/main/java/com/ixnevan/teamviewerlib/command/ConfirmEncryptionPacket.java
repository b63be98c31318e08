/*
 * Builds a CMD_CONFIRMENCRYPTION command whose body size is requested from the factory as zero.
 */
package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

/**
 * Confirms encryption.
 */
public class ConfirmEncryptionPacket implements Packet {

	@Override
	public CCommand toMessage() {
		return CCommandFactory.createWithBodySize(CommandType.CMD_CONFIRMENCRYPTION, 0);
	}
}
