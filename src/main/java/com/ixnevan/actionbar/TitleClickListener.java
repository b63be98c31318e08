/*
 * Handles title taps in drop-down mode, showing the helper's drop-down under the title text. Any
 * missing condition makes the tap do nothing: drop-down mode must be on, the popup must exist and
 * its adapter must have at least one item.
 */
package com.ixnevan.actionbar;

import android.view.View;
import android.widget.TextView;

class TitleClickListener implements View.OnClickListener
{
    final ActionBarHelper helper;
    final TextView titleView;

    TitleClickListener(ActionBarHelper helper, TextView titleView)
    {
        this.helper = helper;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v)
    {
        if (!helper.dropDownMode || helper.dropDown == null)
            return;
        if (helper.dropDown.getAdapter() == null || helper.dropDown.getAdapter().getCount() <= 0)
            return;

        helper.dropDown.show(titleView);
    }
}
