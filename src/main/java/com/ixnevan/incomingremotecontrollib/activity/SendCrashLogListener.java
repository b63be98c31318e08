/*
 * Handles the send button of the crash-report dialog that MainActivity shows after a previous run
 * crashed. It unregisters itself, closes the dialog and, when ActivityTracker still has a current
 * activity, launches a crash-log email intent. Unlike the fatal-error listeners, it leaves the
 * activity running.
 */
package com.ixnevan.incomingremotecontrollib.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.support.MailManager;

class SendCrashLogListener implements DialogListener {
	final MainActivity activity;

	SendCrashLogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogEvent(TVDialog t) {
		// The id comes from activity.crashDialog, set by showCrashDialog, not from the dialog
		// passed in.
		ActivityTracker.getInstance().getDialog().unregister(activity, new TVDialogListenerMetaData("overrideCrashedLastRunDialogPositive",
				activity.crashDialog.getDialogId(), TVDialogListenerMetaData.Button.Positive));

		t.dismiss();
		Activity lastActivity = ActivityTracker.getInstance().getLastActivity();
		if (lastActivity != null) {
			Intent emailIntent = MailManager.getInstance().createCrashLogEmail(activity);
			if (emailIntent != null) {
				try {
					activity.startActivity(emailIntent);
				} catch (ActivityNotFoundException e) {
					// Thrown when no installed app handles the email intent; the toast goes to the
					// tracker's current activity.
					Toast.makeText(lastActivity, StringResourceIds.sendEmail_ActivityNotFoundException, Toast.LENGTH_LONG).show();
				}
			} else {
				Logging.logError("MainActivity", "could not send crashlog: Intent is null");
			}
		} else {
			Logging.logError("MainActivity", "could not send crashlog: Activity is null");
		}
	}
}
