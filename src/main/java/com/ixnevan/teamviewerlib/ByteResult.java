package com.ixnevan.teamviewerlib;

/**
 * Stores the result of a parameter query for a byte parameter.
 * IMPORTANT: If "length == 0" than the result is not valid!
 * length is set to 0, if no data is available.
 * @see BinaryCommand
 *
 */
public final class ByteResult {
	public int length = 0;
	public byte value;
}
