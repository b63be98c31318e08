/*
 * Two phases of the UDP parser: waiting for a complete header, then waiting for the body.
 */
package com.ixnevan.teamviewerlib.connection.worker;

enum ParseState {
	ReadHeader,

	ReadData;
}
