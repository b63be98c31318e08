/*
 * Opens a cancelable confirmation dialog before the event log is cleared. Only the positive button
 * is registered, paired with the fragment's public clearLogDialogPositive field, which does the
 * clearing.
 */
package com.ixnevan.ui.eventlog;

import android.view.View;

import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class ClearLogClickListener implements View.OnClickListener
{
	final ShowEventLogFragment fragment;
	
	ClearLogClickListener(ShowEventLogFragment _fragment)
	{
		fragment = _fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		DialogFactory dialogFactory 	 = ActivityTracker.getInstance().getDialog();									
		TVDialog clearLogConfirmDlg = dialogFactory.createDialog();
		clearLogConfirmDlg.setCancelable(true);
		clearLogConfirmDlg.setTitle(ResourceIds.options_EventClearLog);
		clearLogConfirmDlg.setMessage(ResourceIds.options_EventClearLogText);
		clearLogConfirmDlg.setPositiveButton(ResourceIds.ok);
		clearLogConfirmDlg.setNegativeButton(ResourceIds.cancel);				
		// Registered before show. ClearLogConfirmListener unregisters with the same name and
		// dialog id once it has run.
		dialogFactory.register(fragment, new TVDialogListenerMetaData("clearLogDialogPositive", clearLogConfirmDlg.getDialogId(), TVDialogListenerMetaData.Button.Positive));
		dialogFactory.setStyle(clearLogConfirmDlg.getDialogId());						
		clearLogConfirmDlg.show();
	}
}
