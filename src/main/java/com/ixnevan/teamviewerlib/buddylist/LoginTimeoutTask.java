/*
 * When run, logs the timeout, shows the connect-timeout toast and marks the owning BuddyList2 as
 * failed through setLoginFailed(true); the owner is fixed at construction.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;

/** Displays login timeout warning to user and updates flag */
class LoginTimeoutTask implements Runnable {

final BuddyList2 owner;

LoginTimeoutTask(BuddyList2 parent) {
	owner = parent;
}

@Override
public void run() {
	Logging.logError("BuddyList", "login timeout!");
	TVApplication.showToastById(StringResourceIds.connectFailedTimeout);
	owner.setLoginFailed(true);
}

}
