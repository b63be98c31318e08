/*
 * Opens a new OverflowMenu for the activity on each tap, anchored to the whole action bar
 * container rather than to the button.
 */
package com.ixnevan.actionbar;

import android.view.View;

class OverflowClickListener implements View.OnClickListener
{
    final ActionBarHelper helper;
    OverflowClickListener(ActionBarHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onClick(View v)
    {
        OverflowMenu overflow = new OverflowMenu(helper.activity);
        overflow.showAtAnchor(helper.getMenuContainer());
    }
}
