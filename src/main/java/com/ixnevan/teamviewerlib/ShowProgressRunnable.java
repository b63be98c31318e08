/*
 * UI-thread task that shows the shared progress dialog with a message, but only if the manager is
 * still marked visible when it runs.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.ProgressDialog;

class ShowProgressRunnable
  implements Runnable
{
  final ProgressDialogManager manager;
  final ProgressDialog dialog;
  final String message;
  
  ShowProgressRunnable(ProgressDialogManager manager, ProgressDialog dialog, String message)
  {
    this.manager = manager;
    this.dialog = dialog;
    this.message = message;
  }
  
  @Override
  public void run()
  {
    synchronized (manager.lock)
    {
      if (manager.visible)
      {
        // When no listener is set, a no-op listener is installed, replacing any listener left on
        // the dialog.
        if (manager.cancelListener != null)
        {
          dialog.setOnCancelListener(manager.cancelListener);
        }
        else
        {
          dialog.setOnCancelListener(new EmptyCancelListener(this));
        }
        dialog.showIfPossible();
        
        dialog.setMessage(message);
      }
    }
  }
}
