/*
 * Dialog button handler that approves an overwrite: it sets the owner's overwriteConfirmed flag to
 * true, then wakes one thread waiting on the lock.
 */
package com.ixnevan.teamviewerlib.connection2;

import android.content.DialogInterface;

class AcceptConfirmListener implements DialogInterface.OnClickListener {
	final SessionFiletransfer owner;
	final Boolean lock;

	AcceptConfirmListener(SessionFiletransfer outer, Boolean inner) {
		owner = outer;
		lock = inner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.overwriteConfirmed = true;
		// The lock must be the very object the waiting thread synchronizes and waits on, or this
		// notify wakes nobody.
		synchronized (lock) {
			lock.notify();
		}
	}
}
