/*
 * Shows a progress message as a support-library DialogFragment, shared through one static
 * instance. showIfPossible asks ActivityTracker for the current activity. When that activity is a
 * FragmentActivity, it marks a show as pending and posts ShowProgressRunnable to the UI thread.
 * onStart then clears the flag and makes the running fragment the shared instance. The message is
 * kept in a field so it is not lost before a view exists, and it survives recreation through the
 * saved-instance bundle. isShowing reports true while a show is pending and otherwise asks the
 * underlying Dialog.
 */
package com.ixnevan.teamviewerlib.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.teamviewerlib.LayoutIds;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ViewIds;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

public class ProgressDialog extends android.support.v4.app.DialogFragment
{
    /**
     * One shared dialog. getInstance creates it lazily, and onStart() points it at whichever instance
     * runs it.
     */
    public static ProgressDialog instance = null;
    
    /**
     * Set in onCreateView and null before that; while it is null, setMessage only stores the text.
     */
    private View view = null;
    private String message = null;
    private DialogInterface.OnCancelListener cancelListener = null;
    /**
     * True from showIfPossible until onStart, covering the gap while the show is still queued, so
     * isShowing does not report false for a dialog about to appear.
     */
    private boolean pendingShow = false;

    /**
     * Returns the shared instance and creates a plain one if none exists yet; onStart may later
     * replace it with the fragment that was actually started.
     */
    public static synchronized ProgressDialog getInstance()
    {
        if(instance != null)
            return instance;
        instance = new ProgressDialog();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null root, so layout params declared on the XML root are not applied.
        this.view = inflater.inflate(LayoutIds.dialog_progress, null);

        // The message stored by onSaveInstanceState under TVPROGRESSDIALOG_MESSAGE is read back, so a
        // recreated dialog shows the same text.
        if(savedInstanceState != null)
            this.message = savedInstanceState.getString("TVPROGRESSDIALOG_MESSAGE");
        // view is already assigned at this point, so setMessage writes the stored text into the
        // TextView as well as keeping it.
        if(message != null)
            setMessage(message);
        if(cancelListener != null)
            getDialog().setOnCancelListener(cancelListener);
        return this.view;
    }

    public void a()
    {
        // getDialog() is null before the fragment has created its dialog, so a call at that point
        // does nothing.
        Dialog dialog = getDialog();
        if((dialog != null) && (dialog.isShowing()))
        {
            // Acts only while the dialog is showing, and clears the cancel listener before calling
            // super.dismiss().
            setOnCancelListener(null);
            super.dismiss();
        }
    }

    /**
     * Applies only to an existing Dialog; if the dialog does not exist yet, the listener is not
     * stored anywhere and only a log line is written.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener)
    {
        Dialog dialog = getDialog();
        if(dialog != null)
            dialog.setOnCancelListener(cancelListener);
        else
            Logging.logInfo("TVProgressDialogImpl", "setOnCancelListener: dialog is null");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(1, 0);
    }

    /**
     * Does not show directly: it posts ShowProgressRunnable to the activity's UI thread, so it can
     * be called from any thread; a null activity is only logged.
     */
    public void showIn(android.support.v4.app.FragmentActivity activity)
    {
        if(activity == null)
            Logging.logError("TVProgressDialogImpl", "show: activity is null");
        else
            activity.runOnUiThread(new ShowProgressRunnable(this, activity));
    }

    /**
     * Keeps the text even without a view, so the next layout inflation in onCreateView picks it up.
     */
    public void setMessage(String message)
    {
        this.message = message;
        
        if(this.view != null)
        {
            TextView textView = (TextView)this.view.findViewById(ViewIds.dialog_progress_text);
            textView.setText(message);
        }
        else
        {
            Logging.logInfo("TVProgressDialogImpl", "setMessage: view is null");
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle saveInstanceState)
    {
        super.onSaveInstanceState(saveInstanceState);
        // Saved under the same key that onCreateView reads back after recreation.
        saveInstanceState.putString("TVPROGRESSDIALOG_MESSAGE", this.message);
    }

    @Override
    public synchronized void onStart()
    {
        super.onStart();

        // Whichever instance the fragment manager starts, including one it recreated, becomes the
        // shared instance, and the pending show is over.
        instance = this;
        pendingShow = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public synchronized void onDestroy()
    {
        super.onDestroy();
    }

    public synchronized void showIfPossible()
    {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if((activity != null) && (activity instanceof android.support.v4.app.FragmentActivity))
        {
            // Set before posting, so isShowing returns true at once even though the real show
            // happens later on the UI thread.
            pendingShow = true;
            showIn((android.support.v4.app.FragmentActivity)activity);
        }
        else
        {
            Logging.logError("TVProgressDialogImpl", "show:can't show dialog. current activity is no FragmentActivity");
        }
    }

    public synchronized boolean isShowing()
    {
        if(pendingShow)
        {
            return true;
        }
        else
        {
            Dialog dialog = getDialog();
            if(dialog != null)
                return dialog.isShowing();
            Logging.logInfo("TVProgressDialogImpl", "isShowing: dialog is null");
            return false;
        }
    }
}
