package com.ixnevan.teamviewerlib;

/**
 * Stores the result of a parameter query for a string parameter.
 * If the parameter is missing, length is 0 and value is an empty string.
 * @see BinaryCommand
 *
 */
public class StringResult extends ParamResult {
	// only used to aid type checking
}
