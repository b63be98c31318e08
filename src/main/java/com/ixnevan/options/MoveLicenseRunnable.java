/*
 * Shows a cancelable yes/no dialog asking whether to move the license, with the move count
 * formatted into the message. It records the key on the MoveLicenseItem reached through the
 * callback. It then registers that item's moveLicenseDialogPositive listener for the positive
 * button.
 */
package com.ixnevan.options;

import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class MoveLicenseRunnable implements Runnable {
	final LicenseActivationCallback owner;
	final int moves;
	final String key;

	MoveLicenseRunnable(LicenseActivationCallback _owner, int _moves,
			String _key) {
		owner = _owner;
		moves = _moves;
		key = _key;
	}

	@Override
	public void run() {
		DialogFactory dialogFactory = ActivityTracker.getInstance().getDialog();
		TVDialog moveLicenseDlg = dialogFactory.createDialog();
		moveLicenseDlg.setCancelable(true);
		moveLicenseDlg
				.setTitle(ResourceIds.IDS_LICENSE_ACTIVATE_MOVE_CAPTION);
		moveLicenseDlg.setMessageText(TVApplication.getFormattedString(
				ResourceIds.IDS_LICENSE_ACTIVATE_MOVE, moves));
		moveLicenseDlg.setPositiveButton(ResourceIds.yes);
		moveLicenseDlg.setNegativeButton(ResourceIds.no);
		// The key must be stored before the dialog can be confirmed, because the positive listener
		// reads pendingKey and does not receive the key itself.
		owner.owner.pendingKey = key;
		dialogFactory.register(
				owner.owner,
				new TVDialogListenerMetaData("moveLicenseDialogPositive",
						moveLicenseDlg.getDialogId(),
						TVDialogListenerMetaData.Button.Positive));
		dialogFactory.setStyle(moveLicenseDlg.getDialogId());
		moveLicenseDlg.show();
	}
}
