/*
 * Provides an options row that edits one string setting through a titled text dialog. launchTarget
 * builds the dialog from loadValue and registers the public onEditTextDialogPositive listener for
 * the positive button. That listener calls saveValue, which persists through persistValue and then
 * dispatches a settings-changed event with the key. The useServerStore flag picks the store for
 * both reads and writes: either EncryptedPreferenceManager or the default shared preferences.
 * Subclasses may override saveValue, as MoveLicenseItem does.
 */
package com.ixnevan.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;
import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.support.EncryptedPreferenceManager;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

public class EditTextPreference implements OptionItem {
	private String key;
	int titleRes;
	Context context;
	View view;
	/**
	 * Set once in the constructor. Because loadValue and persistValue both branch on it, a value
	 * is always read from the same store it was written to.
	 */
	private boolean useServerStore;

	public EditTextPreference(Context context, int nameStringRes, String key,
			boolean useServerStore) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				AppLayout.listitem_options_dialog, null);

		TextView header = (TextView) view.findViewById(AppId.cb_pref_header);
		if (nameStringRes != 0) {
			header.setText(context.getResources().getString(nameStringRes));
		} else {
			header.setText(" ");
		}

		this.titleRes = nameStringRes;
		this.context = context;
		this.key = key;
		this.useServerStore = useServerStore;

		this.view = view;
	}

	@Override
	public View getView() {
		return view;
	}

	/**
	 * Persisting before dispatching means handlers of the event that read the key see the new
	 * value.
	 */
	protected void saveValue(final String value) {
		persistValue(value);
		EventProperties properties = new EventProperties();
		properties.setString(EventPropertyKey.EP_SETTINGS_KEY, key);
		EventHub.getInstance().dispatchWithProperties(
				EventType.EVENT_SETTINGS_CHANGED, properties);
	}

	@Override
	public void launchTarget() {
		DialogFactory dialogFactory = ActivityTracker.getInstance().getDialog();
		// The dialog is built from the current stored value, or from an empty string when the key
		// is absent.
		final TVDialog dialog = dialogFactory.createTitledDialog(loadValue());
		dialog.setTitle(titleRes);
		dialog.setPositiveButton(ResourceIds.ok);
		dialog.setNegativeButton(ResourceIds.cancel);

		// The name string equals the public field onEditTextDialogPositive below.
		// EditTextDialogListener removes this registration using the same name and dialog id.
		dialogFactory.register(
				this,
				new TVDialogListenerMetaData("onEditTextDialogPositive", dialog
						.getDialogId(), TVDialogListenerMetaData.Button.Positive));

		dialogFactory.setStyle(dialog.getDialogId());
		dialog.show();
	}

	protected void persistValue(String value) {
		if (useServerStore) {
			EncryptedPreferenceManager.getInstance().putString(key, value);
		} else {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	protected String loadValue() {
		if (useServerStore) {
			return EncryptedPreferenceManager.getInstance().getString(key, "");
		} else {
			return PreferenceManager.getDefaultSharedPreferences(context)
					.getString(key, "");
		}
	}

	/**
	 * Public, and named to match the string used in launchTarget's registration. Renaming one
	 * means renaming the other.
	 */
	public DialogListener onEditTextDialogPositive = new EditTextDialogListener(
			this);
}
