package com.ixnevan.incomingremotecontrollib.gui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.actionbar.ActionMenuCallback;
import com.ixnevan.incomingremotecontrollib.ViewIds;

/**
 * We handle the logic of the back button ourselves
 * The top of our app ist the QS-Screen. If the backstack is empty, the app will close!
 */
public class BackstackHandler implements ActionMenuCallback
{
    public final String tag = "Backstack";

    public BackstackHandler()
    {
    }

    @Override
    public boolean onMenuPrepared(ActionBarActivity activity)
    {
        return false;
    }

    @Override
    public boolean onMenuCreated(ActionBarActivity activity)
    {
        // Finishes the activity unless d() reports more than 1; both branches return true.
        if (activity.getFragmentManager().d() > 1)
        {
            activity.getFragmentManager().c();
        }
        else
        {
            activity.finish();
        }

        return true;
    }

    @Override
    public boolean onMenuCreatedForFragment(ActionBarActivity activity, Fragment fragment)
    {
        // A null fragment does nothing and returns false.
        if (fragment != null)
        {
            if (activity.getFragmentManager().a(ViewIds.main) != null)
            {
                // Comparison is by class, so a new instance of the fragment type already shown is
                // not added.
                if (fragment.getClass().equals(activity.getFragmentManager().a(ViewIds.main).getClass()))
                {
                    return true; //we don't do anything because the screen is already visible
                }
            }

            FragmentTransaction transaction = activity.getFragmentManager().a();
            transaction.a(ViewIds.main, fragment);

            //every opened fragment gets its own back stack entry
            transaction.addToBackStack(null);

            transaction.b();
        }

        // Returns false after adding a fragment; true only when it was skipped.
        return false;
    }

    @Override
	public void onMenuDestroyed(ActionBarActivity activity)
	{
		//do nothing
	}
}
