/*
 * Handles the exit button of MainActivity's fatal-error dialog. It drops its own registration,
 * closes the dialog and finishes the activity.
 */
package com.ixnevan.incomingremotecontrollib.activity;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class FatalErrorNegativeListener implements DialogListener {
	final MainActivity activity;

	FatalErrorNegativeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogEvent(TVDialog t) {
		// The name, the dialog id and the Negative button must equal what showFatalErrorDialog
		// registered, or the registration is not matched.
		ActivityTracker.getInstance().getDialog().unregister(activity, new TVDialogListenerMetaData("fatalErrorDialogNegative",
				t.getDialogId(), TVDialogListenerMetaData.Button.Negative));
		t.dismiss();
		activity.finish();
	}
}
