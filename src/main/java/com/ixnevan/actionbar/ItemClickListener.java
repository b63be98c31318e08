/*
 * Closes OverflowMenu's popup on a row tap, then passes the tapped entry to the hosting activity
 * as an options-item selection.
 */
package com.ixnevan.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
        implements AdapterView.OnItemClickListener
{

    final OverflowMenu owner;

    ItemClickListener(OverflowMenu overflowmenu)
    {
        super();
        owner = overflowmenu;
    }

    @Override
    public void onItemClick(AdapterView theList, View view, int which, long id)
    {
        owner.popupWindow.dismiss();
        Activity activity = (Activity)owner.context;
        // The owner's context must be an Activity and the adapter must return OverflowMenuItem
        // objects, or these casts throw.
        activity.onOptionsItemSelected((OverflowMenuItem)theList.getAdapter().getItem(which));
    }
}
