/*
 * Dispatches a positive-button click to DialogClickHub with the dialog's id.
 */
package com.ixnevan.dialog.fragment;

import android.view.View;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogClickHub;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;

class PositiveButtonListener implements View.OnClickListener {
    final DialogFragmentImpl dialog;

    PositiveButtonListener(final DialogFragmentImpl dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The dialog id is read at click time, so an id restored after recreation is used.
        DialogClickHub.getInstance().dispatch(new TVDialogListenerMetaData("", dialog.dialogId, TVDialogListenerMetaData.Button.Positive),
                dialog);
    }
}
