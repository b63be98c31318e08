package com.ixnevan.ui.eventlog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.incomingremotecontrollib.activity.StartedApp;
import com.ixnevan.resources.AppId;
import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The event log screen: the log file, Refresh, Log level, Clear log, Send by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ShowEventLogFragmentTest {
	@Rule
	public final StartedApp app = new StartedApp();
	private MainActivity activity;
	private WebView page;

	@Before
	public void openTheEventLog() throws Exception {
		activity = app.start();
		// Logging is static and outlives each test's application: reopen it in this one's files dir
		Logging.setLoggingEnabled(false);
		Logging.setLoggingEnabled(true);
		app.choose(ViewIds.menuShowLogFile);
		page = activity.findViewById(AppId.logEventWebView);
	}

	@After
	public void defaultLevel() {
		Logging.setLogLevel(1); // the level is static too
	}

	private String log(String name) throws Exception {
		return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
	}

	@Test
	public void showsTheLogFileRefreshReloadsItAndLogLevelIsKept() throws Exception {
		assertEquals(activity.getString(ResourceIds.options_ShowEventlog), activity.getTitle().toString());
		assertEquals("file://" + activity.getFilesDir().getAbsolutePath() + "/TVLog.html", shadowOf(page).getLastLoadedUrl());
		StartedApp.click(activity.findViewById(AppId.logEvent_Refresh));
		assertEquals(1, shadowOf(page).getReloadInvocations());

		StartedApp.click(activity.findViewById(AppId.logEvent_LogLevel));
		StartedApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Warning");
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("LOG_LEVEL", -1));
		Logging.logInfo("Test", "below the level");
		assertFalse(log("TVLog.html").contains("below the level"));

		// The screen stops with the list open: the system writes its saved state out
		StartedApp.click(activity.findViewById(AppId.logEvent_LogLevel));
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(activity, state);
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		parcel.recycle();
	}

	@Test
	public void clearLogAsksFirstThenStartsANewLog() throws Exception {
		Logging.logError("Test", "before clearing");
		StartedApp.click(activity.findViewById(AppId.logEvent_ClearLog));
		StartedApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(ResourceIds.cancel));
		assertTrue(log("TVLog.html").contains("before clearing"));
		assertFalse(new File(activity.getFilesDir(), "TVLogOld.html").exists());

		StartedApp.click(activity.findViewById(AppId.logEvent_ClearLog));
		Dialog confirm = ShadowDialog.getLatestDialog();
		StartedApp.tap(confirm.getWindow().getDecorView(), activity.getString(ResourceIds.ok));
		assertFalse(confirm.isShowing());
		assertTrue(log("TVLogOld.html").contains("before clearing"));
		assertFalse(log("TVLog.html").contains("before clearing"));
		assertEquals(1, shadowOf(page).getReloadInvocations());
	}

	@Test
	public void sendMailsTheLogAndWithoutStorageTheMailGoesWithoutIt() throws Exception {
		DeviceSettings.getInstance().setClientId(123456789);
		StartedApp.click(activity.findViewById(AppId.logEvent_SendEmail));
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Event log (123456789) Build:" + DeviceSettings.getInstance().getVersionString(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		try (ZipFile zip = new ZipFile(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
			assertTrue(zip.getEntry("TVLog.html") != null);
		}

		// createEventLogEmail never returns null here, so the no-storage dialog stays away
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		StartedApp.click(activity.findViewById(AppId.logEvent_SendEmail));
		mail = shadowOf(activity).getNextStartedActivity();
		try (ZipFile zip = new ZipFile(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
			assertEquals(0, zip.size());
		}
		assertNull(ShadowDialog.getLatestDialog());
	}
}
