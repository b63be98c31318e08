/*
 * Shows the app's log file in a WebView and wires four buttons to listener objects that each
 * receive this activity. The page is loaded as a local file URL with JavaScript off and zoom
 * controls on, and it is reloaded whenever the activity restarts. Start and stop are reported to
 * the shared ConnectionStateNotifier so it can track which activity is in front.
 */
package com.ixnevan.commonresourcelib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.commonresourcelib.IdResources;
import com.ixnevan.commonresourcelib.LayoutResources;
import com.ixnevan.teamviewerlib.Log;
import com.ixnevan.teamviewerlib.state.ConnectionStateNotifier;

public class ShowEventLogActivity extends Activity
{

	public ShowEventLogActivity()
	{
		// The listeners are created once per instance, before onCreate runs, so onCreate can
		// attach them to their buttons.
		sendEmailListener = new ShowEventLogListener(this);
		refreshListener = new RefreshLogListener(this);
		logLevelListener = new LogLevelListener(this);
		clearLogListener = new ClearLogListener(this);
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(LayoutResources.logevent);
		WebView webview = (WebView)findViewById(IdResources.logEventWebView);
		WebSettings websettings = webview.getSettings();
		websettings.setBuiltInZoomControls(true);
		websettings.setJavaScriptEnabled(false);
		webview.loadUrl((new StringBuilder("file://")).append(getFilesDir().getAbsolutePath()).append("/").append(Log.getLogFileName()).toString());
		webview.invokeZoomPicker();
		findViewById(IdResources.logEvent_SendEmail).setOnClickListener(sendEmailListener);
		findViewById(IdResources.logEvent_Refresh).setOnClickListener(refreshListener);
		findViewById(IdResources.logEvent_LogLevel).setOnClickListener(logLevelListener);
		findViewById(IdResources.logEvent_ClearLog).setOnClickListener(clearLogListener);
	}

	public void onDestroy()
	{
		super.onDestroy();
	}

	public void onPause()
	{
		super.onPause();
	}

	public void onRestart()
	{
		// onCreate loads the page only once, so a restart reloads it to show entries written while
		// the activity was stopped.
		super.onRestart();
		((WebView)findViewById(IdResources.logEventWebView)).reload();
	}

	public void onRestoreInstanceState(Bundle bundle)
	{
		super.onRestoreInstanceState(bundle);
	}

	public void onResume()
	{
		super.onResume();
	}

	public void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
	}

	public void onStart()
	{
		super.onStart();
		// Paired with onActivityStopped in onStop, so the notifier sees each start matched by a
		// stop.
		ConnectionStateNotifier.getInstance().onActivityStarted(this);
	}

	public void onStop()
	{
		super.onStop();
		ConnectionStateNotifier.getInstance().onActivityStopped(this);
	}

	private android.view.View.OnClickListener clearLogListener;
	private android.view.View.OnClickListener logLevelListener;
	private android.view.View.OnClickListener refreshListener;
	private android.view.View.OnClickListener sendEmailListener;
}
