/*
 * On confirmation, rotates the log files through Logging.rotateLogs and reloads the fragment's web
 * view so it shows the new log. It then removes its own registration and dismisses the dialog.
 */
package com.ixnevan.ui.eventlog;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class ClearLogConfirmListener implements DialogListener
{
	final ShowEventLogFragment fragment;
	
	ClearLogConfirmListener(ShowEventLogFragment _fragment)
	{
		fragment = _fragment;
	}
	
	@Override
	public void onDialogEvent(TVDialog dialogFragment) 
	{
		Logging.rotateLogs();
		fragment.reloadLog();
		// Matches the registration made in ClearLogClickListener.
		ActivityTracker.getInstance().getDialog().unregister(
				fragment,
				new TVDialogListenerMetaData(
						"clearLogDialogPositive",
						dialogFragment.getDialogId(),
						TVDialogListenerMetaData.Button.Positive));
		dialogFragment.dismiss();
	}
}
