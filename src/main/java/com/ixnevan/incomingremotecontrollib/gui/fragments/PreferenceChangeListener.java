/*
 * Refreshes the QSFragment's displayed ID on the UI thread whenever any shared preference changes,
 * whatever the key.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ixnevan.teamviewerlib.Logging;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    final QSFragment fragment;
    PreferenceChangeListener(QSFragment q) { fragment = q; }
    
    @Override
    public void onSharedPreferenceChanged (SharedPreferences sharedPreferences, String key)
    {
        Activity activity = fragment.getActivity();
        // getActivity() is null once the fragment is detached; in that case the change is only
        // logged and the display is not updated.
        if(activity != null)
        {
            activity.runOnUiThread(fragment.dyngateIdUpdater);
        }
        else
        {
            Logging.logError("QSFragment", "cannot update client id - activity is null");
        }
    }
}
