/*
 * Singleton that shows and hides the one shared progress dialog on the UI thread of the last
 * tracked activity. showProgress requests a dismiss, sets visible and posts a
 * ShowProgressRunnable, while dismiss posts a DismissRunnable. Those runnables share the
 * package-private lock, visible flag, timer and cancel listener, and read and change them under
 * the same lock.
 */
package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnevan.teamviewerlib.gui.dialogs.ProgressDialog;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

import java.util.TimerTask;

public class ProgressDialogManager
{
  private static ProgressDialogManager instance = null;
  
  private int showCount = 0;
  
  /**
   * Cancelled and cleared by DismissRunnable when the dialog is hidden.
   */
  TimerTask dismissTimer = null;
  
  /**
   * Set by showProgress and cleared by DismissRunnable; ShowProgressRunnable shows the dialog only
   * while this is true.
   */
  boolean visible = false;
  
  /**
   * Applied to the dialog by ShowProgressRunnable and reset to null on dismiss, so it has to be
   * set again for each showing.
   */
  DialogInterface.OnCancelListener cancelListener = null;
  
  Object lock = new Object();
  private TimerTask dismissTask = new DismissTimerTask(this);
  
  private ProgressDialogManager() {}
  
  public static ProgressDialogManager getInstance() { if (instance == null) {
      instance = new ProgressDialogManager();
    }
    return instance;
  }
  
  public void showProgress(int messageResId)
  {
    synchronized (this.lock)
    {
      Activity mainActivity = ActivityTracker.getInstance().getLastActivity();
      
      ProgressDialog dialog = ProgressDialog.getInstance();
      // Without a live activity there is no UI thread to post to, so nothing is shown and only an
      // error is logged.
      if ((mainActivity != null) && (!mainActivity.isFinishing()))
      {
        dismiss();
        
        String message = mainActivity.getResources().getText(messageResId).toString();
        this.visible = true;
        mainActivity.runOnUiThread(new ShowProgressRunnable(this, dialog, message));
      }
      else
      {
        Logging.logError("TVProgressDialog", "MainActivity is null");
      }
    }
  }
  
  public final void setCancelListener(DialogInterface.OnCancelListener cancelListener)
  {
    this.cancelListener = cancelListener;
    
    ProgressDialog.getInstance().setOnCancelListener(cancelListener);
  }
  
  /**
   * If no live activity exists, an error is logged and the dialog is left as it is.
   */
  public void dismiss()
  {
    Activity mainActivity = ActivityTracker.getInstance().getLastActivity();
    if ((mainActivity != null) && (!mainActivity.isFinishing())) {
      mainActivity.runOnUiThread(new DismissRunnable(this));
    } else {
      Logging.logError("TVProgressDialog", "dismiss: MainActivity is null !!!");
    }
  }
  
  public void showConnecting() {
    showProgress(StringResourceIds.connectingPleaseWait);
  }
  
  public final boolean isDialogShowing()
  {
    return ProgressDialog.getInstance().isShowing();
  }
}
