package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PBKDF2
{
	static
	{
		try
		{
			System.loadLibrary("teamviewer-aes");
		}
		catch (LinkageError e)
		{
			Logging.logError("PBKDF2", "!!!could not load AES Lib!!!");
			e.printStackTrace();
		}
	}

	public static byte[] deriveKey(int keyLength, byte[] saltBytes_, byte[] password_, int cycles_)
	{
		byte[] derivedKey = null;
		try
		{
			derivedKey = derive(keyLength, saltBytes_, password_, cycles_);
		}
		catch (UnsatisfiedLinkError e)
		{
			Logging.logError("PBKDF2", "derive key failed");
			e.printStackTrace();
			SessionManager manager = SessionManager.getInstance();
			manager.handleConnectionState(manager.getSessionId(), ConnectionState.ERROR_LOADING_NATIVE_LIBRARY);
			TVApplication.showToastById(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
		}

		return derivedKey;
	}

	private static native byte[] derive(int keyLength, byte[] saltBytes_, byte[] password_, int cycles_);

	public static byte[] deriveKeyDefault(byte[] saltBytes_,int cycles_)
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
			key = deriveKey(keyLength_, saltBytes_, digest.digest(HelperFuncs.intToLittleEndianBytes(cycles_)), 1000);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		return key;

	}
}
