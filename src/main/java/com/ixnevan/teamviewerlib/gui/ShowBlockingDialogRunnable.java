package com.ixnevan.teamviewerlib.gui;

import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

class ShowBlockingDialogRunnable implements Runnable
{
    final BlockingDialog blockingDialog;
    
    ShowBlockingDialogRunnable( BlockingDialog blockingDialog )
    {
        this.blockingDialog = blockingDialog;
    }
    
    
    public void run()
    {
        // The listener is registered under this dialog's id before show; the name string matches
        // the public field dialogNegative.
        ActivityTracker.getInstance().getDialog().register(blockingDialog, new TVDialogListenerMetaData("dialogNegative", blockingDialog.dialog.getDialogId(), TVDialogListenerMetaData.Button.Negative));
        blockingDialog.dialog.show();
    }
}
