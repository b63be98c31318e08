package com.ixnevan.dialogs;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import java.io.Serializable;

/**
 * Carries items, adapter and click listener through the Bundle under WRAPPER_KEY, from
 * onSaveInstanceState back to onCreate. Only the items are written when the Bundle is written
 * out; the other fields are transient.
 */
class ListDialogState implements Serializable {

  final transient ListDialogFragment dialog;
  private String[] items = null;
  private transient ListAdapter adapter = null;
  private transient DialogInterface.OnClickListener clickListener = null;

  public ListDialogState(ListDialogFragment dialog, String[] items, ListAdapter adapter,
      DialogInterface.OnClickListener clickListener) {
    super();
    this.dialog = dialog;
    this.items = items;
    this.adapter = adapter;
    this.clickListener = clickListener;
  }

  public String[] getItems() {
    return this.items;
  }

  public ListAdapter getAdapter() {
    return this.adapter;
  }

  public DialogInterface.OnClickListener getClickListener() {
    return this.clickListener;
  }

}
