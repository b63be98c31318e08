package com.ixnevan.incomingremotecontrollib.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.ixnevan.commonlib.ui.eventlog.CopyrightFragment;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.incomingremotecontrollib.activity.StartedApp;
import com.ixnevan.teamviewerlib.DeviceSettings;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Version info: the version and the grouped ID, and the Copyrights link. */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoFragmentTest {
	@Rule
	public final StartedApp app = new StartedApp();

	@Test
	public void showsVersionAndGroupedIdAndLinksToCopyrights() throws Exception {
		DeviceSettings.getInstance().setClientId(123456789);
		MainActivity activity = app.start();
		app.choose(ViewIds.menuShowVersionInfo);
		ViewGroup rows = activity.findViewById(ViewIds.versioninfo_layout);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++)
			texts.add(((TextView) rows.getChildAt(i)).getText().toString());
		assertEquals(List.of(activity.getString(StringResourceIds.options_Version), DeviceSettings.getInstance().getVersionString(),
				activity.getString(StringResourceIds.teamViewerID), "123 456 789", "Copyrights"), texts);

		StartedApp.tap(rows, "Copyrights");
		assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.main) instanceof CopyrightFragment);
		assertEquals(activity.getString(StringResourceIds.options_Copyright), activity.getTitle().toString());
	}
}
