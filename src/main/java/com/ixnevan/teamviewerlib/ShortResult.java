package com.ixnevan.teamviewerlib;

/**
 * Stores the result of a parameter query for a short parameter.
 * IMPORTANT: If "length == 0" than the result is not valid!
 * length is set to 0, if no data is available.
 * @see BinaryCommand
 *
 */
public final class ShortResult {
	public int length = 0;
	public short value;
}
