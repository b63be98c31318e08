/*
 * Applies the picked log level. The chosen index is logged with its label and passed straight to
 * Logging.setLogLevel, so the third entry, for example, sets level 2.
 */
package com.ixnevan.ui.eventlog;

import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.Logging;

class LogLevelDialogListener implements DialogInterface.OnClickListener
{
	final LogLevelClickListener parent;
	final String[] logLevel;
	
	LogLevelDialogListener(LogLevelClickListener _parent, String[] _logLevel)
	{
		parent   = _parent;
		logLevel = _logLevel;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Logging.logInfo("ShowEventLogFragment", "LogLevel changed to " + logLevel[which]);
		Logging.setLogLevel(which);
	}
}
