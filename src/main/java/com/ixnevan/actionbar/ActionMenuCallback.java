/*
 * Declares four hooks, each given the ActionBarActivity, for menu creation (for the activity or
 * for a given fragment), menu preparation and menu destruction.
 */
package com.ixnevan.actionbar;

import android.support.v4.app.Fragment;

public abstract interface ActionMenuCallback
{
  public abstract boolean onMenuCreated(ActionBarActivity activity);
  
  public abstract boolean onMenuCreatedForFragment(ActionBarActivity activity, Fragment fragment);
  
  public abstract boolean onMenuPrepared(ActionBarActivity activity);
  
  public abstract void onMenuDestroyed(ActionBarActivity activity);
}
