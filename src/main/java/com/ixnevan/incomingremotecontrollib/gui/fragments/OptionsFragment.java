/*
 * Shows the options screen as a list built from a static option definition. Taps are handled by
 * OptionsItemClickListener, which reads the adapter back through the listView field.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.actionbar.ActionBarHelper;
import com.ixnevan.dialogs.options.XmlOptionsAdapter;
import com.ixnevan.incomingremotecontrollib.LayoutIds;
import com.ixnevan.incomingremotecontrollib.MenuIds;
import com.ixnevan.incomingremotecontrollib.MiscIds;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.ViewIds;

public class OptionsFragment extends Fragment
{
    /**
     * Package-visible so OptionsItemClickListener can fetch the adapter; set only in onCreateView.
     */
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Assumes the host is an ActionBarActivity; the cast throws for any other activity type.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        // The helper may be absent, so up navigation is enabled only when it exists. Title, empty
        // menu and home are set regardless, and refreshOptionsMenu() comes last so the new menu id
        // is applied.
        ActionBarHelper helper = actionBarActivity.getActionBarHelper();
        if(helper != null)
            helper.setUpEnabled(true);
        actionBarActivity.setTitle(StringResourceIds.options);
        actionBarActivity.setMenuId(MenuIds.empty_menu);
        actionBarActivity.setHomeEnabled(true);
        actionBarActivity.refreshOptionsMenu();

        View fragment = inflater.inflate(LayoutIds.fragment_options, container, false);

        this.listView = (ListView) fragment.findViewById(ViewIds.optionsList);

        // Populate from static option definition.
        XmlOptionsAdapter adapter = new XmlOptionsAdapter(actionBarActivity, MiscIds.options);
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new OptionsItemClickListener(this));

        return fragment;
    }
}
