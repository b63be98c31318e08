/*
 * Lists file operations, each paired with a 16-bit int code.
 */
package com.ixnevan.teamviewerlib;

public enum FileOperation {
	Upload(0xFF00),
	CreateDir(0x01FF),
	Rename(0x02FF),
	Move(0x03FF),
	Delete(0x04FF),
	Download(0x0100);
	
	int code;
	
	private FileOperation(int code) {
		this.code = code;
	}
}
