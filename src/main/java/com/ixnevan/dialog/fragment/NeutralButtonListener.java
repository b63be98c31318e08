/*
 * Dispatches a neutral-button click to DialogClickHub with the dialog's id and the dialog itself.
 */
package com.ixnevan.dialog.fragment;

import android.view.View;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogClickHub;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

class NeutralButtonListener implements View.OnClickListener {
    final DialogFragmentImpl dialog;

    NeutralButtonListener(final DialogFragmentImpl dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The dialog id is read at click time, so an id restored after recreation is used.
        DialogClickHub.getInstance().dispatch(
                new TVDialogListenerMetaData("", dialog.dialogId,
                        TVDialogListenerMetaData.Button.Neutral), dialog);
    }
}
