package com.ixnevan.teamviewerlib;

/**
 * Stores the result of a parameter query for a boolean parameter.
 * IMPORTANT: If "length == 0" than the result is not valid!
 * @see BinaryCommand
 *
 */
public class BoolResult extends ParamResult {
	// only used to aid type checking
}
