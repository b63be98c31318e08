/*
 * Accumulates an MD5 hash. update accepts raw bytes, or strings converted by
 * HelperFuncs.encodeUtf16, and finish returns the 16-byte digest.
 */
package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 hash over strings and byte arrays
public class ByteBuilder
{
	private MessageDigest digest;

	public ByteBuilder()
	{
		try
		{
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			Logging.logError("CryptoHash", "create MD5 " + e.getMessage());
		}
	}

	public void update(String data)
	{
		update(HelperFuncs.encodeUtf16(data));
	}

	public void update(byte[] data)
	{
		digest.update(data);
	}

	/**
	 * digest also resets the MessageDigest, so the same instance can start a new hash.
	 */
	public byte[] finish()
	{
		return digest.digest();
	}
}
