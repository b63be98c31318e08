package com.ixnevan.incomingremotecontrollib.activity;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import com.ixnevan.host.Device;
import com.ixnevan.host.StandInServer;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * MainActivity on the prepared device with its master pointed at this machine, torn down after
 * the test (ActivityTracker's count of started activities is static, so it outlives each test).
 */
public class StartedApp extends ExternalResource {
	private ActivityController<MainActivity> controller;

	public MainActivity start() throws Exception {
		Device.prepare();
		return launch();
	}

	/** Starts on the device as it is (Device.prepare() already run and changed by the test). */
	public MainActivity launch() {
		StandInServer.pointMasterHere(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/** Chooses a menu item as the action bar's items do. */
	public void choose(int itemId) {
		MainActivity activity = controller.get();
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, activity.menu.findItem(itemId));
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view and runs what the click posted. */
	public static void click(View v) {
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the shown text view with exactly this text (or its first clickable parent). */
	public static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull(text, v);
		while (!v.isClickable() && v.getParent() instanceof View)
			v = (View) v.getParent();
		click(v);
	}

	/** The shown text view with exactly this text, or null. */
	public static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Override
	protected void after() {
		if (controller != null)
			controller.pause().stop().destroy();
	}
}
