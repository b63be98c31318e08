/*
 * Session kinds stored in history entries, matched there by name().
 */
package com.ixnevan.teamviewerlib;

public enum ConnectionType {
	Unknown,
	RemoteControl,
	FileTransfer,
	Presentation,
	Meeting;
}
