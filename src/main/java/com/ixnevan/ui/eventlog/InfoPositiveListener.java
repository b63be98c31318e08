/*
 * Closes the storage information dialog shown by SendEmailClickListener when its positive button
 * is pressed.
 */
package com.ixnevan.ui.eventlog;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class InfoPositiveListener implements DialogListener
{
	final ShowEventLogFragment fragment;
	
	InfoPositiveListener(ShowEventLogFragment _fragment)
	{
		fragment = _fragment;
	}
	
	@Override
	public void onDialogEvent(TVDialog dialogFragment) 
	{
		dialogFragment.dismiss();
	}
}
