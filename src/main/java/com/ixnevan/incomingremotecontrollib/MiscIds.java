/*
 * Two int constants written in decimal; the first equals 0x7f050000.
 */
package com.ixnevan.incomingremotecontrollib;

public final class MiscIds {

	public static final int keyboard = 2131034112;
	public static final int options = 2131034113;

}
