package com.ixnevan.teamviewerlib.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Random;
import org.junit.Test;

public class RsaKeyTest {

	@Test
	public void encryptsToTheWindowsBlobOfAGeneratedKeyAndDecryptsBack() {
		RsaKey pair = RsaKey.generate();
		RsaKey partner = RsaKey.fromPublicKeyData(pair.toWindowsKeyData());
		byte[] plain = new byte[200]; // two blocks of at most 117 bytes
		new Random(2).nextBytes(plain);

		byte[] sealed = partner.encrypt(plain);
		assertEquals(256, sealed.length);
		assertArrayEquals(plain, pair.decrypt(sealed));
	}
}
