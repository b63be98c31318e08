package com.ixnevan.teamviewerlib.encryption;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric only because the cipher reads Build.VERSION. The native AES library is absent here. */
@RunWith(RobolectricTestRunner.class)
public class AesOfbCipherTest {

	@Test
	public void encryptsAndDecryptsAStreamInPiecesLikeTheJdksOfb() throws Exception {
		Random r = new Random(1);
		byte[] keyIv = new byte[48];
		byte[] plain = new byte[1000];
		r.nextBytes(keyIv);
		r.nextBytes(plain);
		byte[] key = Arrays.copyOf(keyIv, 32);
		byte[] iv = Arrays.copyOfRange(keyIv, 32, 48);
		Cipher jdk = Cipher.getInstance("AES/OFB/NoPadding");
		jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));

		byte[] sealed = inPieces(AesOfbCipher.newCipher(key, iv, true), plain);
		assertArrayEquals(jdk.doFinal(plain), sealed);
		assertArrayEquals(plain, inPieces(AesOfbCipher.fromKeyIv(keyIv), sealed));
	}

	/** Feeds the data through process() in pieces of 1, 15, 16, 17 and 100 bytes, in turn. */
	private static byte[] inPieces(AesOfbCipher cipher, byte[] in) {
		int[] sizes = { 1, 15, 16, 17, 100 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int pos = 0, i = 0; pos < in.length; i++) {
			int n = Math.min(sizes[i % sizes.length], in.length - pos);
			out.write(cipher.process(Arrays.copyOfRange(in, pos, pos + n)), 0, n);
			pos += n;
		}
		return out.toByteArray();
	}
}
