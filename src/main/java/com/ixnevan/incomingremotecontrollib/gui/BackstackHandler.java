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
        // Finishes the activity unless the back stack holds more than 1 entry; both branches return true.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1)
        {
            activity.getSupportFragmentManager().popBackStack();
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
            if (activity.getSupportFragmentManager().findFragmentById(ViewIds.main) != null)
            {
                // Comparison is by class, so a new instance of the fragment type already shown is
                // not added.
                if (fragment.getClass().equals(activity.getSupportFragmentManager().findFragmentById(ViewIds.main).getClass()))
                {
                    return true; //we don't do anything because the screen is already visible
                }
            }

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(ViewIds.main, fragment);

            //every opened fragment gets its own back stack entry
            transaction.addToBackStack(null);

            transaction.commit();
            return true;
        }

        return false;
    }

    @Override
	public void onMenuDestroyed(ActionBarActivity activity)
	{
		//do nothing
	}
}
