package com.ixnevan.teamviewerlib;

/**
 * Stores the result of a parameter query for a raw byte-array parameter.
 * If the parameter is missing, length is 0 and value is null.
 * @see BinaryCommand
 *
 */
public class BytesResult extends ParamResult {
	// only used to aid type checking
}
