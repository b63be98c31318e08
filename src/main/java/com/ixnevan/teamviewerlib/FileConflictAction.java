/*
 * Lists the choices for resolving a file conflict, each with a one-byte code returned by getCode.
 */
package com.ixnevan.teamviewerlib;

public enum FileConflictAction {
	None(0x00),
	Overwrite(0x01),
	OverwriteAll(0x02),
	Resume(0x03),
	ResumeAll(0x04),
	Skip(0x05),
	SkipAll(0x06),
	Error(0x07);
	
	byte code;
	
	private FileConflictAction(int code) {
		this.code = (byte)code;
	}
	
	public final byte getCode() {
		return code;
	}
}
