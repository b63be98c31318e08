/*
 * Finishes the held activity whenever the dialog it is attached to is cancelled, whichever dialog
 * fires the event.
 */
package com.ixnevan.teamviewerlib.gui;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    final Activity activity;
    
    FinishOnCancelListener( Activity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onCancel( DialogInterface dialog )
    {
        activity.finish();
    }
}
