package com.ixnevan.teamviewerlib.gui.dialogs;

import android.support.v4.app.FragmentManager;

import com.ixnevan.teamviewerlib.Logging;

class ShowProgressRunnable implements Runnable
{
    final ProgressDialog dialog;
    final android.support.v4.app.FragmentActivity activity;
    
    ShowProgressRunnable( ProgressDialog dialog, android.support.v4.app.FragmentActivity activity )
    {
        this.dialog = dialog;
        this.activity = activity;
    }
    
    
    /**
     * Runs on the UI thread. An IllegalStateException from show(fm, "progressdialog") is logged and
     * swallowed, so that show is skipped.
     */
    public void run()
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        try
        {
            dialog.show(fm, "progressdialog");
        }
        catch ( IllegalStateException ex )
        {
            Logging.logError("TVProgressDialogImpl", "show: IllegalStateException caught");
        }
    }
}
