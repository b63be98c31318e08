/*
 * Tracks started activities to decide when the app as a whole comes to the foreground or goes to
 * the background. onActivityStarted and onActivityStopped must be called in pairs for each
 * activity, and they keep a static count of started activities. A rotation is recognised through
 * the application's orientation and configuration flags, so it changes neither the count nor the
 * online state. The first start after everything stopped brings the keep-alive connection online
 * and stops the timeout timers. The last stop starts those timers, logs out of the buddy list,
 * goes offline, saves history and dispatches the closed event.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddylist.BuddyList2;
import com.ixnevan.teamviewerlib.buddylist.LogoutMode;
import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.dialog.ConnectionHolder;

public class ActivityTracker
{
	private static ActivityTracker instance = new ActivityTracker();
	/**
	 * Static, so destroy does not reset it, and a recreated instance carries on from the old
	 * count.
	 */
	private static int activeCount = 0;

	private Activity currentActivity = null;
	private Activity lastActivity = null;
	private Activity mainActivity = null;
	private ConnectionHolder connection = null;

	private DialogFactory dialog = null;

	private ActivityTracker()
	{
	}

	public static final ActivityTracker getInstance()
	{
		if (instance == null)
			instance = new ActivityTracker();

		return instance;
	}

	public static void destroy()
	{
		if (instance != null)
		{
			instance.lastActivity = null;
			instance.mainActivity = null;
			instance.currentActivity = null;
			instance.connection = null;

			instance = null;

			Logging.logInfo("ActivityManager", "destroyed");
		}
	}

	public void setLastActivity(Activity activity_)
	{
		lastActivity = activity_;
	}

	public final void onFragmentStarted(Fragment fragment_)
	{
		Logging.logInfo("ActivityManager", "fragmentStarted " + fragment_);

	}

	public final void setDialog(DialogFactory dialog_)
	{
		dialog = dialog_;
	}

	public final void onActivityStarted(Activity activity_)
	{
		TVApplication app = TVApplication.getInstance();

		// onActivityStopped sets this flag when a stop was a rotation; clearing it here skips
		// counting the matching restart, e.g. A stops and restarts on rotation and the count stays
		// 1.
		if (app.isConfigurationChanged())
		{
			app.setConfigurationChanged(false);
		}
		else
		{
			activeCount++;
			Logging.logInfo("ActivityManager", "activityStarted " + activity_);

			// Null only before the first start or after the last stop cleared it, so this marks
			// the app coming to the foreground.
			if (currentActivity == null)
			{
				EventHub.getInstance().dispatch(EventType.EVENT_TEAMVIEWER_STARTED);

				KeepAliveManager ka = app.getNetworkManager();
				if (null != ka)
					ka.goOnline();

				TimeoutManager lim = TimeoutManager.getInstance();
				lim.stopLoginTimeoutTimer();
				lim.stopConnectionTimeoutTimer();
			}
		}

		currentActivity = activity_;
	}

	public final boolean onFragmentStopped(Fragment fragment_)
	{
		Logging.logInfo("ActivityManager", "fragmentStopped " + fragment_);

		return false;
	}

	public final Activity getLastActivity()
	{
		return lastActivity;
	}
	
	public final boolean onActivityStopped(Activity activity_)
	{
		TVApplication app = TVApplication.getInstance();
		
		// A stop of an activity that is not finishing, with the orientation flag set, is a
		// rotation: the flag is handed on as the configuration flag so the next start is not
		// counted.
		if (!activity_.isFinishing() && app.isOrientationChanged())
		{
			app.setOrientationChanged(false);
			app.setConfigurationChanged(true);
		}
		else
		{
			--activeCount;
			Logging.logInfo("ActivityManager", "activityStopped " + activity_);

			if (activeCount == 0)
			{
				TimeoutManager lim = TimeoutManager.getInstance();
				lim.startLoginTimeoutTimer();

				if (mainActivity != null)
					lim.startConnectionTimeoutTimer();
				
				KeepAliveManager ka = app.getNetworkManager();

				if (ka != null)
				{
					BuddyList2 bl = ka.getDispatcher();
					
					if (bl != null)
						bl.logout(null, LogoutMode.Standby);
						
					ka.goOffline();	
					
					Logging.logInfo("ActivityManager", "activityStopped: keepAlive is offline");
				}
				else
					Logging.logError("ActivityManager", "activityStopped: ka is null");
				
				currentActivity = null;
				
				ConnectionHistory.getInstance().saveHistory();
				
				EventHub.getInstance().dispatch(EventType.EVENT_TEAMVIEWER_CLOSED);

				// False tells the caller the app has gone to the background; true means another
				// activity is still counted or the stop was a rotation, e.g. with A and B started,
				// stopping A leaves 1 and returns true.
				return false;
			}
		}

		return true;
	}

	public final Activity getCurrentActivity()
	{
		return currentActivity;
	}

	public final Activity getMainActivity()
	{
		return mainActivity;
	}

	public final ConnectionHolder getConnection()
	{
		return connection;
	}
	
	public final DialogFactory getDialog()
	{
		return dialog;
	}	
}
