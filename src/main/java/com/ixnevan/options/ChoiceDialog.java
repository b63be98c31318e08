/*
 * Shows a single-choice list dialog for one string preference. The labels come from one string
 * array and the stored values from a second array read at the same indexes. The constructor checks
 * the row whose value matches what is saved under the key. A ChoiceItemClickListener then writes
 * the tapped row's value back, announces the change and closes the dialog.
 */
package com.ixnevan.options;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;

public class ChoiceDialog extends Dialog {
	/**
	 * Default shared preferences, kept in a field so the click listener can reuse them when it
	 * writes the choice.
	 */
	SharedPreferences prefs;

	public ChoiceDialog(final Context context, int titleRes, int entriesRes,
			final int valuesRes, final String key) {
		super(context);
		setContentView(AppLayout.dialog_options_input);

		setTitle(context.getString(titleRes));

		final ListView listview = (ListView) findViewById(AppId.list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice,
				android.R.id.text1, context.getResources().getStringArray(
						entriesRes));
		listview.setAdapter(adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The sentinel default tells an absent key apart from a stored string. A stored value that
		// equals no entry of the values array leaves every row unchecked.
		String storedValue = prefs.getString(key, "NothingSaved");

		if (!storedValue.equals("NothingSaved")) {
			final String[] values = context.getResources().getStringArray(
					valuesRes);
			for (int i = 0; i < values.length; ++i) {
				String currentValue = values[i];
				if (currentValue.equals(storedValue)) {
					listview.setItemChecked(i, true);
					break;
				}
			}
		} else {
			// set value of the default item in the Preferences list to selected
			if (listview.getCount() > 0) {
				listview.setItemChecked(0, true);
			}
		}

		listview.setOnItemClickListener(new ChoiceItemClickListener(this, key,
				context, valuesRes));
		setCanceledOnTouchOutside(true);
	}
}
