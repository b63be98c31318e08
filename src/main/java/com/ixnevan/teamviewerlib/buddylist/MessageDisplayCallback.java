/*
 * Shows a command's result string as a toast over ActivityTracker's current activity; the result
 * code and message number are ignored, so successes and failures display alike.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

class MessageDisplayCallback implements ResultCallback
{
    final BuddyList2 owner;

    MessageDisplayCallback(BuddyList2 instance) {
        owner = instance;
    }

    @Override
    public void onResult(ResultCode code, String result, int msgNr, BuddyCommand requestCommand)
    {
        TVApplication.showToastOnUiThread(result, ActivityTracker.getInstance().getCurrentActivity());
    }
}
