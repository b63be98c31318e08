package com.ixnevan.teamviewerlib.dialog;

import android.content.DialogInterface;

/**
 * The password / connecting dialog of an outgoing connection, reached through
 * ActivityTracker.getConnection().
 */
public interface ConnectionHolder
{
	public void setDialogListeners(PasswordCallback callback, DialogInterface.OnCancelListener cancelListener);

	public void showDialog(boolean visible);

	public void setAccepted(boolean accepted);

	public void onAuthenticationFinished();

	public void dismiss();

	public void release();
}
