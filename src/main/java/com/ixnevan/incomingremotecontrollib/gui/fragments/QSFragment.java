/*
 * Builds the main screen and keeps it in step with session and settings state. Small helper
 * classes in this package hold a back-reference to the fragment: the click listeners end the
 * session or share the ID, while ConnectionStateListener and PreferenceChangeListener post the two
 * updater runnables to the UI thread. Those runnables call back into updateDisconnectButton() and
 * updateDyngateId(), which read the SessionManager and DeviceSettings singletons and the rootView
 * field. They therefore rely on running between onCreateView() and onDestroyView(). The options
 * menu pushes the log, version and options screens through the hosting ActionBarActivity.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnevan.actionbar.ActionBarActivity;
import com.ixnevan.actionbar.ActionBarHelper;
import com.ixnevan.ui.eventlog.ShowEventLogFragment;
import com.ixnevan.incomingremotecontrollib.LayoutIds;
import com.ixnevan.incomingremotecontrollib.MenuIds;
import com.ixnevan.incomingremotecontrollib.StringResourceIds;
import com.ixnevan.incomingremotecontrollib.ViewIds;
import com.ixnevan.incomingremotecontrollib.gui.elements.TVLabelEditText;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.StatisticField;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.support.EncryptedPreferenceManager;

/**
 * Main screen showing this device's ID and a disconnect button. It is refreshed on connection
 * events and preference changes while the listeners are registered, from onResume() until onPause().
 */
public class QSFragment extends Fragment
{

    /**
     * Inflated layout used by the updaters; set in onCreateView and cleared in onDestroyView.
     */
    private View rootView;

    /**
     * One runnable per fragment, package-visible so ConnectionStateListener can post the same
     * instance for every event.
     */
    Runnable disconnectUpdater = new DisconnectUpdateRunnable(this);
    private final EventListener connectionListener = new ConnectionStateListener(this);

    Runnable dyngateIdUpdater = new DyngateIdUpdateRunnable(this);
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; a listener
     * referenced nowhere else could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

    /**
     * Shows the disconnect button only while the connection mode is RemoteControl; INVISIBLE
     * rather than GONE keeps its place in the layout. In any other mode it also calls
     * cancelNotification() on the application.
     */
    final void updateDisconnectButton()
    {
        boolean isConnectButtonVisible = (SessionManager.getInstance().getConnectionMode() == SessionType.RemoteControl);

        Button b = (Button) rootView.findViewById(ViewIds.disconnectButton);
        if (b != null)
        {
            b.setVisibility(isConnectButtonVisible ? Button.VISIBLE : Button.INVISIBLE);
        }

        //if current connection session is not remote control cancel an existing notification
        if (!isConnectButtonVisible)
        {
            TVApplication.getInstance().cancelNotification();
        }
    }

    /**
     * Splits IDs longer than six digits into groups of three from the right, in two passes.
     * 123456789 becomes "123 456789" and then "123 456 789", and 1234567 becomes "1 234 567". Only
     * the last six digits are grouped, so 1234567890 gives "1234 567 890". Six or fewer digits
     * stay unchanged.
     */
    private String formatDyngateId(int ClientId)
    {
        String dyngateId = "" + ClientId;
        
        if (dyngateId.length() > 6)
        {
            dyngateId = dyngateId.substring(0, dyngateId.length() - 6) + " " + dyngateId.substring(dyngateId.length() - 6);
            dyngateId = dyngateId.substring(0, dyngateId.length() - 3) + " " + dyngateId.substring(dyngateId.length() - 3);
        }
        return dyngateId;
    }

    /**
     * A client id of 0 is shown as " - " instead of a formatted number; a layout without the ID
     * field is skipped silently.
     */
    final void updateDyngateId()
    {
        TVLabelEditText tv = (TVLabelEditText) rootView.findViewById(ViewIds.mainDyngateID);

        if (tv != null)
        {
            int id = DeviceSettings.getInstance().getClientId();
            tv.setText(id != 0 ? formatDyngateId(id) : " - ");
        }
    }
    
    /**
     * Reads the QS_DYNAMIC_PASSWORD entry from the encrypted preference store, passing null as the
     * default.
     */
    private final String getDynamicPassword()
    {
        EncryptedPreferenceManager sharedPrefs = EncryptedPreferenceManager.getInstance();
        return sharedPrefs.getString("QS_DYNAMIC_PASSWORD", null);
    }
    
    /**
     * Returns a constant false, so updatePasswordVisibility() leaves the password text untouched
     * and hides its layout.
     */
    private final boolean isPasswordEnabled()
    {
        return false;
    }
    
