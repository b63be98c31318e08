/*
 * Holds two consecutive int constants for menu names, 0x7f0d0000 and 0x7f0d0001.
 */
package com.ixnevan.incomingremotecontrollib;

public final class MenuIds {
	public static final int empty_menu = 0x7f0d0000;
	public static final int qs_menu = 0x7f0d0001;
}
