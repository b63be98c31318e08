/*
 * When run, sets the owner's login-failed flag to true and then clears the owner's session.
 */
package com.ixnevan.teamviewerlib.buddylist;

class DisconnectRunnable implements Runnable
{
    final BuddyList2 owner;

    DisconnectRunnable(BuddyList2 instance) {
        owner = instance;
    }

	@Override
	public void run() 
	{
		owner.setLoginFailed(true);
        owner.session.clearSession();
	}
}
