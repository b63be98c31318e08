package com.ixnevan.incomingremotecontrollib.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.incomingremotecontrollib.activity.StartedApp;
import com.ixnevan.incomingremotecontrollib.gui.fragments.OptionsFragment;
import com.ixnevan.incomingremotecontrollib.gui.fragments.QSFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Back returns from a screen opened from the menu; on the QS screen it closes the app. */
@RunWith(RobolectricTestRunner.class)
public class BackstackHandlerTest {
	@Rule
	public final StartedApp app = new StartedApp();

	@Test
	public void backReturnsToQsThenCloses() throws Exception {
		MainActivity activity = app.start();
		app.choose(ViewIds.menuOptions);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof OptionsFragment);
		activity.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof QSFragment);
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
