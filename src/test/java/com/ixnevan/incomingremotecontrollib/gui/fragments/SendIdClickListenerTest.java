package com.ixnevan.incomingremotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.incomingremotecontrollib.activity.StartedApp;
import com.ixnevan.teamviewerlib.DeviceSettings;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Send ID: a share chooser carrying the ID, or a toast when no app can take it. */
@RunWith(RobolectricTestRunner.class)
public class SendIdClickListenerTest {
	@Rule
	public final StartedApp app = new StartedApp();

	@Test
	public void sharesTheIdThroughAChooser() throws Exception {
		DeviceSettings.getInstance().setClientId(123456789);
		MainActivity activity = app.start();
		activity.findViewById(ViewIds.sendIDButton).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(activity.getString(StringResourceIds.qs_sendIDChooser), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(StringResourceIds.qs_sendIDMessageSubject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(StringResourceIds.qs_sendIDMessageBody, 123456789), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutAnAppToTakeItShowsAToast() throws Exception {
		MainActivity activity = app.start();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(ViewIds.sendIDButton).performClick();
		assertEquals(activity.getString(StringResourceIds.qs_sendIDMessage_ActivityNotFoundException), ShadowToast.getTextOfLatestToast());
	}
}
