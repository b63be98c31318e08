/*
 * When run, clears the owner's login-failed flag and then its loginInProgress flag.
 */
package com.ixnevan.teamviewerlib.buddylist;

class ResetStateRunnable implements Runnable
{
    final BuddyList2 owner;

    ResetStateRunnable(BuddyList2 instance) {
        owner = instance;
    }

	@Override
	public void run() 
	{
		owner.setLoginFailed(false);
		owner.loginInProgress = false;
	}
}
