/*
 * Launches the target of a tapped option row, ignoring rows whose item is not an OptionItem.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevan.dialogs.options.SectionedOptionsAdapter;
import com.ixnevan.options.OptionItem;

class OptionsItemClickListener implements AdapterView.OnItemClickListener
{
    final OptionsFragment fragment;
    
    OptionsItemClickListener(OptionsFragment o) { fragment = o; }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The adapter set in OptionsFragment must be a SectionedOptionsAdapter, or this cast
        // throws.
        SectionedOptionsAdapter adapter = (SectionedOptionsAdapter) fragment.listView.getAdapter();
        // Rows whose item is not an OptionItem do nothing when tapped.
        if (adapter.getItem(position) instanceof OptionItem)
        {
            ((OptionItem) adapter.getItem(position)).launchTarget();
        }
    }
}
