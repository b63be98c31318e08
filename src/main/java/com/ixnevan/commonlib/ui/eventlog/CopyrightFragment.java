package com.ixnevan.commonlib.ui.eventlog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.actionbar.ActionBarHelper;
import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;
import com.ixnevan.resources.AppMenu;
import com.ixnevan.resources.ResourceIds;
import com.ixnevan.teamviewerlib.Logging;

/**
 * Shows the copyright and licence notice of the libraries used, opened from the version info
 * screen's "Copyrights" link.
 */
public class CopyrightFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Same action bar setup as the other option screens: up arrow, own title, empty menu.
		if(getActivity() instanceof ActionBarActivity)
		{
			ActionBarActivity actionBarActivity = (ActionBarActivity)getActivity();
			ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
			if(actionBarHelper != null)
			{
				actionBarHelper.setUpEnabled(true);
			}
			actionBarActivity.setTitle(ResourceIds.options_Copyright);
			actionBarActivity.setMenuId(AppMenu.empty_menu);
			actionBarActivity.setHomeEnabled(true);
			actionBarActivity.refreshOptionsMenu();
		}
		else
		{
			Logging.logError("CopyrightFragment", "Activity is not an ActionBarActivity!");
		}

		View fragmentView = inflater.inflate(AppLayout.activity_copyright, container, false);
		TextView copyrightText = (TextView)fragmentView.findViewById(AppId.copyright_textview);
		copyrightText.setText(ResourceIds.copyright_text);
		return fragmentView;
	}
}
