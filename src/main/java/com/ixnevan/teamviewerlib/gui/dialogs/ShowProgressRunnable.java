package com.ixnevan.teamviewerlib.gui.dialogs;

import android.support.v4.app.l;

import com.ixnevan.teamviewerlib.Logging;

class ShowProgressRunnable implements Runnable
{
    final ProgressDialog dialog;
    final android.support.v4.app.h activity;
    
    ShowProgressRunnable( ProgressDialog dialog, android.support.v4.app.h activity )
    {
        this.dialog = dialog;
        this.activity = activity;
    }
    
    
    /**
     * Runs on the UI thread. An IllegalStateException from a(fm, "progressdialog") is logged and
     * swallowed, so that show is skipped.
     */
    public void run()
    {
        l fm = activity.e();
        try
        {
            dialog.a(fm, "progressdialog");
        }
        catch ( IllegalStateException ex )
        {
            Logging.logError("TVProgressDialogImpl", "show: IllegalStateException caught");
        }
    }
}
