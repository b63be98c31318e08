package com.ixnevan.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.incomingremotecontrollib.activity.StartedApp;
import com.ixnevan.incomingremotecontrollib.gui.fragments.QSFragment;
import com.ixnevan.resources.AppId;
import com.ixnevan.ui.eventlog.ShowEventLogFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The action bar: the overflow button lists the menu and opens a screen; Up goes back. */
@RunWith(RobolectricTestRunner.class)
public class OverflowMenuTest {
	@Rule
	public final StartedApp app = new StartedApp();

	@Test
	public void overflowOpensTheMenuItemsAndUpReturns() throws Exception {
		MainActivity activity = app.start();
		ViewGroup bar = activity.findViewById(AppId.actionbar_compat);
		StartedApp.click(bar.getChildAt(bar.getChildCount() - 1)); // the overflow button, last in the bar
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		ListView list = windows.get(windows.size() - 1).findViewById(AppId.dropdown_list);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
		assertEquals(List.of(activity.getString(StringResourceIds.qs_menuShowLogFile), activity.getString(StringResourceIds.qs_menuShowVersionInfo),
				activity.getString(StringResourceIds.qs_menuOptions)), titles);

		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(AppId.main) instanceof ShowEventLogFragment);
		assertFalse(list.isShown());

		StartedApp.click(activity.findViewById(android.R.id.home));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(AppId.main) instanceof QSFragment);
	}
}
