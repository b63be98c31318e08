/*
 * Handles the Positive button of the texture-size warning dialog by shrinking the remote
 * resolution. It takes the local size limit, scans the remote display's resolution list from the
 * end, applies the first entry that fits, and closes the dialog.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ScreenResolution;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

import java.util.List;

class ResolutionPositiveListener implements DialogListener {
    final SessionRemoteControl owner;

    ResolutionPositiveListener(SessionRemoteControl sessionRemoteControl) {
        this.owner = sessionRemoteControl;
    }

    @Override
    public void onDialogEvent(TVDialog tVDialog) {
        ActivityTracker.getInstance().getDialog().unregister(this.owner, new TVDialogListenerMetaData("maxTextureSizeWarningPositive", this.owner.maxTextureSizeDialog.getDialogId(), TVDialogListenerMetaData.Button.Positive));
        int sizeLimit = LocalConstraints.getInstance().getSizeLimit();
        // A limit of zero or less gives no bound to test against, so only an error is logged.
        if (sizeLimit > 0) {
            String str = "";
            List resolutions = this.owner.remoteDisplay.getDisplayResolutions();
            // Search from the end of the list for the first resolution within the size limit
            for (int i = resolutions.size() - 1; i >= 0; i--) {
                ScreenResolution screenResolution = (ScreenResolution) resolutions.get(i);
                if (screenResolution.width <= sizeLimit && screenResolution.height <= sizeLimit) {
                    str = screenResolution.width + "x" + screenResolution.height;
                    Logging.logDebug("SessionRemoteControl", "New Resolution is " + str + ". MaxTextureSize is " + sizeLimit);
                    break;
                }
            }
            // An empty str means no entry fit; a rejected setResolution is logged the same way.
            if (str == "" || !this.owner.remoteDisplay.setResolution(str)) {
                Logging.logError("SessionRemoteControl", "Finding a new resolution failed!");
            }
        } else {
            Logging.logError("SessionRemoteControl", "Want to find a fitting resolution, but maxTextureSize is 0!");
        }
        // Reached on every branch, so the dialog closes even when no resolution was applied.
        tVDialog.dismiss();
    }
}
