package com.ixnevan.teamviewerlib.gui;

import android.app.Activity;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

/*
 * If you have to execute something that needs to be done on the GUI-Thread,
 * but you can not continue without the users input,
 * showAndWait is your method.
 */
public class BlockingDialog
{
	final Object					lock	= new Object();
	boolean							answered;

	com.ixnevan.teamviewerlib.gui.dialogs.TVDialog dialog;
	private Activity				activity;

	public com.ixnevan.teamviewerlib.gui.dialogs.DialogListener dialogNegative	= new BlockingDialogCallback( this );

	public BlockingDialog( Activity activity, int title, int message, int negativeDialog )
	{
		this.activity = activity;
		dialog = ActivityTracker.getInstance().getDialog().createDialog();
		// A cancel would never notify lock, so only the negative button can end the wait in
		// showAndWait.
		dialog.setCancelable(false);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setNegativeButton(negativeDialog);
	}

	public BlockingDialog( Activity activity, int title, String message, int negativeDialog )
	{
		this(activity, title, 0, negativeDialog);
		dialog.setMessageText(message);
	}

	/**
	 * Must not run on the UI thread: the dialog is shown there, and this thread blocks until the
	 * negative button notifies lock.
	 */
	public void showAndWait()
	{
		activity.runOnUiThread(new ShowBlockingDialogRunnable(this));
		synchronized (lock)
		{
			try
			{
				while (!answered)
					lock.wait(); // wait for the actual answer from the user
			}
			catch (InterruptedException ex)
			{
				// An interrupt ends the wait early, and the method returns as if the user had
				// answered.
				Logging.logError("TVBlockingDialog", "runResponse(): Interrupt Exception on waiting");
				Thread.currentThread().interrupt();
			}
		}
	}

}
