package com.ixnevan.options;

import android.view.View;

/**
 * interface that must be implemented by a object for options menu
 * an OptionItem represents a clickable entry in the menu
 *
 */
public interface OptionItem
{
    /**
     * Returns the view shown for this entry in the options menu.
     */
    public View getView();

    public void launchTarget();
}
