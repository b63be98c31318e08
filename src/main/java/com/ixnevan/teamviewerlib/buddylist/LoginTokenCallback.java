/*
 * Handles the result of the login-token request: on success, passes the request command to
 * owner.handleTokenId; otherwise, logs the message and its number, marks the login as failed,
 * clears the session, and logs out permanently.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.Logging;

class LoginTokenCallback implements ResultCallback
{
    final BuddyList2 owner;

    LoginTokenCallback(BuddyList2 instance) {
        owner = instance;
    }

    @Override
    public void onResult(ResultCode resultCode, String errorMessage, int errorCode, BuddyCommand requestCommand)
	{
		if(resultCode == ResultCode.Ok)
			owner.handleTokenId(requestCommand);
		else {
			Logging.logError("BuddyList", "create login token failed: " + errorMessage + "messageNr: " + errorCode);
			owner.setLoginFailed(true);
            owner.session.clearSession();
            owner.logout(null, LogoutMode.Permanent);
		}
	}
}
