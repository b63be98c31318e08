/*
 * Shows a dialog that lists choices, either from a ListAdapter in a ListView or from a string
 * array as rows of an OptionsScrollView, and reports the chosen position to a
 * DialogInterface.OnClickListener. Row clicks go through ListItemClickListener or
 * IndexedClickListener, which read the package-visible clickListener field and then dismiss the
 * dialog. Across recreation, onSaveInstanceState wraps the items, adapter and listener in a
 * ListDialogState under WRAPPER_KEY, and onCreate reads them back.
 */
package com.ixnevan.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnevan.dialog.fragment.DialogFragmentImpl;
import com.ixnevan.ui.options.OptionsScrollView;
import com.ixnevan.teamviewerlib.Logging;

import java.io.Serializable;

public class ListDialogFragment extends DialogFragmentImpl {

  private String[] items = null;
  private ListAdapter adapter = null;
  DialogInterface.OnClickListener clickListener = null;

  public ListDialogFragment(String[] items, DialogInterface.OnClickListener clickListener) {
    this.items = items;
    this.adapter = null;
    this.clickListener = clickListener;
  }

  public ListDialogFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    FragmentActivity activity = getActivity();

    // The adapter wins when both sources are set, and the items are then ignored. In the array
    // case, each row's index is its position in the array, so a click on items[2] reports 2.
    if (adapter != null) {
      ListView lv = new ListView(activity);
      lv.setAdapter(adapter);
      lv.setOnItemClickListener(new ListItemClickListener(this));
      setView(lv);
    } else if (items != null) {
      OptionsScrollView sv = new OptionsScrollView(activity);

      for (int i = 0; i < items.length; i++) {
        sv.addOption(items[i], new IndexedClickListener(this, i));
      }

      setView(sv.getView());
    }
    else
      Logging.logError("TVDialogList", "Neither items nor adapter set!");

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The fields are restored before super.onCreate, so they are in place by the time onCreateView
    // builds the list. A missing entry, or a WRAPPER_KEY entry that is not a ListDialogState,
    // leaves the current field values unchanged.
    if (savedInstanceState != null) {
      Serializable t = savedInstanceState.getSerializable("WRAPPER_KEY");
      if (t instanceof ListDialogState) {
        ListDialogState listDialogState = (ListDialogState) t;
        this.items = listDialogState.getItems();
        this.adapter = listDialogState.getAdapter();
        this.clickListener = listDialogState.getClickListener();
      }
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      // The state is stored under the same WRAPPER_KEY that onCreate looks up.
      outState.putSerializable("WRAPPER_KEY", new ListDialogState(this, this.items, this.adapter,
          this.clickListener));
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    // Clearing the references on destroy releases the array, adapter and listener this fragment
    // held.
    this.items = null;
    this.adapter = null;
    this.clickListener = null;
    super.onDestroy();
  }

}
