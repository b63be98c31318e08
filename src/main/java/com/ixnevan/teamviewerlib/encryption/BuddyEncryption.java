/*
 * Provides AES-CBC without padding, using separate encrypt and decrypt Cipher objects built from
 * the same key and IV. The factories either generate the key randomly, take it from the caller, or
 * take both key and IV from the caller. decryptBytes derives a key and IV from RsaKey's default
 * key blob and an id, then decrypts a buffer in one step. encrypt pads input with zeros up to
 * whole 16-byte blocks. Each encrypt or decrypt call starts again from the initial IV, because
 * doFinal returns the cipher to its initialized state.
 */
package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.Logging;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES CBC encryption without padding
public class BuddyEncryption extends CipherBase
{
	protected final Cipher encryptor;
	protected final Cipher decryptor;

	protected BuddyEncryption(Cipher encryptor, Cipher decryptor,
			final SecretKey key, byte[] iv)
	{
		super(key, iv);
		this.encryptor = encryptor;
		this.decryptor = decryptor;
	}

	public static BuddyEncryption newRandomKeyCipher(int keyLengthBits)
	{
		try
		{
			SecretKey k = generateKey(keyLengthBits);
			// The IV is the new 16-byte array as allocated, and the same array is stored for
			// getIv.
			byte[] iVector = new byte[16]; // block size is always 16, regardless
											// of AES key size

			IvParameterSpec spec = new IvParameterSpec(iVector);
			Cipher encryptor = Cipher.getInstance("AES/CBC/NoPadding");
			encryptor.init(Cipher.ENCRYPT_MODE, k, spec);
			Cipher decryptor = Cipher.getInstance("AES/CBC/NoPadding");
			decryptor.init(Cipher.DECRYPT_MODE, k, spec);

			final BuddyEncryption result = new BuddyEncryption(encryptor,
					decryptor, k, iVector);
			return result;
		}
		catch (GeneralSecurityException e)
		{
			Logging.logError("TV_AesCbcCipher", "newCipher keylen=" + keyLengthBits + " " + e.getMessage());
			return null;
		}
	}

	public static BuddyEncryption fromKey(byte[] keyBytes)
	{
		try
		{
			final byte[] ivBytes = new byte[16]; // block size is always 16,
													// regardless of AES key
													// size
			final SecretKeySpec k = new SecretKeySpec(keyBytes, "AES");

			final IvParameterSpec spec = new IvParameterSpec(ivBytes);
			// An AES key of invalid length makes init throw, which is caught and returns null.
			Cipher encryptor = Cipher.getInstance("AES/CBC/NoPadding");
			encryptor.init(Cipher.ENCRYPT_MODE, k, spec);
			Cipher decryptor = Cipher.getInstance("AES/CBC/NoPadding");
			decryptor.init(Cipher.DECRYPT_MODE, k, spec);

			final BuddyEncryption result = new BuddyEncryption(encryptor,
					decryptor, k, ivBytes);
			return result;
		}
		catch (GeneralSecurityException e)
		{
			Logging.logError("TV_AesCbcCipher", "newCipher key/iv " + e.getMessage());
			return null;
		}
	}

	public static BuddyEncryption fromKeyAndIv(byte[] keyBytes, byte[] ivBytes)
	{
		try
		{
			final SecretKeySpec k = new SecretKeySpec(keyBytes, "AES");
			final IvParameterSpec spec = new IvParameterSpec(ivBytes);
			Cipher encryptor = Cipher.getInstance("AES/CBC/NoPadding");
			encryptor.init(Cipher.ENCRYPT_MODE, k, spec);
			Cipher decryptor = Cipher.getInstance("AES/CBC/NoPadding");
			decryptor.init(Cipher.DECRYPT_MODE, k, spec);

			final BuddyEncryption result = new BuddyEncryption(encryptor,
					decryptor, k, ivBytes);
			return result;
		}
		catch (GeneralSecurityException e)
		{
			Logging.logError("TV_AesCbcCipher", "newCipher key/iv " + e.getMessage());
			return null;
		}
	}

	public static byte[] decryptBytes( byte[] decData, int uid )
	{
		byte[] retval = null;

		// CBC without padding needs whole blocks, so other lengths are rejected before any cipher
		// is built.
		if( decData.length % 16 != 0 )
		{
			Logging.logError( "TV_AesCbcCipher", "deCryptByteArray() invalid length=" + decData.length );
			return null;
		}
		BuddyEncryption pCipher = createCipher( decData, uid );
		if( pCipher != null )
		{
			// The whole buffer is decrypted, so the output has the same length as the input.
			retval = pCipher.decrypt( decData, 0, decData.length );
		}
		return retval;
	}

	private static BuddyEncryption createCipher( final byte[] pPacketBuf,
			final int id )
	{

		ByteBuffer buf = ByteBuffer.allocate( 16 );
		ByteBuffer enc = ByteBuffer.allocate( 16 );

		final byte[] key;
		final byte[] iv;
		// For a nonzero id, the key is the id as 4 little-endian bytes followed by blob bytes 0 to
		// 11. For example, id 5 gives 05 00 00 00 followed by those 12 bytes.
		if( id != 0 )
		{
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.putInt(id);
			buf.put( RsaKey.getDefaultKeyBlob(), 0, 12 );
			// The IV is always blob bytes 16 to 31, whatever the id.
			enc.put(RsaKey.getDefaultKeyBlob(), 16, 16);
		}
		else
		{
			// Id 0 uses blob bytes 0 to 15 unchanged as the key.
			buf.put(RsaKey.getDefaultKeyBlob(), 0, 16);
			enc.put(RsaKey.getDefaultKeyBlob(), 16, 16);
		}
		key = buf.array();
		iv = enc.array();

		return fromKeyAndIv(key, iv);
	}

	public byte[] encrypt(byte[] plainBytes, int offset, int length)
	{
		try
		{
			if (length % 16 == 0)
			{
				return encryptor.doFinal(plainBytes, offset, length);
			}
			else
			{
				// A partial block is copied into a zero-filled buffer rounded up, so 20 bytes
				// become 32. decrypt returns the padded length, so callers need the original
				// length to strip the padding.
				int paddedSize = ((length / 16) + 1) * 16;
				byte[] tmp = new byte[paddedSize];
				System.arraycopy(plainBytes, offset, tmp, 0, length);

				return encryptor.doFinal(tmp);
			}
		}
		catch (GeneralSecurityException e)
		{
			Logging.logError("TV_AesCbcCipher", "encrypt " + e.getMessage());
			return null;
		}
	}

	public byte[] decrypt(byte[] encryptedBytes, int offset, int length)
	{
		try
		{
			// The length must be a multiple of 16. Otherwise doFinal throws, which is logged and
			// returns null.
			return decryptor.doFinal(encryptedBytes, offset, length);
		}
		catch (GeneralSecurityException e)
		{
			Logging.logError("TV_AesCbcCipher", "decrypt " + e.getMessage());
			return null;
		}
	}
}
