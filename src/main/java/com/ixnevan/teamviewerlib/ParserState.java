package com.ixnevan.teamviewerlib;

/**
 * Used to keep track of the parsing state
 *
 */
enum ParserState {
	ReadCmdTypeAndParamCount,
	ReadParameterTypeAndCount,
	ReadParameterData
}
