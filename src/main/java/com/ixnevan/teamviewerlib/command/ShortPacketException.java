/*
 * Takes the actual size first, then the expected size: arguments (5, 8) give "8 bytes expected but
 * only 5 available!".
 */
package com.ixnevan.teamviewerlib.command;

public class ShortPacketException extends Exception {

	public ShortPacketException(int actual, int expected) {
		super(expected + " bytes expected but only " + actual + " available!");
	}
}
