/*
 * Derives keys with PBKDF2 using HMAC-SHA1. The four-argument deriveKey calls the native derive
 * when the library loaded and otherwise uses a Java version. deriveKey(salt, cycles) and
 * deriveKeyWithLength build a password from cycles_ and pass it through the four-argument method.
 */
package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PBKDF2
{
	/**
	 * Cleared by the static loader on failure, after which deriveKey uses deriveJava.
	 */
	private static boolean nativeLoaded = true;

	static
	{
		try
		{
			System.loadLibrary("teamviewer-aes");
		}
		catch (LinkageError e)
		{
			nativeLoaded = false;
			Logging.logError("PBKDF2", "!!!could not load AES Lib!!!");
			e.printStackTrace();
		}
	}

	public static byte[] deriveKey(int keyLength, byte[] saltBytes_, byte[] password_, int cycles_)
	{
		byte[] derivedKey = null;
		try
		{
			derivedKey = nativeLoaded ? derive(keyLength, saltBytes_, password_, cycles_) : deriveJava(keyLength, saltBytes_, password_, cycles_);
		}
		catch (UnsatisfiedLinkError e)
		{
			// Reached when a native symbol is missing: the session is set to an error state, a
			// toast is shown, and null is returned.
			Logging.logError("PBKDF2", "derive key failed");
			e.printStackTrace();
			SessionManager manager = SessionManager.getInstance();
			manager.handleConnectionState(manager.getSessionId(), ConnectionState.ERROR_LOADING_NATIVE_LIBRARY);
			TVApplication.showToastById(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
		}

		return derivedKey;
	}

	private static native byte[] derive(int keyLength, byte[] saltBytes_, byte[] password_, int cycles_);

	// PBKDF2-HMAC-SHA1 (RFC 2898) in Java, used when the native library is missing
	private static byte[] deriveJava(int keyLength, byte[] saltBytes_, byte[] password_, int cycles_)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(password_, "HmacSHA1"));
			byte[] key = new byte[keyLength];
			// Each block yields 20 bytes, so a keyLength of 32 takes 20 bytes from block 1 and 12
			// from block 2.
			for (int block = 1, pos = 0; pos < keyLength; block++)
			{
				mac.update(saltBytes_);
				// U1 is the HMAC over the salt followed by the block index as 4 big-endian bytes.
				// doFinal resets the Mac, leaving it keyed for the next round.
				byte[] u = mac.doFinal(ByteBuffer.allocate(4).putInt(block).array());
				byte[] t = u.clone();
				// A cycles_ value of 1 or less keeps U1 alone.
				for (int c = 1; c < cycles_; c++)
				{
					u = mac.doFinal(u);
					for (int j = 0; j < t.length; j++)
						t[j] ^= u[j];
				}
				int n = Math.min(t.length, keyLength - pos);
				System.arraycopy(t, 0, key, pos, n);
				pos += n;
			}
			return key;
		}
		catch (GeneralSecurityException e)
		{
			Logging.logError("PBKDF2", "deriveJava " + e.getMessage());
			return null;
		}
	}

	public static byte[] deriveKey(byte[] saltBytes_,int cycles_)
	{
		return deriveKeyWithLength(saltBytes_,cycles_,32);
	}

	public static byte[] deriveKeyWithLength(byte[] saltBytes_,int cycles_,int keyLength_)
	{
		byte[] key = null;
		MessageDigest digest;
		try
		{
			digest = MessageDigest.getInstance("SHA1");
			// The password is the SHA-1 of the bytes that HelperFuncs.intToLittleEndianBytes gives
			// for cycles_. Iterations are fixed at 1000, so cycles_ changes the password, not the
			// amount of work.
			key = deriveKey(keyLength_, saltBytes_, digest.digest(HelperFuncs.intToLittleEndianBytes(cycles_)), 1000);
		}
		catch (NoSuchAlgorithmException e)
		{
			// If SHA-1 is unavailable, the stack trace is printed and null is returned.
			e.printStackTrace();
		}

		return key;

	}
}
