/*
 * Abstracts dialog creation (plain, titled or list) and styling, and lets callers register or
 * unregister a listener object for a dialog button described by TVDialogListenerMetaData.
 */
package com.ixnevan.teamviewerlib.gui.dialogs;

import android.content.DialogInterface;

public interface DialogFactory
{
	TVDialog createDialog();
        TVDialog createTitledDialog(String titleText);
        TVDialog createListDialog(String[] items, DialogInterface.OnClickListener listener);
	void setStyle( int style );
	void register(Object dialogListener, TVDialogListenerMetaData metaData);
	void unregister(Object dialogListener, TVDialogListenerMetaData metaData);
}
