/*
 * Provides an options row holding a checkbox bound to a boolean in the default shared preferences.
 * The constructor shows the stored value, or defaultSetting when the key is absent. launchTarget
 * flips the box, saves its new state and dispatches a settings-changed event with the key, so
 * other code can react to the toggle.
 */
package com.ixnevan.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;

public class PreferenceCheckBoxItem implements OptionItem {
	final View view;
	final Context context;
	final SharedPreferences prefs;
	final String key;

	public PreferenceCheckBoxItem(Context context, int nameStringRes,
			boolean defaultSetting, String key) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				AppLayout.listitem_options, null);
		TextView header = (TextView) view.findViewById(AppId.cb_pref_header);

		CheckBox checkbox = (CheckBox) view.findViewById(AppId.cb_pref_c);
		// With a zero resource id the header keeps whatever text the layout gives it.
		if (nameStringRes != 0) {
			header.setText(context.getResources().getString(nameStringRes));
		}
		// The checkbox is made non-focusable so it does not take focus away from the row.
		checkbox.setFocusable(false);
		// Get the settings file
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		checkbox.setChecked(prefs.getBoolean(key, defaultSetting));
		this.key = key;
		this.view = view;
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void launchTarget() {
		CheckBox checkbox = (CheckBox) view.findViewById(AppId.cb_pref_c);
		// The checkbox itself holds the state: it is toggled first and its new state is then
		// written. A tap on a row showing checked therefore stores false.
		checkbox.setChecked(!checkbox.isChecked());

		view.invalidate();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, checkbox.isChecked());
		editor.commit();

		EventProperties properties = new EventProperties();
		properties.setString(EventPropertyKey.EP_SETTINGS_KEY, key);
		EventHub.getInstance().dispatchWithProperties(
				EventType.EVENT_SETTINGS_CHANGED, properties);
	}
}
