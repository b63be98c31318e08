package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.commonlib.ui.eventlog.CopyrightFragment;

class CopyrightClickListener implements View.OnClickListener
{
    final VersionInfoFragment fragment;
    
    CopyrightClickListener(VersionInfoFragment o) { fragment = o; }
    
    @Override
    public void onClick(View v)
    {
        ((ActionBarActivity)fragment.getActivity()).showFragment(new CopyrightFragment());
    }

}
