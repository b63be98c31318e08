/*
 * Opens a list dialog of log level names read from a string array resource. Picking an entry is
 * handled by LogLevelDialogListener, which receives the same array so its labels line up with the
 * chosen index.
 */
package com.ixnevan.ui.eventlog;

import android.view.View;

import com.ixnevan.resources.AppString;
import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class LogLevelClickListener implements View.OnClickListener
{
	final ShowEventLogFragment fragment;
	
	LogLevelClickListener(ShowEventLogFragment _fragment)
	{
		fragment = _fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		final String[] logLevel = fragment.getResources().getStringArray(AppString.logLevel);			
		final TVDialog levelSelectorDialog =ActivityTracker.getInstance().getDialog().createListDialog(logLevel, new LogLevelDialogListener(this, logLevel));
		levelSelectorDialog.setTitle(ResourceIds.options_EventLogTitleLogLevel);
		levelSelectorDialog.show();
	}
}
