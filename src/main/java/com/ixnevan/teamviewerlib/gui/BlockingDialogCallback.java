/*
 * Wakes the thread blocked in BlockingDialog.showAndWait: on a dialog event it sets answered under
 * the shared lock, notifies, and then dismisses the dialog outside the lock.
 */
package com.ixnevan.teamviewerlib.gui;

class BlockingDialogCallback implements com.ixnevan.teamviewerlib.gui.dialogs.DialogListener
{
    final BlockingDialog blockingDialog;
    
    BlockingDialogCallback( BlockingDialog blockingDialog )
    {
        this.blockingDialog = blockingDialog;
    }
    
    
    public void onDialogEvent(com.ixnevan.teamviewerlib.gui.dialogs.TVDialog dialog)
    {
        synchronized (blockingDialog.lock)
        {
            blockingDialog.answered = true;
            blockingDialog.lock.notify();
        }
        dialog.dismiss(); 
    }
}
