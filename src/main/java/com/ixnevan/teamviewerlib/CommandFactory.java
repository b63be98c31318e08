package com.ixnevan.teamviewerlib;

import java.util.Map;

/**
 * Classes implementing this interface must be able to create
 * BinaryCommands.
 *
 */
public interface CommandFactory {
		
	/**
	 * Creates a new BinaryCommand of the given type.
	 * @param commandType
	 * @return the new command
	 */
	BinaryCommand create(byte commandType);

	/** 
	 * Creates a new BinaryCommand of the given type with the given
	 * parameters.
	 */
	BinaryCommand create(byte commandType, Map parameters);
}
