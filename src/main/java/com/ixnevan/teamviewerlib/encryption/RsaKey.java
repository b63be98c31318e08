/*
 * Holds an RSA public key and, when available, its private key, and converts between JCA key
 * objects and a 148-byte little-endian key blob made of a 20-byte header and a byte-reversed
 * modulus. Public-only keys come from that blob; full pairs come from generate or from a PKCS#8
 * file that saveToFile writes and loadFromFile reads. encrypt and decrypt work in byte-reversed
 * 128-byte RSA blocks, while sign and verifySignature build and compare a padded MD5 block over
 * raw RSA. Keys parsed from a blob have a null private key, so decrypt, sign and saveToFile need a
 * generated or loaded key.
 */
package com.ixnevan.teamviewerlib.encryption;

import android.content.Context;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;

public class RsaKey {
	/**
	 * Only this array's length is used: 20 header bytes plus 128 modulus bytes gives 148, the
	 * exact size parseWindowsPublicKey accepts and toWindowsKeyData allocates.
	 */
	private static final byte[] publicKeyBlob = new byte[] { // Windows PUBLICKEYSTRUCT structure:
			0x06, // bType
			0x02, // bVersion
			0x00, 0x00, // wReserved
			(byte) 0x00, (byte) 0xa4, 0x00, 0x00, // aiKeyAlg
			0x52, 0x53, 0x41, 0x31, // "RSA1" in ASCII - this is the public
									// key magic
			0x00, 0x04, 0x00, 0x00, // bit_length
			0x01, 0x00, 0x01, 0x00, // public_exponent
			// modulus
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	};

	/**
	 * Same layout as the template above. defaultKey is parsed from it, getDefaultKeyBlob hands out
	 * this array itself rather than a copy, and SessionEncryption.initCiphers takes its first 48
	 * bytes as AES key and IV.
	 */
	private static final byte[] defaultPublicKeyBlob = new byte[] { // Windows
																	// PUBLICKEYSTRUCT
																	// structure:
			0x06, // bType
			0x02, // bVersion
			0x00, 0x00, // wReserved
			(byte) 0x00, (byte) 0xa4, 0x00, 0x00, // aiKeyAlg
			0x52, 0x53, 0x41, 0x31, // "RSA1" in ASCII - this is the public
									// key magic
			0x00, 0x04, 0x00, 0x00, // bit_length
			0x01, 0x00, 0x01, 0x00, // public_exponent
			// modulus
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
	
	};

	/**
	 * md5SignatureBlock places this directly before the 16-byte digest; its 18 bytes leave 128 - 3
	 * - 18 - 16 = 91 bytes of 0xff padding.
	 */
	private static final byte[] md5DigestInfoPrefix = new byte[] { 0x30, 0x20,
			0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xf7, 0x0d, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10 };

	/**
	 * Static fields initialise in textual order, so the blob arrays above must stay declared
	 * before this line. If parsing fails this is null, and getDefaultKey then returns null.
	 */
	private static RsaKey defaultKey = parseWindowsRsaKey(getDefaultKeyBlob());

	/**
	 * Read by encrypt, verifySignature and toWindowsKeyData.
	 */
	private RSAPublicKey publicKey;
    private RSAPrivateKey privateKey;

	private RsaKey(RSAPublicKey _publicKey, RSAPrivateKey _privateKey) {
		publicKey = _publicKey;
		privateKey = _privateKey;
	}

	public static RsaKey getDefaultKey() {
		return defaultKey;
	}

	/**
	 * Returns null, after logging, for null data or for a blob that parseWindowsPublicKey rejects.
	 * Otherwise the key can encrypt and verify but cannot decrypt or sign; parseWindowsRsaKey
	 * behaves the same way.
	 */
	public static RsaKey fromPublicKeyData(byte[] data) { // encrypt to data
															// (note: required
															// for decrypting
															// is the matching
															// private key)
			RSAPublicKey _publicKey = null;
			RsaKey _k = null;

			if(data == null) {
				Logging.logError("TV_RsaKey", "fromPublicKeyData data is null");
				return _k;
			}
			
			try {
				_publicKey = parseWindowsPublicKey(data);
				_k = new RsaKey(_publicKey, null);
			} catch (InvalidKeyException e) {
				Logging.logError("TV_RsaKey", "fromPublicKeyData "
						+ e.getMessage());
			}

			return _k;
		}

