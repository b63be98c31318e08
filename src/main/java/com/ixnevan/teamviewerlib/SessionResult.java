/*
 * Session outcomes stored in history entries, matched there by name().
 */
package com.ixnevan.teamviewerlib;

public enum SessionResult {
	Unknown,
	LoginSucceeded,
	LoginFailed,
	Ended,
	Interrupted;
}
