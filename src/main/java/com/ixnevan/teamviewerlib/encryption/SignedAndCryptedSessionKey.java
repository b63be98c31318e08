/*
 * Parses a versioned session-key blob and, once decryptAndVerify passes every check, exposes an
 * AES-OFB cipher built from it. fromBinaryData checks only version and length. decryptAndVerify
 * decrypts with the device key, checks both session ids and the signature, and records the first
 * failure in status. sessionCipher stays null unless every check passes.
 */
package com.ixnevan.teamviewerlib.encryption;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SignedAndCryptedSessionKey {
	protected byte[] rawData;
	protected KeyStatus status = KeyStatus.Unknown;
	protected int version = 0;
	protected AesOfbCipher sessionCipher;

	/**
	 * Version 1 requires exactly 260 bytes, a 4-byte version followed by 256 encrypted bytes. With
	 * fewer than 4 bytes, status stays Unknown.
	 */
	public static SignedAndCryptedSessionKey fromBinaryData(
			byte[] data) {
		SignedAndCryptedSessionKey scsk = new SignedAndCryptedSessionKey();

		scsk.rawData = data;

		int datalen = scsk.rawData.length;
		if (datalen >= 4) {
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			scsk.version = buffer.getInt();
			switch (scsk.version) {
			case 1:
				if (datalen != 260) {
					scsk.status = KeyStatus.DataError;
					Logging.logError("SignedAndCryptedSessionKey",
							"fromBinaryData(): wrong datalen=" + datalen);
				}
				break;
			default:
				scsk.status = KeyStatus.VersionError;
				Logging.logError("SignedAndCryptedSessionKey",
						"fromBinaryData(): unknown version " + scsk.version);
				break;
			}
			if (scsk.status == KeyStatus.Unknown) {
				scsk.status = KeyStatus.Success;
			}
		}
		return scsk;
	}

	public KeyStatus getStatus() {
		return status;
	}

	/**
	 * Does nothing unless status is Success and version is 1. The 184 decrypted bytes hold two
	 * 4-byte ids, 48 bytes passed to fromKeyIv, and a 128-byte signature over the first 56 bytes,
	 * which are the ids plus the key.
	 */
	public void decryptAndVerify(RsaKey signatureKey, int decrypterId,
			int encrypterId) {
		if (status == KeyStatus.Success && version == 1) {
			ByteBuffer buffer = ByteBuffer.wrap(rawData);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.position(buffer.position() + 4);
			byte[] decryptPart = new byte[256];
			buffer.get(decryptPart);
			
			RsaKey decryptKey = DeviceSettings.getInstance().getPublicKey();
			byte[] decryptedData;
			decryptedData = decryptKey.decrypt(decryptPart);
			if (decryptedData == null) {
				status = KeyStatus.CryptError;
			} else if (decryptedData.length != 56 + 128) {
				status = KeyStatus.DataError;
			} else {
				buffer = ByteBuffer.wrap(decryptedData);
				buffer.order(ByteOrder.LITTLE_ENDIAN);
				int sourceSessionId = buffer.getInt();
				if (sourceSessionId != decrypterId) {
					status = KeyStatus.SourceError;
				} else {
					int targetSessionId = buffer.getInt();
					if (targetSessionId != encrypterId) {
						status = KeyStatus.TargetError;
					} else {
						byte[] key = new byte[48];
						buffer.get(key);
						byte[] signature = new byte[128];
						buffer.get(signature);
						
						byte[] payloadPart = new byte[56];
						System.arraycopy(decryptedData, 0, payloadPart, 0, 56);
						if (!signatureKey.verifySignature(payloadPart, signature)) {
							status = KeyStatus.SignatureError;
						} else {
							sessionCipher = AesOfbCipher.fromKeyIv(key);
						}
					}
				}
			}			
		}
	}

	public int getVersion() {
		return version;
	}

	public AesOfbCipher getSessionCipher() {
		return sessionCipher;
	}
}
