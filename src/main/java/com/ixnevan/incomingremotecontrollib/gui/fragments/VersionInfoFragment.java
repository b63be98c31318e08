package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.actionbar.ActionBarHelper;
import com.ixnevan.incomingremotecontrollib.LayoutIds;
import com.ixnevan.incomingremotecontrollib.MenuIds;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

public class VersionInfoFragment extends Fragment
{
    /**
     * Appends two TextViews to the container: a large label from the string resource with 10 px
     * top padding, and a medium value below it. Rows appear in the order of the calls.
     */
    private void addVersionRow(int descriptionId, String value, View rootView)
    {
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(ViewIds.versioninfo_layout);

        TextView rowDescription = new TextView(getActivity());
        rowDescription.setText(descriptionId);
        rowDescription.setPadding(0, 10, 0, 0);

        // setTextAppearance() also applies the style's colour, so white is set afterwards to take
        // effect.
        rowDescription.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        rowDescription.setTextColor(Color.WHITE);

        linearLayout.addView(rowDescription);

        TextView rowValue = new TextView(getActivity());
        rowValue.setText(value);

        rowValue.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        rowValue.setTextColor(Color.WHITE);

        linearLayout.addView(rowValue);
    }

    private void populateVersionInfo(View rootView)
    {
        DeviceSettings settings = DeviceSettings.getInstance();

        addVersionRow(StringResourceIds.options_Version, DeviceSettings.getInstance().getVersionString(), rootView);
        // The int id is widened to long for formatGrouped, which produces the text shown in the
        // value row.
        String dyngateID = HelperFuncs.formatGrouped((long) settings.getClientId());
        addVersionRow(StringResourceIds.teamViewerID, dyngateID.toString(), rootView);

        TextView linkCopyrights = new TextView(getActivity());

        linkCopyrights.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
        linkCopyrights.setTextColor(Color.WHITE);

        // The link gets 15 px top padding and literal text rather than a string resource.
        linkCopyrights.setPadding(0, 15, 0, 0);
        linkCopyrights.setText("Copyrights");
        linkCopyrights.setOnClickListener(new CopyrightClickListener(this));

        // Looks the container up again; the rows and the link all go into the same LinearLayout,
        // with the link last.
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(ViewIds.versioninfo_layout);
        linearLayout.addView(linkCopyrights);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        ActionBarHelper helper = actionBarActivity.getActionBarHelper();
        if(helper != null)
            helper.setUpEnabled(true);
        actionBarActivity.setTitle(StringResourceIds.options_VersionInfo);
        actionBarActivity.setMenuId(MenuIds.empty_menu);
        actionBarActivity.setHomeEnabled(true);
        actionBarActivity.refreshOptionsMenu();

        View rootView = inflater.inflate(LayoutIds.fragment_versioninfo, container, false);

        populateVersionInfo(rootView);

        return rootView;
    }
}
