/*
 * Shows a one-line text input dialog, prefilled with the text given to the constructor, whose
 * current contents callers read through getInputText.
 */
package com.ixnevan.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnevan.dialog.fragment.DialogFragmentImpl;
import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;
import com.ixnevan.teamviewerlib.Logging;

public class TextInputDialogFragment extends DialogFragmentImpl {

  private EditText inputField = null;
  private String initialText = "";

  public TextInputDialogFragment(String initialText) {
    this.initialText = initialText;
  }

  public TextInputDialogFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The content layout id must be set before super.onCreateView, because the root it returns is
    // searched for LineInputText.
    setContentId(AppLayout.dialog_fragment_lineinput);
    View root = super.onCreateView(inflater, container, savedInstanceState);

    this.inputField = (EditText) root.findViewById(AppId.LineInputText);

    this.inputField.setText(initialText);

    return root;
  }

  /**
   * Before onCreateView has bound the field, this logs an error and returns an empty string.
   * Otherwise it returns the field's current text.
   */
  public String getInputText() {
    String text = "";
    if (inputField != null) {
      text = String.valueOf(inputField.getText());
    } else {
      Logging.logError("TVDialogTextInput", "textfield is null!");
    }
    return text;
  }

}
