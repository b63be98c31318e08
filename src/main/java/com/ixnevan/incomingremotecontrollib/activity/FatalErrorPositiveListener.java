/*
 * Handles the contact-support button of MainActivity's error dialogs. It unregisters itself,
 * closes the dialog, starts a support email and finishes the activity.
 */
package com.ixnevan.incomingremotecontrollib.activity;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.support.MailManager;

class FatalErrorPositiveListener implements DialogListener {
	final MainActivity activity;

	FatalErrorPositiveListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogEvent(TVDialog t) {
		ActivityTracker.getInstance().getDialog().unregister(activity, new TVDialogListenerMetaData("fatalErrorDialogPositive",
				t.getDialogId(), TVDialogListenerMetaData.Button.Positive));

		t.dismiss();

		// activity.logPrefix holds the prefix stored by the most recently shown error dialog, for
		// example "[Android QS]: permission denied".
		MailManager.getInstance().sendEmail(activity, activity.logPrefix, "");
		activity.finish();
	}
}
