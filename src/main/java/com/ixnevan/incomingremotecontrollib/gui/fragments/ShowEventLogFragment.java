/*
 * Builds the event-log screen. It sets up the host activity's action bar, inflates the layout, and
 * loads the log file from the app's files directory into a zoomable WebView with JavaScript off.
 * It then wires four buttons to listeners that each hold this fragment.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixnevan.commonresourcelib.gui.customactionbar.ActionBarActivity;
import com.ixnevan.commonresourcelib.gui.customactionbar.ActionBarHelper;
import com.ixnevan.incomingremotecontrollib.Ids;
import com.ixnevan.incomingremotecontrollib.Layouts;
import com.ixnevan.incomingremotecontrollib.Menus;
import com.ixnevan.incomingremotecontrollib.Strings;
import com.ixnevan.teamviewerlib.Log;

/**
 * Displays the log events
 */
public class ShowEventLogFragment extends Fragment {

    /**
     * Listeners are created once with the fragment, so every onCreateView reuses the same
     * instances.
     */
    private View.OnClickListener sendEmailListener = new SendEmailClickListener(this);

    private View.OnClickListener refreshListener = new RefreshClickListener(this);

    private View.OnClickListener logLevelListener = new LogLevelClickListener(this);

    private View.OnClickListener clearLogListener = new ClearLogClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an ActionBarActivity, or this cast throws ClassCastException.
        ActionBarActivity activity = (ActionBarActivity) i();
        ActionBarHelper actionbarhelper = activity.getActionBarHelper();
        // Without a helper, the home button is left alone but the rest of the setup still runs.
        if (actionbarhelper != null) {
            actionbarhelper.setHomeEnabled(true);
        }

        activity.setTitle(Strings.options_ShowEventlog);
        activity.setMenuResourceId(Menus.empty_menu);
        activity.setTitleVisible(true);
        // Runs after the title and menu id are set, so the refresh sees them.
        activity.refreshMenu();


        // Passes false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(Layouts.fragment_showeventlog, container, false);

        // make webview and show log
        WebView webview = (WebView) root.findViewById(Ids.logEventWebView);
        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(false);
        webview.loadUrl("file://" + i().getFilesDir().getAbsolutePath() + "/" + Log.getLogFileName());
        // Shows the zoom controls right away instead of waiting for a touch.
        webview.invokeZoomPicker();

        // add SendEmail button
        View btn = root.findViewById(Ids.logEvent_SendEmail);
        // The layout must contain each button id, or this call throws NullPointerException.
        btn.setOnClickListener(this.sendEmailListener);

        // add refresh listener
        btn = root.findViewById(Ids.logEvent_Refresh);
        btn.setOnClickListener(this.refreshListener);

        // add debug level listener
        btn = root.findViewById(Ids.logEvent_LogLevel);
        btn.setOnClickListener(this.logLevelListener);

        // add clear log listener
        btn = root.findViewById(Ids.logEvent_ClearLog);
        btn.setOnClickListener(this.clearLogListener);

        return root;
    }
}