    /**
     * When enabled, it fills the password field only if a stored password exists, so a missing one
     * leaves the old text. The layout's visibility is set either way.
     */
    private final void updatePasswordVisibility()
    {
        boolean passwordEnabled = isPasswordEnabled();
        if (passwordEnabled)
        {
            String password = getDynamicPassword();

            TVLabelEditText tv = (TVLabelEditText) rootView.findViewById(ViewIds.mainPassword);
            if (tv != null)
            {
                if (password != null)
                {
                    tv.setText(password);
                }
            }
        }

        View passwordLayout = rootView.findViewById(ViewIds.passwordLayout);
        if (passwordLayout != null)
        {
            passwordLayout.setVisibility(passwordEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Records the display size as global statistics and as the client viewport anchored at 0,0.
     */
    private void updateScreenSize()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Scales the pixel counts by density and adds 0.5 before the int cast, so values are
        // rounded half up. For example, 481 px at density 1.5 gives 721.5 + 0.5 = 722.
        int width = (int) (metrics.widthPixels * metrics.density + 0.5f);
        int height = (int) (metrics.heightPixels * metrics.density + 0.5f);

        Logging.logInfo("QSFragment", "Display is " + width + "x" + height + ", Pixelformat=" + display.getPixelFormat());

        StatisticManager.setGlobalLong(StatisticField.LocalScreenWidth, width);
        StatisticManager.setGlobalLong(StatisticField.LocalScreenHeight, height);

        Rect clientViewPort = new Rect(0, 0, width, height);

        DeviceSettings.getInstance().setViewport(clientViewPort);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        ActionBarHelper helper = actionBarActivity.getActionBarHelper();
        if(helper != null)
            helper.setUpEnabled(false);
        rootView = inflater.inflate(LayoutIds.fragment_qs, container, false);
        this.updateScreenSize();

        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Only when default preferences are available are the buttons and labels wired. Otherwise
        // the error is logged and the view is returned without click listeners.
        if (sharedPrefs != null)
        {
            Button disconnectButton = (Button) rootView.findViewById(ViewIds.disconnectButton);
            disconnectButton.setOnClickListener(new DisconnectClickListener(this));

            Button sendIDButton = (Button) rootView.findViewById(ViewIds.sendIDButton);
            sendIDButton.setOnClickListener(new SendIdClickListener(this));

            TVLabelEditText dyngateID = (TVLabelEditText) rootView.findViewById(ViewIds.mainDyngateID);
            dyngateID.setLabel(TVApplication.getInstance().getString(StringResourceIds.qs_dyngateIDLabel));
            TVLabelEditText password = (TVLabelEditText) rootView.findViewById(ViewIds.mainPassword);
            password.setLabel(TVApplication.getInstance().getString(StringResourceIds.qs_passwordLabel));

            // Initial fill; onResume() repeats both updates once its listeners are registered.
            updateDyngateId();
            updatePasswordVisibility();
        }
        else
        {
            Logging.logError("QSFragment", "shared preference is null");
        }

        // The action bar state is set whatever the preference check found, and
        // refreshOptionsMenu() comes last so qs_menu is applied.
        actionBarActivity.setTitle(StringResourceIds.qs_actionbarTitle);
        actionBarActivity.setMenuId(MenuIds.qs_menu);
        actionBarActivity.setHomeEnabled(false);
        actionBarActivity.refreshOptionsMenu();
        return rootView;
    }

    /**
     * Each recognised menu item pushes a new screen through the host and returns true. Null or
     * unknown items return false so that other handlers can process them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item != null)
        {
            if (item.getItemId() == ViewIds.menuShowLogFile)
            {
                ((ActionBarActivity) getActivity()).showFragment(new ShowEventLogFragment());
                return true;
            }
            if (item.getItemId() == ViewIds.menuShowVersionInfo)
            {
                ((ActionBarActivity) getActivity()).showFragment(new VersionInfoFragment());
                return true;
            }
            if (item.getItemId() == ViewIds.menuOptions)
            {
                ((ActionBarActivity) getActivity()).showFragment(new OptionsFragment());
                return true;
            }
        }

        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with onStop(), which reports to the same tracker.
        ActivityTracker.getInstance().onFragmentStarted(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        ActivityTracker.getInstance().onFragmentStopped(this);
    }

    /**
     * Detaches the button listeners, each of which references this fragment, and drops the view
     * reference so the fragment no longer holds the destroyed view.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ((Button) rootView.findViewById(ViewIds.disconnectButton)).setOnClickListener(null);
        ((Button) rootView.findViewById(ViewIds.sendIDButton)).setOnClickListener(null);
        rootView = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        // Registers for connection-state events before reading the current mode, so a change
        // arriving after the read still triggers a refresh.
        EventHub.getInstance().register(connectionListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE);

        updateDisconnectButton();

        // Same order for preferences: register first, then refresh the ID and password from the
        // current values.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(preferenceListener);
        updateDyngateId();
        updatePasswordVisibility();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Uses the same final listener instances registered in onResume(), so unregistering finds them.
        EventHub.getInstance().unregister(connectionListener);
        
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}
