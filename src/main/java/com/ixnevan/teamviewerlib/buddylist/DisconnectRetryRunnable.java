/*
 * When run, marks the owning buddy list's login as failed, then clears its session.
 */
package com.ixnevan.teamviewerlib.buddylist;

class DisconnectRetryRunnable implements Runnable
{
    final BuddyList2 owner;

    DisconnectRetryRunnable(BuddyList2 instance) {
        owner = instance;
    }

	@Override
	public void run() 
	{
		owner.setLoginFailed(true);
        owner.session.clearSession();
	}
}
