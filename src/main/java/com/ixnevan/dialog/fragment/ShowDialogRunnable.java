/*
 * Shows a DialogFragmentImpl through an activity's support FragmentManager;
 * DialogFragmentImpl.showIn posts it to the UI thread.
 */
package com.ixnevan.dialog.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ixnevan.teamviewerlib.Logging;

class ShowDialogRunnable implements Runnable {
    final DialogFragmentImpl dialog;
    final FragmentActivity activity;

    ShowDialogRunnable(final DialogFragmentImpl dialog, final FragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        final FragmentManager fm = activity.getSupportFragmentManager();
        try {
            // Every dialog uses the tag "tvdialog"; an IllegalStateException from showing is only
            // logged, and the dialog is not shown.
            dialog.show(fm, "tvdialog");
        } catch (final IllegalStateException ex) {
            Logging.logError("TVDialogFragImpl", "show: " + ex.getMessage());
        }
    }
}
