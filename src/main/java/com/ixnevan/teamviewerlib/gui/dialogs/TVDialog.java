package com.ixnevan.teamviewerlib.gui.dialogs;

import android.view.View;

/**
 * Common dialog surface. Setters take resource ids, except setTitleText and setMessageText, which take
 * text.
 */
public interface TVDialog
{
	void showIn(android.support.v4.app.FragmentActivity activity);
	void dismiss();
	boolean isShowing();
	void setTitle(int titleResId);
	void setMessageText(String text);
	void setTitleText(String title);
	void setMessage(int messageResId);
	void setCancelable(boolean cancable);
	void setView(View view);
	void setPositiveButton(int textResId );
	void setNegativeButton(int textResId );
	void setNeutralButton(int textResId );
	void show();
	int getDialogId();
}
