package com.ixnevan.teamviewerlib.connection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.ixnevan.host.DeviceInput;
import com.ixnevan.host.StandInPartner;
import com.ixnevan.host.StandInServer;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.incomingremotecontrollib.activity.StartedApp;
import com.ixnevan.resources.AppId;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.network.NetworkStateEvent;
import com.ixnevan.teamviewerlib.network.NetworkStateManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * An incoming session, asked for by the stand-in partner through the stand-in keepalive and
 * router: the user allows or denies it on the device, the partner gets the screen and controls
 * the device, the QS screen's Disconnect ends it. Injected input reaches the windows through the
 * DeviceInput stand-in. The display is 480 px wide, so the button bar's buttons all fit on it (the
 * host's default legacy Canvas throws on a bitmap drawn wholly past the edge of the bar).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceInput.class, qualifiers = "w480dp-h800dp")
public class IncomingSessionTest {
	private static final int PARTNER = 987654321;
	@Rule
	public final StartedApp device = new StartedApp();
	private final StandInServer server = new StandInServer();
	private MainActivity app;
	private StandInPartner partner;

	@Before
	public void online() throws Exception {
		server.start();
		app = device.start();
		assertTrue("online", until(() -> NetworkStateManager.getInstance().getState() == NetworkStateEvent.connectedToKeepAlive));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Waits up to 15 s, meanwhile running what the app posts to the main thread and letting the
	 * device clock (SystemClock, which paces the frames) go on with the real one.
	 */
	private static boolean until(BooleanSupplier condition) throws InterruptedException {
		return StandInPartner.await(condition, 15000, () -> ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS));
	}

	private Dialog dialog() {
		DialogFragment f = (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("tvdialog");
		return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
	}

	/** The partner asks; the device shows the Allow/Deny dialog naming it; the user taps a button. */
	private void requestAndAnswer(int button) throws Exception {
		partner = server.connectPartner(DeviceSettings.getInstance().getClientId(), PARTNER);
		assertNotNull(partner);
		assertTrue("dialog", until(() -> dialog() != null));
		String message = ((TextView) dialog().findViewById(AppId.tvDialogMessage)).getText().toString();
		assertTrue(message, message.contains(String.valueOf(PARTNER)));
		dialog().findViewById(button).performClick();
	}

	private void allowAndAwaitFrame() throws Exception {
		requestAndAnswer(AppId.tvDialogInputButtonPositiveICS);
		assertTrue("frame", until(() -> partner.getFrameCount() > 0 && partner.getLastAcknowledged() >= 0));
	}

	private static int count(Iterable<TVCommand> commands, CommandType type) {
		int n = 0;
		for (TVCommand c : commands)
			if (c.getCommandClass() == type) n++;
		return n;
	}

	@Test
	public void allowGivesThePartnerDisplayParametersAndAFrameOfTheScreen() throws Exception {
		allowAndAwaitFrame();
		assertEquals(Boolean.TRUE, partner.isAllowed());
		DisplayMetrics display = app.getResources().getDisplayMetrics();
		// the screen image plus the 40 px button bar below it
		assertEquals(display.widthPixels, partner.getWidth());
		assertEquals(display.heightPixels + 40, partner.getHeight());
		assertEquals(1, count(partner.received(), CommandType.TVCmdDisplayParams));
		// the device answers the partner's info (which carries its auto-lock setting) with its own
		assertTrue("device info", until(() -> count(partner.received(), CommandType.TVCmdInfo) == 1));
		byte[] jpeg = partner.getScreenJpeg();
		Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(display.widthPixels, frame.getWidth());
		assertEquals(display.heightPixels, frame.getHeight());
		assertTrue(app.findViewById(ViewIds.disconnectButton).isShown());
	}

	@Test
	public void denySendsTheRefusalAndEndsTheSessionWithoutAFrame() throws Exception {
		requestAndAnswer(AppId.tvDialogInputButtonNegative);
		assertTrue("ended", until(partner::hasEnded));
		assertEquals(Boolean.FALSE, partner.isAllowed());
		assertEquals(0, count(partner.received(), CommandType.TVCmdDisplayParams));
		assertEquals(0, count(partner.received(), CommandType.TVCmdUpdate));
		assertTrue("idle", until(() -> !SessionManager.getInstance().isConnected() && !app.findViewById(ViewIds.disconnectButton).isShown()));
		assertFalse(app.isFinishing());
	}

	@Test
	public void partnerTapsPressTheDeviceScreenAndTheBarsBackKey() throws Exception {
		allowAndAwaitFrame();
		View sendId = app.findViewById(ViewIds.sendIDButton);
		int[] at = new int[2];
		sendId.getLocationOnScreen(at);
		partner.tap(at[0] + sendId.getWidth() / 2, at[1] + sendId.getHeight() / 2);
		assertTrue("tap", until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		partner.pressBarButton(0); // Back
		assertTrue("back", until(() -> app.isFinishing()));
	}

	@Test
	public void disconnectOnTheQsScreenEndsTheSessionOnBothSides() throws Exception {
		allowAndAwaitFrame();
		app.findViewById(ViewIds.disconnectButton).performClick();
		assertTrue("partner sees the end", until(partner::hasEnded));
		assertTrue("idle", until(() -> !SessionManager.getInstance().isConnected()
				&& !app.findViewById(ViewIds.disconnectButton).isShown()));
		assertFalse(app.isFinishing()); // the QS screen stays, idle
	}
}
