/*
 * Runs when the user confirms moving a license. It sends the key held in
 * MoveLicenseItem.pendingKey to activation again, with the boolean argument false, and reports to
 * the item's activation callback. It then unregisters itself and dismisses the dialog.
 */
package com.ixnevan.options;

import com.ixnevan.teamviewerlib.connection.MasterConnector;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class MoveLicenseDialogListener implements DialogListener {
	private final MoveLicenseItem parent;

	MoveLicenseDialogListener(MoveLicenseItem _parent) {
		super();
		parent = _parent;
	}

	@Override
	public void onDialogEvent(TVDialog dialogFragment) {
		// pendingKey was set by MoveLicenseRunnable before the dialog was shown.
		MasterConnector connector = new MasterConnector();
		connector.activateLicense(parent.pendingKey, false,
				parent.activationCallback);
		ActivityTracker.getInstance()
				.getDialog()
				.unregister(
						parent,
						new TVDialogListenerMetaData(
								"moveLicenseDialogPositive", dialogFragment
										.getDialogId(),
								TVDialogListenerMetaData.Button.Positive));
		dialogFragment.dismiss();
	}
}
