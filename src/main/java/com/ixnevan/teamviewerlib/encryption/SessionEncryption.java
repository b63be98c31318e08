/*
 * Sets up one AES-OFB cipher for each direction of a connection and exchanges their keys under
 * RSA. The requesting side's createEncryptionRequest makes random ciphers, packs their keys and
 * IVs into 152 bytes, encrypts and signs them for the peer key in peerInfo.payload, and adds an
 * encrypted test text. The receiving side's acceptEncryptionRequest verifies against a key fetched
 * through MasterConnector, decrypts with the device key and checks the test text. encrypt and
 * decrypt use whichever ciphers were installed last, so one of these calls or initCiphers must run
 * first.
 */
package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.CmdRequestEncryption;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.connection.MasterConnector;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SessionEncryption {
	private AesOfbCipher encryptCipher;
	private AesOfbCipher decryptCipher;
	private final ConnectResult peerInfo;

	public SessionEncryption(ConnectResult peerInfo) {
		this.peerInfo = peerInfo;
	}

	/**
	 * Fetches the partner's signature key, unpacks the layout RsaKey.encryptAndSign writes, and
	 * decrypts the key data with the device key only after the signature over the encrypted bytes
	 * checks out. Returns null at the first failing step.
	 */
	private byte[] verifyAndDecryptKey(byte[] keyBuffer, int decryptedKeyLen,
			int partnerId) {
		byte[] keyData;
		byte[] pubKeyData = null;
		RsaKey otherKey = null;
		byte[] decrypted = null;

		MasterConnector master = new MasterConnector();
		pubKeyData = master.getSignatureKey(partnerId);
		if (pubKeyData == null) {
			Logging.logError("SessionEncryption",
					"unable to retrieve signature key for " + partnerId);
			return decrypted;
		}

		RsaKey ownKey = DeviceSettings.getInstance().getPublicKey();
		if (ownKey == null) {
			Logging.logError("SessionEncryption",
					"unable to get own encryption key");
			return decrypted;
		}

		otherKey = RsaKey.fromPublicKeyData(pubKeyData);
		if (otherKey == null) {
			Logging.logError("SessionEncryption",
					"unable to build encryption object from key data");
			return decrypted;
		}

		ByteBuffer buffer = ByteBuffer.wrap(keyBuffer);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		int keyDataLen = buffer.getInt();
		// The bound keeps 4 bytes for the signature length field; for a 392-byte buffer 388 bytes
		// remain, so a length of 256 passes and the next read finds 128.
		if (keyDataLen < 0 || keyDataLen > buffer.remaining() - 4) {
			Logging.logError("SessionEncryption",
					"invalid key data length " + keyDataLen);
			return decrypted;
		}
		keyData = new byte[keyDataLen];
		buffer.get(keyData);
		int signatureLen = buffer.getInt();
		if (signatureLen < 0 || signatureLen > buffer.remaining()) {
			Logging.logError("SessionEncryption",
					"invalid signature length " + signatureLen);
			return decrypted;
		}
		byte[] signature = new byte[signatureLen];
		buffer.get(signature);

		// verify signature; the key is only decrypted if it is signed by the partner
		if (!otherKey.verifySignature(keyData, signature)) {
			Logging.logError("SessionEncryption",
					"signature verification failed");
			return decrypted;
		}
		decrypted = ownKey.decrypt(keyData);

		return decrypted;
	}

	/**
	 * Lays out 152 bytes: encrypt key at 0-31, encrypt IV at 32-47, decrypt key at 76-107 and
	 * decrypt IV at 108-123, with every other byte zero. Both ciphers must be set before this
	 * runs.
	 */
	private final byte[] buildKeyMaterial() {
		byte[] keyMaterial = new byte[152];

		byte[] keyData = encryptCipher.getKeyBytes();
		assert keyData.length == 32;
		System.arraycopy(keyData, 0, keyMaterial, 0, 32);
		keyData = encryptCipher.getIv();
		System.arraycopy(keyData, 0, keyMaterial, 32, 16);

		keyData = decryptCipher.getKeyBytes();
		assert keyData.length == 32;
		System.arraycopy(keyData, 0, keyMaterial, 76, 32);
		keyData = decryptCipher.getIv();
		System.arraycopy(keyData, 0, keyMaterial, 108, 16);

		return keyMaterial;
	}

	/**
	 * Returns null when there is no peer key blob or when any step fails; ciphers created before
	 * the failure stay installed.
	 */
	public final Packet createEncryptionRequest() {
		Packet encryptionRequest = null;

		if (peerInfo.payload == null) {
			return encryptionRequest;
		}

		// 256 is the key size in bits, so acceptEncryptionRequest takes 256 / 8 + 16 = 48 bytes of
		// key and IV per direction.
		int sessionID = 0x100;
		boolean msbFirst = true;

		encryptCipher = AesOfbCipher.newRandomCipher(sessionID, msbFirst);
		if (encryptCipher == null) {
			Logging.logError("SessionEncryption",
					"requestEncryption: encrypt cipher");
			return encryptionRequest;
		}

		decryptCipher = AesOfbCipher.newRandomCipher(sessionID, msbFirst);
		if (decryptCipher == null) {
			Logging.logError("SessionEncryption",
					"requestEncryption: decrypt cipher");
			return encryptionRequest;
		}

		byte[] keyMaterial = buildKeyMaterial();

		RsaKey key = RsaKey.fromPublicKeyData(peerInfo.payload);
		if (key == null) {
			Logging.logError("SessionEncryption",
					"requestEncryption: unable to build key from peer data");
			return encryptionRequest;
		}
		byte[] encodedData = key.encryptAndSign(keyMaterial);
		if (encodedData == null) {
			Logging.logError("SessionEncryption",
					"requestEncryption: encryptAndSign failed");
			return encryptionRequest;
		}
		// Encrypted with the new encrypt cipher, so the receiver can show that it recovered the
		// same key.
		byte[] partnerTestText = HelperFuncs.toAsciiBytes("TEST\0");
		byte[] encryptedPartnerTestText = encrypt(partnerTestText);

		encryptionRequest = new CmdRequestEncryption(sessionID, encodedData,
				encryptedPartnerTestText);
		return encryptionRequest;
	}

	/**
	 * Only version 1 is accepted. The peer's encrypt key and IV become this side's decrypt cipher,
	 * and the peer's decrypt key becomes this side's encrypt cipher. The encrypt cipher is
	 * installed only after the test text decrypts correctly; a failed test leaves the new decrypt
	 * cipher in place.
	 */
	public final boolean acceptEncryptionRequest(CmdRequestEncryption request,
			int localId, int partnerId) {
		byte[] keyBuf;
		boolean accepted = false;

		if (request.version != 1) { // only RSA with AES is supported
			Logging.logError("SessionEncryption", "unsupported encryption mode "
					+ request.version);
			return accepted;
		}

		int blockLen = request.sessionId / 8;
		int keyLen = blockLen + 16;

		keyBuf = verifyAndDecryptKey(request.publicKey, request.keyLength,
				partnerId);
		if (keyBuf != null) {
			byte[] keyData1 = new byte[keyLen];
			// The decrypted buffer must hold at least 76 + keyLen bytes, which is 124 for a
			// 256-bit key, matching the offsets buildKeyMaterial uses.
			System.arraycopy(keyBuf, 0, keyData1, 0, keyData1.length);
			byte[] keyData3 = new byte[keyLen];
			System.arraycopy(keyBuf, 76, keyData3, 0, keyData3.length);

			decryptCipher = AesOfbCipher.fromKeyIv(keyData1);

			byte[] decryptedTestText = decrypt(request.extra);
			byte[] testText = HelperFuncs.toAsciiBytes("TEST\0");
			if (Arrays.equals(decryptedTestText, testText)) {
				Logging.logInfo("SessionEncryption",
						"verification of decrypted test data successful");

				encryptCipher = AesOfbCipher.fromKeyIv(keyData3);

				accepted = true;
			} else {
				Logging.logInfo("SessionEncryption",
						"verification of decrypted test data failed");
			}
		}

		return accepted;
	}

	public final byte[] encrypt(byte[] data) {
		return encryptCipher.process(data);
	}

	/**
	 * Both directions get the same key and IV, taken from bytes 0-31 and 32-47 of the default key
	 * blob, so two ends can communicate without a key exchange.
	 */
	public void initCiphers() {
		byte data1[] = new byte[32];
		System.arraycopy(RsaKey.getDefaultKeyBlob(), 0, data1, 0, 32);
		byte data2[] = new byte[16];
		System.arraycopy(RsaKey.getDefaultKeyBlob(), 32, data2, 0, 16);
		encryptCipher = AesOfbCipher.newCipher(data1, data2, true);
		decryptCipher = AesOfbCipher.newCipher(data1, data2, true);
	}

	public final byte[] decrypt(byte[] data) {
		return decryptCipher.process(data);
	}

	public final AesOfbCipher getEncryptCipher() {
		return encryptCipher;
	}
}
