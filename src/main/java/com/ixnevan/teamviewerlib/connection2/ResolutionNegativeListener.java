/*
 * Handles the Negative button of a remote-control session's texture-size warning dialog. It drops
 * this listener's registration, switches the remote display to Custom quality instead of changing
 * resolution, and closes the dialog.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.QualityLevel;
import com.ixnevan.teamviewerlib.QualitySettings;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class ResolutionNegativeListener implements DialogListener {
    final SessionRemoteControl owner;

    ResolutionNegativeListener(SessionRemoteControl sessionRemoteControl) {
        this.owner = sessionRemoteControl;
    }

    @Override
    public void onDialogEvent(TVDialog tVDialog) {
        // The entry to remove is identified by the owner, the tag, the owner's current dialog id
        // and the Negative button.
        ActivityTracker.getInstance().getDialog().unregister(this.owner, new TVDialogListenerMetaData("maxTextureSizeWarningNegative", this.owner.maxTextureSizeDialog.getDialogId(), TVDialogListenerMetaData.Button.Negative));
        this.owner.remoteDisplay.setQualitySettings(new QualitySettings(QualityLevel.Custom));
        tVDialog.dismiss();
    }
}
