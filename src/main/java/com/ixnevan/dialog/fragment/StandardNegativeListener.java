/*
 * Default negative-button listener held in the factory's standardEventDialogNegative field.
 */
package com.ixnevan.dialog.fragment;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class StandardNegativeListener implements DialogListener {
    final DialogFactory factory;

    StandardNegativeListener(final DialogFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onDialogEvent(final TVDialog source) {
        // Built to equal setStyle's registration when the style value was this dialog's id; the
        // field is read from this listener's factory. The dialog is dismissed afterwards.
        ActivityTracker.getInstance().getDialog().unregister(factory, new TVDialogListenerMetaData("standardEventDialogNegative",
                source.getDialogId(), TVDialogListenerMetaData.Button.Negative));
        source.dismiss();
    }
}
