/*
 * Callback that receives the dialog on which a registered button event occurred.
 */
package com.ixnevan.teamviewerlib.gui.dialogs;

public interface DialogListener
{
	void onDialogEvent(TVDialog dialog);
}
