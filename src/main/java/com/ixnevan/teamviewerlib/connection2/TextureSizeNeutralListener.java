/*
 * Handles the Neutral button of a meeting session's texture-size warning dialog. It only removes
 * this listener's registration and closes the dialog, leaving quality and resolution unchanged.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class TextureSizeNeutralListener implements DialogListener {
    final SessionMeeting owner;

    TextureSizeNeutralListener(SessionMeeting sessionMeeting) {
        this.owner = sessionMeeting;
    }

    @Override
    public void onDialogEvent(TVDialog tVDialog) {
        ActivityTracker.getInstance().getDialog().unregister(this.owner, new TVDialogListenerMetaData("maxTextureSizeWarningNeutral", this.owner.maxTextureSizeDialog.getDialogId(), TVDialogListenerMetaData.Button.Neutral));
        tVDialog.dismiss();
    }
}