	/**
	 * Makes a 1024-bit pair with public exponent 65537 (F4), which is the size the fixed 128-byte
	 * blocks and 117-byte chunks below assume. Returns null if the provider fails.
	 */
	public static RsaKey generate() { // does generate a key pair
		RSAPrivateKey _privateKey = null;
		RSAPublicKey _publicKey = null;
		RsaKey _k = null;

		try {
			Logging.logInfo("TV_RsaKey", "generating new key pair");
			KeyPairGenerator _generator = KeyPairGenerator.getInstance("RSA");
			SecureRandom random = new SecureRandom();
			_generator.initialize(new RSAKeyGenParameterSpec(1024,
					RSAKeyGenParameterSpec.F4), random);
			KeyPair keypair = _generator.generateKeyPair();

			_publicKey = (RSAPublicKey) keypair.getPublic();
			_privateKey = (RSAPrivateKey) keypair.getPrivate();
			_k = new RsaKey(_publicKey, _privateKey);
			Logging.logInfo("TV_RsaKey", "generating new key pair done");
		} catch (GeneralSecurityException e) {
			Logging.logError("TV_RsaKey", "encrypt " + e.getMessage());
		}

		return _k;
	}

	/**
	 * Reads a PKCS#8 private key from the app's private file storage and rebuilds the public key
	 * from its modulus and public exponent, so only the private key has to be stored. Returns null
	 * when the file is missing, empty or cannot be parsed.
	 */
	public static RsaKey loadFromFile(String filename) {
		Context context = TVApplication.getInstance().getApplicationContext();
		FileInputStream inputStream;
		try {
			inputStream = context.openFileInput(filename);
		} catch (FileNotFoundException e) {
			Logging.logError("TV_RsaKey", "readFromFile open " + e.getMessage());
			return null;
		}

		RSAPublicKey _publicKey = null;
		RSAPrivateCrtKey _privateKey = null;

		try {
			// Only what a single read returns, at most 1000 bytes, is trimmed with copyOf and
			// passed to the key parser.
			byte[] inputData = new byte[1000];

			int bytesRead = inputStream.read(inputData);
			if (bytesRead <= 0) {
				Logging.logError("TV_RsaKey", "readFromFile bytesread = "
						+ bytesRead);
				return null;
			}

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Arrays.copyOf(inputData, bytesRead));
			_privateKey = (RSAPrivateCrtKey) keyFactory.generatePrivate(spec);

			RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(_privateKey
					.getModulus(), _privateKey.getPublicExponent());

			_publicKey = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

			return new RsaKey(_publicKey, _privateKey);
		} catch (IOException e) {
			Logging.logError("TV_RsaKey", "readFromFile read " + e.getMessage());
		} catch (GeneralSecurityException e) {
			Logging.logError("TV_RsaKey", "readFromFile import key "
					+ e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logging.logError("TV_RsaKey",
							"readFromFile close " + e.getMessage());
				}
			}
		}

		return null;
	}

	public static RsaKey parseWindowsRsaKey(byte[] data) {
			RsaKey key = null;
			if(data == null) {
				Logging.logError("TV_RsaKey", "parseWindowsRsaKey data is null");
				return key;
			}
			
			try {
				RSAPublicKey publicKey = parseWindowsPublicKey(data);
				key = new RsaKey(publicKey, null);
			} catch (InvalidKeyException e) {
				Logging.logError("TV_RsaKey", "parseWindowsRsaKey "
						+ e.getMessage());
			}

			return key;
		}

	public final static byte[] getDefaultKeyBlob() {
		return defaultPublicKeyBlob;
	}

	/**
	 * Checks the header field by field, reading little-endian, then builds the key from the
	 * byte-reversed modulus and the 32-bit exponent. It returns null only for null input; every
	 * other rejection, including a provider failure, surfaces as InvalidKeyException. Because the
	 * length check runs first, the fixed reads below cannot run past the end.
	 */
	private static RSAPublicKey parseWindowsPublicKey(byte[] fullKeyBlob)
			throws InvalidKeyException {
		RSAPublicKey _generatedPublic = null;
		if(fullKeyBlob == null) {
			Logging.logError("TV_RsaKey", "parseWindowsPublicKey data is null");
			return _generatedPublic;
		}

		if (fullKeyBlob.length != publicKeyBlob.length) {
			Logging.logError("TV_RsaKey", "parseWindowsPublicKey invalid length="
					+ fullKeyBlob.length);
			throw new InvalidKeyException("invalid length");
		}

		ByteBuffer buffer = ByteBuffer.wrap(fullKeyBlob);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		if (buffer.get() != 0x06) { // bType
			throw new InvalidKeyException("invalid bType");
		}
		if (buffer.get() != 0x02) { // bVersion
			throw new InvalidKeyException("invalid bVersion");
		}
		buffer.position(buffer.position() + 2); // skip wReserved
		buffer.position(buffer.position() + 4); // skip aiKeyAlg

		// The bytes 0x52 0x53 0x41 0x31 read little-endian give 0x31415352.
		int pubKeyMagic = buffer.getInt();
		if (pubKeyMagic != 0x31415352) { // "RSA1"
			throw new InvalidKeyException("invalid magic");
		}

		int bitLength = buffer.getInt();
		// The 1024 cap keeps the modulus read inside the 128 bytes the length check guarantees:
		// 1024 / 8 = 128 bytes, ending exactly at offset 148.
		if (bitLength < 0 || bitLength > 1024) {
			throw new InvalidKeyException("invalid bit length");
		}
		// Read little-endian, so blob bytes 01 00 01 00 give 65537.
		int publicExponent = buffer.getInt();
		// The extra byte stays zero and becomes the leading byte after reversal, so BigInteger
		// reads the modulus as positive even when its top bit is set. For 1024 bits the array is
		// 129 bytes with 128 of them filled.
		byte[] modulusBytes = new byte[bitLength / 8 + 1];
		buffer.get(modulusBytes, 0, modulusBytes.length - 1); // without
																// padding
		byte[] endianAwareModulus = HelperFuncs.reverseBytes(modulusBytes);
		try {
			KeyFactory fact = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(new BigInteger(
					endianAwareModulus), BigInteger.valueOf(publicExponent));
			_generatedPublic = (RSAPublicKey) fact
					.generatePublic(publicKeySpec);
		} catch (GeneralSecurityException e) {
			Logging.logError("TV_RsaKey", "parseWindowsPublicKey "
					+ e.getMessage());
			throw new InvalidKeyException(e.getMessage());
		}
		return _generatedPublic;
	}

	/**
	 * Writes the PKCS#8 encoding of the private key to app-private storage in the form
	 * loadFromFile reads back, replacing any existing file. Returns false when opening or writing
	 * fails; a failed close is only logged and does not change the result.
	 */
	public boolean saveToFile(String filename) {
		boolean res = true;

		Context context = TVApplication.getInstance().getApplicationContext();

		FileOutputStream outputStream;
		try {
			outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			Logging.logError("TV_RsaKey",
					"saveToFile open " + e.getMessage());
			return false;
		} catch (Exception e) {
			Logging.logError("TV_RsaKey",
					"saveToFile open " + e.getMessage());
			return false;
		}

		try {
			outputStream.write(privateKey.getEncoded());
		} catch (IOException e) {
			Logging.logError("TV_RsaKey", "saveToFile write " + e.getMessage());
			res = false;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				Logging.logError("TV_RsaKey",
						"saveToFile close " + e.getMessage());
				e.printStackTrace();
			}
		}

		return res;
	}

	/**
	 * Reverses the little-endian signature to big-endian and applies the raw public-key operation.
	 * It returns true only when the recovered block ends with the MD5 digest of data and also
	 * equals the whole block md5SignatureBlock builds. Null inputs, a length other than 128 and
	 * provider failures give false.
	 */
	public boolean verifySignature(byte[] data, byte[] signature) {
		byte[] endianAwareSignature;
		byte[] rawSignature;
		byte[] myDigest;
		Cipher signCipher;
		boolean hashEquals = true;
		boolean res = false;

		if (data == null) {
			Logging.logError("TV_RsaKey", "verifySignature data is null");
			return res;
		} else if (signature == null) {
			Logging.logError("TV_RsaKey", "verifySignature signature is null");
			return res;
		} else if (signature.length != 128) {
			Logging.logError("TV_RsaKey", "verifySignature invalid signature length");
			return res;
		}

		endianAwareSignature = HelperFuncs.reverseBytes(signature);

		try {
			signCipher = Cipher.getInstance("RSA/ECB/NoPadding");
			signCipher.init(Cipher.DECRYPT_MODE, publicKey);
			rawSignature = signCipher.doFinal(endianAwareSignature);

			MessageDigest md = MessageDigest.getInstance("MD5");
			myDigest = md.digest(data);
			// The digest sits at the end of the block; for 128 bytes and a 16-byte MD5 digest the
			// comparison starts at offset 112.
			int padOffset = (rawSignature.length - myDigest.length);
			for (int i = 0; i < myDigest.length; ++i) {
				if (rawSignature[padOffset + i] != myDigest[i]) {
					hashEquals = false;
					break;
				}
			}
			res = hashEquals && MessageDigest.isEqual(rawSignature, md5SignatureBlock(myDigest));
		} catch (GeneralSecurityException e) {
			Logging.logError("TV_RsaKey", "verifySignature " + e.getMessage());
		}

		return res;
	}

	/**
	 * Builds the 128-byte block that sign encrypts and verifySignature compares against: 00 01,
	 * then 91 bytes of 0xff, then 00, the 18-byte prefix and the 16-byte digest, giving 2 + 91 + 1
	 * + 18 + 16 = 128.
	 */
	private static byte[] md5SignatureBlock(byte[] digest) {
		ByteBuffer buffer = ByteBuffer.allocate(1024 / 8);
		buffer.put((byte) 0);
		buffer.put((byte) 1);
		final int paddingSize = 1024 / 8 - 3 - md5DigestInfoPrefix.length
				- digest.length;
		for (int i = 0; i < paddingSize; ++i) {
			buffer.put((byte) 0xff);
		}
		buffer.put((byte) 0);
		buffer.put(md5DigestInfoPrefix);
		buffer.put(digest);
		return buffer.array();
	}

	/**
	 * Inverse of parseWindowsPublicKey. It writes the same header, a bit length of 1024 for every
	 * key, the exponent as a little-endian int and the modulus in reversed byte order.
	 */
	public byte[] toWindowsKeyData() {
		ByteBuffer buffer = ByteBuffer.allocate(publicKeyBlob.length);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put((byte) 0x06); // bType
		buffer.put((byte) 0x02); // bVersion
		buffer.putShort((short) 0); // wReserved
		buffer.putInt(0x0000a400); // aiKeyAlg
		buffer.putInt(0x31415352); // "RSA1"
		final int bitLength = 1024;
		buffer.putInt(bitLength); // bitlen
		buffer.putInt((int) publicKey.getPublicExponent().intValue()); // publicExponent
		byte[] modulusBuffer = publicKey.getModulus().toByteArray();
		if (modulusBuffer.length != bitLength / 8 + 1) {
			assert false;
		}
		// skip the leading sign byte
		final int from = modulusBuffer.length - bitLength / 8;
		// toByteArray of a positive 1024-bit modulus with its top bit set has 129 bytes, the first
		// being a zero sign byte. Then from = 129 - 128 = 1, so the loop writes bytes 128 down to
		// 1 and drops the sign byte.
		for (int i = modulusBuffer.length - 1; i >= from; --i) {
			buffer.put(modulusBuffer[i]);
		}
		return buffer.array();
	}

	/**
	 * Returns null for null or empty input and on provider failure. Data is cut into 117-byte
	 * chunks, which is 128 less the 11 bytes PKCS#1 padding needs, and each chunk's 128-byte
	 * ciphertext is stored byte-reversed at offset 128 times its index.
	 */
	public byte[] encrypt(byte[] data) {
		byte[] ciphertext = null;

		if (data == null || data.length == 0)
			return null;

		try {
			Cipher ECipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			ECipher.init(Cipher.ENCRYPT_MODE, publicKey);

			// 1024 bit = 128 byte block size with 117 byte max data block
			final int blockSize = 117;
			// This is ceiling division: 250 bytes give (249 / 117) + 1 = 3 blocks and 384 output
			// bytes, and SessionEncryption's 152 bytes of key material give 2 blocks and 256
			// bytes.
			final int numBlocks = ((data.length - 1) / blockSize) + 1;
			ciphertext = new byte[numBlocks * 128];
			for (int curBlock = 0; curBlock < numBlocks; ++curBlock) {
				int srcLen = 117;
				// True only for a short final chunk; for 250 bytes, block 2 takes 250 % 117 = 16
				// bytes. For 234 bytes the test fails at block 1, so the modulo never yields zero.
				if ((curBlock + 1) * blockSize > data.length) {
					srcLen = data.length % blockSize;
				}
				byte[] currentPlaintext = ECipher.doFinal(data, curBlock
						* blockSize, srcLen);
				HelperFuncs.copyReversed(currentPlaintext, 0, ciphertext,
						curBlock * 128, 128);
			}
		} catch (GeneralSecurityException e) {
			Logging.logError("TV_RsaKey", "encrypt " + e.getMessage());
			ciphertext = null;
		}
		return ciphertext;
	}

	/**
	 * Reverses each 128-byte block back to big-endian, decrypts it with the private key and joins
	 * the plaintexts in order. Only whole blocks are processed, and the assert runs only with
	 * assertions enabled. Any failing block makes the whole result null.
	 */
	public byte[] decrypt(byte[] encrypted) {
		byte[] plaintext = null;

		if (encrypted == null || encrypted.length == 0)
			return null;

		try {
			Cipher DCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			DCipher.init(Cipher.DECRYPT_MODE, privateKey);
			assert encrypted.length % 128 == 0;
			// 1024 bit = 128 byte block
			ArrayList<byte[]> bytelist = new ArrayList<byte[]>();
			int totalLen = 0;
			for (int curBlock = 0; curBlock < encrypted.length / 128; ++curBlock) {
				byte[] encrBlock = new byte[128];
				HelperFuncs.copyReversed(encrypted, curBlock * 128, encrBlock, 0, 128);
				byte[] curPlaintext = DCipher.doFinal(encrBlock);
				totalLen += curPlaintext.length;
				bytelist.add(curPlaintext);
			}
			plaintext = new byte[totalLen];
			int copyPos = 0;
			for (byte[] curBlock : bytelist) {
				System.arraycopy(curBlock, 0, plaintext, copyPos, curBlock.length);
				copyPos += curBlock.length;
			}

		} catch (GeneralSecurityException e) {
			Logging.logError("TV_RsaKey", "decrypt " + e.getMessage());
			plaintext = null;
		} catch (RuntimeException e) {
			Logging.logError("TV_RsaKey", "decrypt " + e.getMessage());
			plaintext = null;
		}

		return plaintext;
	}

	/**
	 * Encrypts data to this key, signs the ciphertext with the device's own key and packs the
	 * result little-endian as payload length, payload, signature length, signature. A null
	 * signature is written as length 0. For 152 bytes of key material the result is 4 + 256 + 4 +
	 * 128 = 392 bytes, which is what SessionEncryption.verifyAndDecryptKey unpacks.
	 */
	public byte[] encryptAndSign(byte[] data) {
		byte[] payload = encrypt(data);
		if(payload == null) {
			return null;
		}
		DeviceSettings settings = DeviceSettings.getInstance();
		int payloadLen = payload.length;
		byte[] signature = settings.getSecretKey().sign(payload);
		int signatureLen = signature != null ? signature.length : 0;
		ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE
				+ Integer.SIZE / Byte.SIZE + payloadLen + signatureLen);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(payloadLen);
		buffer.put(payload);
		buffer.putInt(signatureLen);
		if (signature != null)
			buffer.put(signature);
		byte[] result = buffer.array();
		return result;
	}

	/**
	 * Hashes data with MD5, pads the hash with md5SignatureBlock, applies the raw private-key
	 * operation and reverses the result to the little-endian form verifySignature expects. Returns
	 * null on provider failure.
	 */
	public byte[] sign(byte[] data) {
		byte[] signature = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(data);

			Cipher signCipher = Cipher.getInstance("RSA/ECB/NoPadding");

			signCipher.init(Cipher.ENCRYPT_MODE, privateKey);

			byte[] rawSignature = md5SignatureBlock(digest);
			byte[] encryptedSignature = signCipher.doFinal(rawSignature);
			signature = HelperFuncs.reverseBytes(encryptedSignature);
		} catch (GeneralSecurityException e) {
			Logging.logError("TV_RsaKey", "sign " + e.getMessage());
		}
		return signature;
	}
}
