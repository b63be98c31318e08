/*
 * Timer task that, when run, asks the manager to dismiss the progress dialog through the UI
 * thread.
 */
package com.ixnevan.teamviewerlib;

import java.util.TimerTask;

class DismissTimerTask
  extends TimerTask
{
  final ProgressDialogManager manager;
  
  DismissTimerTask(ProgressDialogManager manager) { this.manager = manager; }
  
  @Override
  public void run() {
    manager.dismiss();
  }
}
