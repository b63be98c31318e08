/*
 * Handles a tap on an action bar view by dispatching its item to the activity's onMenuItemSelected
 * as an options panel selection, so bar taps reach onOptionsItemSelected like ordinary menu picks.
 */
package com.ixnevan.actionbar;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

class MenuItemClickListener implements View.OnClickListener
{
    final MenuItem item;
    final ActionBarHelper helper;

    MenuItemClickListener(ActionBarHelper helper, MenuItem item)
    {
        this.helper = helper;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        helper.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }
}
