package com.ixnevan.teamviewerlib;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands every decoded command byte to TVCommand, whatever its value.
 */
public class PacketEnvelope implements CommandFactory {

	@Override
	public BinaryCommand create(byte commandType) {
		return new TVCommand(commandType, new HashMap());
	}

	@Override
	public BinaryCommand create(byte commandType, Map parameters) {
		return new TVCommand(commandType, parameters);
	}

}
