package com.ixnevan.teamviewerlib.gui;

import android.content.DialogInterface;

/**
 * Finishes the given activity when the dialog it is attached to gets cancelled.
 */
class FinishOnCancelListener implements DialogInterface.OnCancelListener
{
    final NonCommercialMessageActivity activity;
    
    FinishOnCancelListener( NonCommercialMessageActivity activity )
    {
        this.activity = activity;
    }
    
    @Override
    public void onCancel( DialogInterface dialog )
    {
        activity.finish();
    }
}
