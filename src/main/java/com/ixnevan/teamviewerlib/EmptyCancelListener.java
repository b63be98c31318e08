/*
 * Cancel listener that does nothing; ShowProgressRunnable installs it when the manager holds no
 * listener of its own.
 */
package com.ixnevan.teamviewerlib;

import android.content.DialogInterface;

class EmptyCancelListener
  implements DialogInterface.OnCancelListener
{
  final ShowProgressRunnable owner;
  
  EmptyCancelListener(ShowProgressRunnable owner) { this.owner = owner; }
  
  @Override
  public void onCancel(DialogInterface dialogInterface) {}
}
