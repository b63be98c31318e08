/*
 * Refresh button handler that reloads the fragment's web view so the log file is read again.
 */
package com.ixnevan.ui.eventlog;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final ShowEventLogFragment fragment;
	
	RefreshClickListener(ShowEventLogFragment _fragment)
	{
		fragment = _fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		fragment.reloadLog();
	}
}
