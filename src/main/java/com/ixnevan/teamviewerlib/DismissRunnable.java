/*
 * Hides the shared progress dialog on the UI thread under the manager's lock. It cancels any
 * pending dismiss timer, clears the stored cancel listener and then marks the manager not visible.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.ProgressDialog;

class DismissRunnable
  implements Runnable
{
  final ProgressDialogManager manager;
  
  DismissRunnable(ProgressDialogManager manager) { this.manager = manager; }
  
  @Override
  public void run()
  {
    synchronized (manager.lock)
    {
      ProgressDialog dialog = ProgressDialog.getInstance();
      if ((dialog != null) && (dialog.isShowing()))
      {
        if (manager.dismissTimer != null)
        {
          manager.dismissTimer.cancel();
          manager.dismissTimer = null;
        }
        // If the dialog is no longer attached to a window, the IllegalArgumentException is logged
        // and cleanup continues.
        try
        {
          dialog.a();
        }
        catch (IllegalArgumentException illegalArgumentException)
        {
          Logging.logError("TVProgressDialog", "onClick(): Dialog can't be dismissed. He is not attached to the window anymore");
        }
        manager.cancelListener = null;
      }
      // Cleared even when no dialog was showing, so a ShowProgressRunnable that runs later will
      // skip showing.
      manager.visible = false;
    }
  }
}
