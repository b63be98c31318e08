package com.ixnevan.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.ixnevan.host.StandInServer;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.activity.MainActivity;
import com.ixnevan.incomingremotecontrollib.activity.StartedApp;
import com.ixnevan.resources.AppId;
import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.QualityLevel;
import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.support.EncryptedPreferenceManager;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The options screen built from xml/options: check box, list, text input and the licence key. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	@Rule
	public final StartedApp app = new StartedApp();
	private final StandInServer server = new StandInServer();
	private MainActivity activity;

	@Before
	public void openOptions() throws Exception {
		server.start();
		activity = app.start();
		app.choose(ViewIds.menuOptions);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void tapOption(int title) {
		ListView list = activity.findViewById(ViewIds.optionsList);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof OptionItem && activity.getString(title).equals(
					((TextView) ((OptionItem) list.getAdapter().getItem(i)).getView().findViewById(AppId.cb_pref_header)).getText().toString())) {
				list.performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		fail(activity.getString(title));
	}

	/** Types into the shown text input dialog and presses OK. */
	private static void enter(String text) {
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(AppId.LineInputText)).setText(text);
		StartedApp.click(input.findViewById(AppId.tvDialogInputButtonPositiveICS));
		assertFalse(input.isShowing());
	}

	@Test
	public void checkBoxTogglesItsPreferenceAndAnnouncesTheChange() {
		AtomicInteger changes = new AtomicInteger();
		EventListener listener = (type, properties) -> changes.incrementAndGet();
		EventHub.getInstance().register(listener, EventType.EVENT_SETTINGS_CHANGED);
		tapOption(ResourceIds.options_ShowRemoteCursor);
		EventHub.getInstance().unregister(listener);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOW_REMOTE_CURSOR", false));
		assertEquals(1, changes.get());
	}

	@Test
	public void qualityListHasItsOwnTitleOpensTheChoiceDialogAndTheNextSessionReadsTheChoice() {
		ListView rows = activity.findViewById(ViewIds.optionsList);
		int titled = 0;
		for (int i = 0; i < rows.getChildCount(); i++)
			if (StartedApp.find(rows.getChildAt(i), activity.getString(ResourceIds.options_QualitySettings)) != null)
				titled++;
		assertEquals(1, titled);
		tapOption(ResourceIds.options_QualitySettings);
		Dialog choice = ShadowDialog.getLatestDialog();
		ListView entries = choice.findViewById(AppId.list);
		assertTrue(choice instanceof ChoiceDialog && entries.isItemChecked(0));
		entries.performItemClick(null, 2, 2);
		assertEquals(activity.getString(ResourceIds.options_OptimizeSpeed),
				PreferenceManager.getDefaultSharedPreferences(activity).getString("QUALITY_SETTINGS", null));
		assertFalse(choice.isShowing());
		assertEquals(QualityLevel.Speed.getCode(), new RemoteSettings(SessionType.RemoteControl).getQualitySettings().getLevelValue());
	}

	@Test
	public void textItemStoresTheInputAndAnEmptyInputKeepsTheOldValue() {
		new EditTextPreference(activity, ResourceIds.options_LicenseEnterKeyCaption, "MEETING_NAME", true).launchTarget();
		ShadowLooper.idleMainLooper();
		enter("Desk 7");
		new EditTextPreference(activity, ResourceIds.options_LicenseEnterKeyCaption, "MEETING_NAME", true).launchTarget();
		ShadowLooper.idleMainLooper();
		assertEquals("Desk 7", ((EditText) ShadowDialog.getLatestDialog().findViewById(AppId.LineInputText)).getText().toString());
		enter("");
		assertEquals("Desk 7", EncryptedPreferenceManager.getInstance().getString("MEETING_NAME", ""));
	}

	@Test
	public void licenceKeyIsRefusedByTheMasterAndReportedAsInvalid() throws Exception {
		tapOption(ResourceIds.options_LicenseEnterKeyCaption);
		enter("");
		tapOption(ResourceIds.options_LicenseEnterKeyCaption);
		enter("ABC-12345-DEF");
		String invalid = activity.getString(ResourceIds.IDS_LICENSE_ACTIVATE_INVALID);
		for (long end = System.currentTimeMillis() + 10000; !invalid.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(invalid, ShadowToast.getTextOfLatestToast());
		assertEquals(1, Collections.frequency(server.requests(), "ActivateLicense"));
	}
}
