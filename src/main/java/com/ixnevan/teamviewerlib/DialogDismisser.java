/*
 * Dismisses whichever dialog reports an event, without touching application state such as
 * reconnectDialog.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;

class DialogDismisser implements DialogListener
{
    final TVApplication application;

    DialogDismisser(TVApplication application)
    {
        this.application = application;
    }

    @Override
    public void onDialogEvent(TVDialog dialog)
    {
        dialog.dismiss();
    }
}
