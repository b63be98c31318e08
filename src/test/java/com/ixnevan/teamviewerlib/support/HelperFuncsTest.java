package com.ixnevan.teamviewerlib.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelperFuncsTest {

	@Test
	public void resetDynamicPasswordStoresANewSecure6Password() {
		EncryptedPreferenceManager prefs = EncryptedPreferenceManager.getInstance();
		HelperFuncs.resetDynamicPassword();
		String first = prefs.getString("QS_DYNAMIC_PASSWORD", null);
		HelperFuncs.resetDynamicPassword();
		String second = prefs.getString("QS_DYNAMIC_PASSWORD", null);

		for (String password : new String[] { first, second }) {
			// three digits 1-9 and three lowercase letters (no l or o), in any order
			assertTrue(password, password.matches("[1-9a-km-np-z]{6}"));
			assertEquals(password, 3, password.replaceAll("[^1-9]", "").length());
		}
		assertNotEquals(first, second);
	}
}
