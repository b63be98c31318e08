/*
 * Finishes the held activity on any click of the dialog; the which argument is ignored, so every
 * button behaves alike.
 */
package com.ixnevan.teamviewerlib.gui;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    
    FinishOnClickListener( Activity activity )
    {
        this.activity = activity;
    }
    
    
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.finish();
    }
}
