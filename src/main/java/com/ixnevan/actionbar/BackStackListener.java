/*
 * Forwards every fragment back stack change to the callback's onMenuDestroyed; backStackHandler is
 * read at the time of each change, so the current callback is the one notified.
 */
package com.ixnevan.actionbar;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener 
{
	final ActionBarActivity activity;
	BackStackListener(ActionBarActivity activity)
	{
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBackStackChanged()
	{
		((ActionMenuCallback) activity.backStackHandler).onMenuDestroyed(activity);
	}
}
