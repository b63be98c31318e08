package com.ixnevan.teamviewerlib;

/**
 * Stores the result of a parameter query for an int parameter.
 * IMPORTANT: If "length == 0" than the result is not valid!
 * length is set to 0, if no data is available.
 * @see BinaryCommand
 *
 */
public final class IntResult {
	public int length = 0;
	public int value;
}
