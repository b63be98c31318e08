package com.ixnevan.teamviewerlib.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ixnevan.host.Device;
import com.ixnevan.host.StandInServer;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.command.MasterResponseCode;
import com.ixnevan.teamviewerlib.network.NetworkStateEvent;
import com.ixnevan.teamviewerlib.network.NetworkStateManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Going online against the stand-in master and keepalive server on 127.0.0.1:5938. */
@RunWith(RobolectricTestRunner.class)
public class GoOnlineTest {
	private final StandInServer server = new StandInServer();
	private ActivityController<MainActivity> app;

	@Before
	public void pointMasterAtStandIn() throws Exception {
		Device.prepare();
		StandInServer.pointMasterHere(TVApplication.getInstance());
	}

	@After
	public void stopAll() {
		if (app != null) app.pause().stop().destroy();
		server.stop();
	}

	/** Starts the app and waits (20 s at most) until the keepalive connection is up. */
	private String startAndAwaitOnline() throws Exception {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		long deadline = System.currentTimeMillis() + 20000;
		while (NetworkStateManager.getInstance().getState() != NetworkStateEvent.connectedToKeepAlive) {
			assertTrue("not online in time", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		return ((TextView) app.get().findViewById(ViewIds.mainDyngateID)).getText().toString();
	}

	@Test
	public void newDeviceGetsAnIdThatQsShowsAndGoesOfflineInTheBackground() throws Exception {
		server.start();
		DeviceSettings.getInstance().setClientId(0);
		String shown = startAndAwaitOnline();

		int id = DeviceSettings.getInstance().getClientId();
		assertEquals(id, PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getInt("CLIENT_ID", 0));
		assertTrue(shown, shown.matches("\\d{3} \\d{3} \\d{3}") && shown.replace(" ", "").equals(String.valueOf(id)));
		// The stand-in held no keys for the new ID (checksum 0), so the device uploads new ones.
		assertEquals(Arrays.asList("Reg", "Login", "SetPublicKey", "SetSignatureKey"), server.requests());

		app.pause().stop();
		assertEquals(NetworkStateEvent.KeepAliveOffline, NetworkStateManager.getInstance().getState());
		app.destroy();
		app = null;
	}

	@Test
	public void storedIdLogsInWithoutRegistering() throws Exception {
		server.start();
		DeviceSettings.getInstance().setClientId(123456789); // the CLIENT_ID a second start reads
		assertEquals("123 456 789", startAndAwaitOnline());
		assertEquals("Login", server.requests().get(0));
		assertFalse(server.requests().contains("Reg"));
	}

	@Test
	public void unreachableMasterFailsToConnectAndLeavesNoId() {
		DeviceSettings.getInstance().setClientId(0);
		assertEquals(MasterResponseCode.ConnectFailed, new MasterConnector().loginUser().result);
		assertEquals(0, DeviceSettings.getInstance().getClientId());
	}
}
