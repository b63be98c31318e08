/*
 * On a dialog event, dismisses the dialog first and then calls acceptConnection on the session, so
 * this listener accepts the connection.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;

class DialogCancelListener implements DialogListener {
	final LoginHandler session;
	
	DialogCancelListener(LoginHandler session) {
		this.session = session;
	}
	
	@Override
	public void onDialogEvent(TVDialog dialog) {
		dialog.dismiss();
		this.session.acceptConnection();
	}
}
