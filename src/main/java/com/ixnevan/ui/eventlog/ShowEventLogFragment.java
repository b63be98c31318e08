/*
 * Displays the app's log file in a WebView and wires four buttons: send by email, refresh, choose
 * log level and clear log. Each button listener holds a reference back to this fragment and either
 * calls reloadLog or opens a dialog. Dialog results come back through the public DialogListener
 * fields, whose names match the strings used when the dialogs are registered.
 */
package com.ixnevan.ui.eventlog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.resources.AppId;
import com.ixnevan.resources.AppLayout;
import com.ixnevan.resources.AppMenu;
import com.ixnevan.resources.ResourceIds;
import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.actionbar.ActionBarHelper;
import com.ixnevan.dialog.fragment.DialogEventFragment;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;

/**
 * This class is used to show the UI for the Logging activity.
 * 
 */
public class ShowEventLogFragment extends DialogEventFragment
{
    /**
     * Set in onCreateView and cleared in onDestroy(). While it is null, reloadLog only logs an error.
     */
    private WebView		webView					= null;
    /**
     * Listeners are created with the fragment and attached to the new views each time onCreateView
     * runs.
     */
    private View.OnClickListener sendEmailListener	= new SendEmailClickListener(this);
    private View.OnClickListener refreshListener		= new RefreshClickListener(this);
    private View.OnClickListener logLevelListener	= new LogLevelClickListener(this);
    private View.OnClickListener clearLogListener	= new ClearLogClickListener(this);
    
    /**
     * Public, and named to match the metadata strings "infoPositive" and "clearLogDialogPositive".
     * Renaming a field means renaming its string as well.
     */
    public DialogListener infoPositive       = new InfoPositiveListener(this);
    public DialogListener clearLogDialogPositive = new ClearLogConfirmListener(this);
    
	final void reloadLog()
	{
		if(webView != null)
		{
			webView.reload();
		}
		else
		{
			Logging.logError("ShowEventLogFragment", "WebView is null!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{			
		FragmentActivity activity = getActivity();
		// Action bar setup runs only when the host is an ActionBarActivity. Otherwise it is
		// skipped with a logged error, and the log view is still built.
		if(activity instanceof ActionBarActivity)
		{
			ActionBarActivity actionBarActivity = (ActionBarActivity)getActivity();
			ActionBarHelper actionBarHelper = actionBarActivity.getActionBarHelper();
			if(actionBarHelper != null)
			{
				actionBarHelper.setUpEnabled(true);
			}
			else
			{
				Logging.logError("ShowEventLogFragment", "ActionBarHelper is null!");
			}
			actionBarActivity.setTitle(ResourceIds.options_ShowEventlog);
			actionBarActivity.setMenuId(AppMenu.empty_menu);
			actionBarActivity.setHomeEnabled(true);
			actionBarActivity.refreshOptionsMenu();
		}
		else
		{
			Logging.logError("ShowEventLogFragment", "Activity is not an ActionBarActivity!");
		}
		
		View fragmentView		= inflater.inflate(AppLayout.fragment_showeventlog, container, false);
		webView					= (WebView)fragmentView.findViewById(AppId.logEventWebView);		
		
		final WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		// JavaScript is disabled and built-in zoom controls are enabled for the log page.
		settings.setJavaScriptEnabled(false);
		this.webView.invokeZoomPicker();
		
		if(activity != null)
		{		
			String logUrl = "file://" + activity.getFilesDir().getAbsolutePath() + "/" + Logging.getLogFileName();
			this.webView.loadUrl(logUrl);
		}
		else
		{
			Logging.logError("ShowEventLogFragment", "Activity is null!");
		}
		
		fragmentView.findViewById(AppId.logEvent_SendEmail).setOnClickListener(sendEmailListener);
		fragmentView.findViewById(AppId.logEvent_Refresh).setOnClickListener(refreshListener);
		fragmentView.findViewById(AppId.logEvent_LogLevel).setOnClickListener(logLevelListener);
		fragmentView.findViewById(AppId.logEvent_ClearLog).setOnClickListener(clearLogListener);
		return fragmentView;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		webView = null;
	}
}
