/*
 * Exposes a data packet's payload bytes, encoding code and encryption flag byte.
 */
package com.ixnevan.teamviewerlib.command;

public interface Payload {

	/** @return the payload */
	public abstract byte[] getPayload();

	public abstract byte getEncoding();

	public abstract byte getEncryptionFlag();

}
