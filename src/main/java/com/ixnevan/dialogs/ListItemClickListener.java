/*
 * Forwards an item click from the adapter-backed ListView of a ListDialogFragment to the
 * fragment's clickListener with the clicked position. It logs an error when the listener is null
 * and dismisses the dialog in both cases.
 */
package com.ixnevan.dialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.teamviewerlib.Logging;

class ListItemClickListener implements AdapterView.OnItemClickListener {

  final ListDialogFragment dialog;

  ListItemClickListener(ListDialogFragment dialog) {
    this.dialog = dialog;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (this.dialog.clickListener != null) {
      this.dialog.clickListener.onClick(this.dialog.getDialog(), position);
    } else {
      Logging.logError("TVDialogList", "ClickListener is null!");
    }
    this.dialog.dismiss();
  }
}
