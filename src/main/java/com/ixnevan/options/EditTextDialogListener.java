/*
 * Reacts to the positive button of the text dialog opened by EditTextPreference. Non-empty input
 * goes to the preference's saveValue. The listener registration is then removed and the dialog
 * dismissed.
 */
package com.ixnevan.options;

import com.ixnevan.dialogs.TextInputDialogFragment;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class EditTextDialogListener implements DialogListener {
	private final EditTextPreference parent;

	EditTextDialogListener(EditTextPreference _parent) {
		super();
		parent = _parent;
	}

	@Override
	public void onDialogEvent(TVDialog dialogFragment) {
		if (dialogFragment instanceof TextInputDialogFragment) {
			TextInputDialogFragment fragment = (TextInputDialogFragment) dialogFragment;
			String text = fragment.getInputText();

			// Empty input is ignored, so the stored value cannot be cleared through this dialog.
			if (text.length() > 0) {
				parent.saveValue(text);
			}

		} else {
			Logging.logError("EditTextPreference",
					"dialog is not a text input dialog!");
		}
		// Uses the same name, dialog id and button as the registration made in
		// EditTextPreference.launchTarget.
		ActivityTracker.getInstance()
				.getDialog()
				.unregister(
						parent,
						new TVDialogListenerMetaData(
								"onEditTextDialogPositive", dialogFragment
										.getDialogId(),
								TVDialogListenerMetaData.Button.Positive));
		dialogFragment.dismiss();
	}
}
