/*
 * Passes every command result to a GeneralBuddyResponse built with owner.updateRunnable. Then, for
 * a failed result with error code 24 while owner.session.retryCount is nonzero, it logs the event
 * and logs out in RemoteLogout mode.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.Logging;

class RemoteLogoutCallback implements ResultCallback
{
    final BuddyList2 owner;

    RemoteLogoutCallback(BuddyList2 instance) {
        owner = instance;
    }

	@Override
	public void onResult(ResultCode resultCode, String errorMessage, int errorCode, BuddyCommand requestCommand)
	{
		GeneralBuddyResponse response = new GeneralBuddyResponse(null, owner.updateRunnable);
		response.onResult(resultCode, errorMessage, errorCode, requestCommand);
		if (!(resultCode == ResultCode.Ok) && errorCode == 24 && owner.session.retryCount != 0) {
			Logging.logInfo("BuddyList", "!remote logout detected");
			owner.logout(null, LogoutMode.RemoteLogout);
		}
	}
}
