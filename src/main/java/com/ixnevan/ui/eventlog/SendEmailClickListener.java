/*
 * Reloads the log view, then asks MailManager for an email intent carrying the event log. A null
 * intent shows an information dialog about unavailable storage, which the fragment's infoPositive
 * listener closes. Otherwise the intent is started, and a toast appears when no activity can
 * handle it.
 */
package com.ixnevan.ui.eventlog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnevan.resources.ResourceIds;
import com.ixnevan.dialog.fragment.DialogFragmentImpl;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.support.MailManager;

class SendEmailClickListener implements View.OnClickListener
{
	final ShowEventLogFragment fragment;
	
	SendEmailClickListener(ShowEventLogFragment _fragment)
	{
		fragment = _fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		fragment.reloadLog();
		Intent intent = MailManager.getInstance().createEventLogEmail();
		if(intent == null)
		{
			DialogFragmentImpl dialog = new DialogFragmentImpl();
			dialog.setTitle(ResourceIds.errorMessage_NoStorageAvailableTitle);
			dialog.setMessage(ResourceIds.errorMessage_NoStorageAvailableText);
			dialog.setPositiveButton(ResourceIds.yes);
			// "infoPositive" pairs the positive button with the fragment's public listener field.
			// It is registered before show.
			fragment.addDialogEvent(new TVDialogListenerMetaData("infoPositive", dialog.getDialogId(), TVDialogListenerMetaData.Button.Positive));
			dialog.show();
		}
		else
		{
			// startActivity throws ActivityNotFoundException when no installed activity handles
			// the intent. Catching it turns that case into a long toast.
			try 
			{  
				fragment.startActivity(intent);
			} 
			catch (ActivityNotFoundException anfe) 
			{  
				Toast toast = Toast.makeText(fragment.getActivity(),
						ResourceIds.sendEmail_ActivityNotFoundException,
						Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}
}
