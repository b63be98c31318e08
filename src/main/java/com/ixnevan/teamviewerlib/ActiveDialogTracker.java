/*
 * Dismisses whichever dialog reports an event. When that dialog is the application's
 * reconnectDialog, it first clears that field so the application no longer points at a dismissed
 * dialog.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class ActiveDialogTracker implements DialogListener
{
    final TVApplication application;

    ActiveDialogTracker(TVApplication application)
    {
        this.application = application;
    }

    @Override
    public void onDialogEvent(TVDialog dialog)
    {
        if(dialog == application.reconnectDialog)
            application.reconnectDialog = null;
        dialog.dismiss();
    }
}
