/*
 * On a dialog event, dismisses the dialog first and then calls rejectConnection on the session, so
 * this listener rejects the connection.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;

class DialogOkListener implements DialogListener {
	final LoginHandler session;
	
	DialogOkListener(LoginHandler session) {
		this.session = session;
	}
	
	@Override
	public void onDialogEvent(TVDialog dialog) {
		dialog.dismiss();
		this.session.rejectConnection();
	}
}
