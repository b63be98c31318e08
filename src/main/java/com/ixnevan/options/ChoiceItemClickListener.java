/*
 * Handles a tap in a ChoiceDialog list: it saves the value at the tapped position, fires a
 * settings-changed event carrying the key, and dismisses the dialog.
 */
package com.ixnevan.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final ChoiceDialog dialog;
	final String key;
	final Context context;
	final int valuesRes;

	ChoiceItemClickListener(ChoiceDialog _dialog, String _key,
			Context _context, int _valuesRes) {
		dialog = _dialog;
		key = _key;
		context = _context;
		valuesRes = _valuesRes;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SharedPreferences.Editor editor = dialog.prefs.edit();
		// The position indexes the values array, so that array needs at least as many entries as
		// there are labels. commit writes synchronously, before the event goes out.
		editor.putString(key, context.getResources().getStringArray(valuesRes)[position]);
		editor.commit();

		EventProperties properties = new EventProperties();
		properties.setString(EventPropertyKey.EP_SETTINGS_KEY, key);
		EventHub.getInstance().dispatchWithProperties(
				EventType.EVENT_SETTINGS_CHANGED, properties);
		dialog.dismiss();
	}
}
