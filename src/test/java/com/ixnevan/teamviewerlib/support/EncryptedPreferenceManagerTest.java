package com.ixnevan.teamviewerlib.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevan.teamviewerlib.TVApplication;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferenceManagerTest {

	@Test
	public void storesAValueEncryptedInItsOwnFileAndReadsItBack() throws Exception {
		EncryptedPreferenceManager prefs = EncryptedPreferenceManager.getInstance();
		assertTrue(prefs.putString("TEST_VALUE", "secret-value-17ch"));
		assertEquals("secret-value-17ch", prefs.getString("TEST_VALUE", ""));

		byte[] stored = Files.readAllBytes(new File(TVApplication.getInstance().getFilesDir(), "TEST_VALUE").toPath());
		assertEquals(32, stored.length); // padded to whole AES blocks
		assertFalse(new String(stored, "ISO-8859-1").contains("secret"));
		assertEquals("fallback", prefs.getString("NEVER_STORED", "fallback"));
	}
}
