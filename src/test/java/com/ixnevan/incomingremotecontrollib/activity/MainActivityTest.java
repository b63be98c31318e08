package com.ixnevan.incomingremotecontrollib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.resources.AppId;
import com.ixnevan.teamviewerlib.DeviceSettings;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the QS screen; a recorded crash is reported once; a device it can't run on ends in a fatal dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final StartedApp app = new StartedApp();

	@After
	public void rootedAgain() {
		System.clearProperty("device.rooted");
	}

	@Test
	public void startsOnTheQsScreenShowingNoIdWhileOffline() throws Exception {
		DeviceSettings.getInstance().setClientId(0);
		MainActivity activity = app.start();
		assertEquals(activity.getString(StringResourceIds.qs_actionbarTitle),
				((TextView) activity.findViewById(AppId.actionbar_compat_title)).getText().toString());
		assertEquals(" - ", ((TextView) activity.findViewById(ViewIds.mainDyngateID)).getText().toString());
		TextView sendId = activity.findViewById(ViewIds.sendIDButton);
		assertTrue(sendId.isShown());
		assertEquals(activity.getString(StringResourceIds.qs_buttonSendID), sendId.getText().toString());
		assertFalse(activity.findViewById(ViewIds.disconnectButton).isShown());
	}

	private static Dialog crashAndShowDialog(StartedApp app) throws Exception {
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		crashing.start();
		crashing.join();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertTrue(prefs.getBoolean("CRASH_OCCURED", false));
		MainActivity activity = app.start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(StringResourceIds.errorMessage_CrashMessageText),
				((TextView) dialog.findViewById(AppId.tvDialogMessage)).getText().toString());
		assertFalse(prefs.getBoolean("CRASH_OCCURED", true));
		assertEquals(1, prefs.getInt("CRASH_COUNT", 0));
		return dialog;
	}

	@Test
	public void aCrashShowsTheCrashDialogOnTheNextStartAndSendMailsTheCrashLog() throws Exception {
		DeviceSettings.getInstance().setClientId(123456789);
		Dialog dialog = crashAndShowDialog(app);
		dialog.findViewById(AppId.tvDialogInputButtonPositiveICS).performClick();
		assertFalse(dialog.isShowing());

		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Crash log (123456789) Build: "));
		try (ZipFile zip = new ZipFile(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
			assertTrue(zip.getEntry("dumplog0.trace") != null);
		}
	}

	@Test
	public void withoutAMailAppSendingTheCrashLogShowsAToast() throws Exception {
		Dialog dialog = crashAndShowDialog(app);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		dialog.findViewById(AppId.tvDialogInputButtonPositiveICS).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.sendEmail_ActivityNotFoundException),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutRootItShowsPermissionDeniedAndContactSupportMailsTheLogPrefix() throws Exception {
		System.setProperty("device.rooted", "false");
		MainActivity activity = app.start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(StringResourceIds.errorMessage_QSPermissionDenied),
				((TextView) dialog.findViewById(AppId.tvDialogMessage)).getText().toString());
		assertNull(activity.getSupportFragmentManager().findFragmentById(ViewIds.main));

		dialog.findViewById(AppId.tvDialogInputButtonPositiveICS).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("[Android QS]: permission denied", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutRootExitFinishesWithoutMail() throws Exception {
		System.setProperty("device.rooted", "false");
		MainActivity activity = app.start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(StringResourceIds.errorMessage_QSPermissionDenied_Caption), shadowOf(dialog).getTitle().toString());
		dialog.findViewById(AppId.tvDialogInputButtonNegative).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
