/*
 * Forwards a click on one option row of a ListDialogFragment to the fragment's DialogInterface
 * listener, passing the row's fixed index. It logs an error when no listener is set and dismisses
 * the dialog either way.
 */
package com.ixnevan.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.ixnevan.teamviewerlib.Logging;

class IndexedClickListener implements View.OnClickListener {

  final ListDialogFragment dialog;
  private int index = 0;

  public IndexedClickListener(ListDialogFragment dialog, int index) {
    super();
    this.dialog = dialog;
    this.index = index;
  }

  public void onClick(View v) {
    if (this.dialog.clickListener != null) {
      this.dialog.clickListener.onClick(this.dialog.getDialog(), this.index);
    } else {
      Logging.logError("TVDialogList", "ClickListener is null!");
    }
    this.dialog.dismiss();
  }
}
