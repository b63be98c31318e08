/*
 * Touch interceptor for OverflowMenu's popup that closes the popup when a touch lands outside its
 * window.
 */
package com.ixnevan.actionbar;

import android.view.MotionEvent;
import android.view.View;

/**
* Touch interceptor which registers outside click and dismisses the popup window
*/
class DismissTouchListener implements android.view.View.OnTouchListener
{
    final OverflowMenu owner;

DismissTouchListener(OverflowMenu overflowmenu)
{
    super();
    owner = overflowmenu;
}

@Override
public boolean onTouch(View view, MotionEvent motionevent)
{
    // Only ACTION_OUTSIDE is consumed; returning false lets every other touch reach the popup's
    // content as usual.
    if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE)
    {
        owner.popupWindow.dismiss();
        return true;
    } else
    {
        return false;
    }
}

}
