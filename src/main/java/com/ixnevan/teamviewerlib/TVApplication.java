/*
 * An Application subclass that publishes itself as a static singleton in onCreate and sets up the
 * app at startup. Logging is pointed at the files directory and enabled before anything else logs,
 * and then network state, memory info and the keep-alive manager are created. Static helpers fetch
 * and format string resources and post toasts on an activity's UI thread; they go through
 * getInstance, so onCreate must have run. The instance also holds the ongoing notification for the
 * main service, the orientation and configuration flags, and the reconnect dialog. onTerminate
 * restores the crash handler, destroys singletons, shuts down the network dispatcher and turns
 * logging off last.
 */
package com.ixnevan.teamviewerlib;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.connection.KeepAliveManager;
import com.ixnevan.teamviewerlib.connection.SessionType;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogFactory;
import com.ixnevan.teamviewerlib.gui.dialogs.DialogListener;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialog;
import com.ixnevan.teamviewerlib.gui.dialogs.TVDialogListenerMetaData;
import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.lifecycle.SingletonManager;
import com.ixnevan.teamviewerlib.network.NetworkStateManager;
import com.ixnevan.teamviewerlib.settings.MeetingStrings;
import com.ixnevan.teamviewerlib.support.MemoryMonitor;
import com.ixnevan.teamviewerlib.support.TaskTimer;

import java.io.File;
import java.util.IllegalFormatException;

public class TVApplication extends Application
{
	/**
	 * Null until onCreate runs; getInstance and every static helper here depend on it.
	 */
	private static TVApplication instance = null;

	private CrashReporter lifecycleHelper = null;
	private KeepAliveManager networkManager = null;
	private boolean serviceActive = true;
	private int lastOrientation = -1;
	private boolean orientationChanged = false;
	private boolean configurationChanged = false;
	private Notification notification = null;
	
	TVDialog reconnectDialog = null;

	public static final TVApplication getInstance()
	{
		return instance;
	}

	/**
	 *
	 * Getting the formatted string by context from key value
	 *
	 */
	public static final String getFormattedString(int stringId, Object... params)
	{
		String result = null;
		String formatted;
		result = getInstance().getString(stringId);
		if (result != null)
		{
			// When the arguments do not fit the format, the raw string is returned. With format
			// "%d" and argument "abc" the conversion fails and "%d" comes back.
			try
			{
				formatted = String.format(result, params);
				result = formatted;
			}
			catch (IllegalFormatException e)
			{
				e.printStackTrace();
				Logging.logError("TVApplication", "formatString() " + e.getMessage() + " with format=" + result);
			}
		}
		return result;

	}
	
	public static final void showToastById(int messageId, Activity activity)
	{
		String message = getInstance().getString(messageId);
		if (message != null)
		{
			showToastOnUiThread(message, activity);
		}
	}
	
	public static final void showToast(String message)
	{
		showToastOnUiThread(message, null);
	}

	/**
	 * Shows the message on the UI thread of the given activity
	 *
	 * @param message the text to show
	 * @param activity null to use the current activity
	 */
	public static final void showToastOnUiThread(String message, Activity activity)
	{
		if ( activity == null )
		{
			// With no activity passed, the current one from ActivityTracker is used; if there is
			// none, the toast is dropped silently.
			activity = ActivityTracker.getInstance().getCurrentActivity();
		}
		if ( activity != null )
		{
			activity.runOnUiThread(new ToastTask(message));
		}
	}	
	
	public static final void showToastById(int messageId)
	{
		String message = getInstance().getString(messageId);
		if (message != null)
		{
			showToastOnUiThread(message, null);
		}
	}
	
	public static final boolean isMeetingApp()
	{
		String packageName = getInstance().getPackageName();
		if ( packageName != null )
		{
			// This is a prefix match only, so any package name that starts with this string
			// counts. A null package name logs an error and returns false; the check below works
			// the same way.
			return packageName.startsWith( "com.ixnevan.meeting" );
		}
		else
		{
			Logging.logError("TVApplication", "isMeeting() could not obtain package name");
			return false;
		}
	}

	public static final boolean isRemoteControlApp()
	{
		String packageName = getInstance().getPackageName();
		if ( packageName != null )
		{
			return packageName.startsWith( "com.ixnevan.teamviewer" );
		}
		else
		{
			Logging.logError("TVApplication", "isRemoteControl() could not obtain package name");
			return false;
		}
	}

	public final Notification createNotification(String title, String contentText, String tickerText)
	{
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// SINGLE_TOP with NEW_TASK lets the launch intent start from this non-activity context and
		// reuse an activity already on top. FLAG_UPDATE_CURRENT with request code 0 updates an
		// existing matching PendingIntent rather than creating another.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Context context = getApplicationContext();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final int icon = DrawableIds.tv_notification_icon; 
		long notificationTime = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, notificationTime);
		// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.setLatestEventInfo(context, title, contentText, contentIntent);
		return notification;
	}

	public final void scheduleShutdown(int delayMillis)
	{
		AppShutdownTask appStopTask = new AppShutdownTask(this);
		TaskTimer timer = new TaskTimer(appStopTask);
		timer.scheduleAfter(delayMillis);
	}

	public final void startMainService(Notification notification)
	{
		Logging.logDebug("TVApplication", "starting service");
		// The notification is stored before the start request, so getNotification already returns
		// it when the service starts.
		setNotification(notification);
		Context context = this.getApplicationContext();
		Intent startServiceIntent = new Intent(context, MainService.class);
		startService(startServiceIntent);
	}

	public void setServiceActive(boolean serviceActive)
	{
		this.serviceActive = serviceActive;
	}

	public final void stopMainService()
	{
		Logging.logDebug("TVApplication", "stopping service");

		Context context = this.getApplicationContext();
		Intent stopServiceIntent = new Intent(context,
				MainService.class);
		stopService(stopServiceIntent);
	}

	public final void setNotification(Notification notification)
	{
		this.notification = notification;
	}

	public final void setOrientationChanged(boolean orientationChanged)
	{
		// Only a change from true to false is logged.
		if (this.orientationChanged && !orientationChanged)
		{
			Logging.logInfo("TVApplication", "flag orientationchange reset");
		}
		this.orientationChanged = orientationChanged;
	}
 
	public final Notification getNotification()
	{
		return notification;
	}

	public final void showNotification(Notification notification)
	{
		final String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);
		// showNotification and cancelNotification share id 1, so cancel removes the one shown and
		// a second show replaces the first.
		int id = 1;
		mNotificationManager.notify(id, notification);
	}

	public final void setConfigurationChanged(boolean configurationChanged)
	{
		this.configurationChanged = configurationChanged;
	}

	public final void cancelNotification()
	{
		final String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(ns);
		int id = 1;
		mNotificationManager.cancel(id);
	}

	public final KeepAliveManager getNetworkManager()
	{
		return networkManager;
	}

	public DialogListener reconnectDialogMessagePositive = new ActiveDialogTracker(this);
	public void showReconnectDialog()
	{
		ActivityTracker activityTracker = ActivityTracker.getInstance();
		DialogFactory factory = activityTracker.getDialog();
		TVDialog dlg = factory.createDialog();
		dlg.setCancelable(true);
		dlg.setTitle(StringResourceIds.message_TcpReconnectStarted_Title);
		dlg.setMessage(StringResourceIds.message_TcpReconnectStarted);
		dlg.setPositiveButton(StringResourceIds.ok);
		// Binds this dialog's positive button, by dialog id, to the listener named in the string,
		// which is the public field declared just above.
		factory.register(this, new TVDialogListenerMetaData("reconnectDialogMessagePositive", dlg.getDialogId(), TVDialogListenerMetaData.Button.Positive));
		dlg.show();
		// Kept so dismissReconnectDialog can close it later; a second show overwrites the
		// reference to the first dialog.
		reconnectDialog = dlg;
	}
	public void dismissReconnectDialog()
	{
		TVDialog dlg = reconnectDialog;		
		// The field is cleared before dismissing, so a repeated call finds null and does nothing.
		reconnectDialog = null;
		if ( dlg != null )
		{
			dlg.dismiss();
		}
	}
	
	public DialogListener dialogMessagePositive = new DialogDismisser(this);
	public void showNonCommercialDialog()
	{
		ActivityTracker activityTracker = ActivityTracker.getInstance();
		DialogFactory factory = activityTracker.getDialog();
		TVDialog dlg = factory.createDialog();
		dlg.setCancelable(true);
		dlg.setTitle(StringResourceIds.IDS_NONCOMMERCIAL_TITLE);
		dlg.setMessage(StringResourceIds.IDS_NONCOMMERCIAL);
		dlg.setPositiveButton(StringResourceIds.ok);
		factory.register(this, new TVDialogListenerMetaData("dialogMessagePositive", dlg.getDialogId(), TVDialogListenerMetaData.Button.Positive));
		dlg.show();
	}
	
	public final boolean isOrientationChanged()
	{
		return orientationChanged;
	}
	
	public final boolean isConfigurationChanged()
	{
		return configurationChanged;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Only a change of orientation sets the flag; other changes are just logged, and
		// configurationChanged is left untouched here.
		if (newConfig.orientation != lastOrientation)
		{
			lastOrientation = newConfig.orientation;
			setOrientationChanged(true);
			Logging.logInfo("TVApplication", "Orientation changed");
		}
		else
		{
			Logging.logInfo("TVApplication", "Configuration changed");
		}
	}	
	
	@Override
	public final void onCreate()
	{
		super.onCreate();
		// Set first because Logging reads preferences and opens its file through getInstance.
		instance = this;
		this.lifecycleHelper = new CrashReporter(this);
		MeetingStrings.loadStrings(this.getBaseContext());		
		boolean enableLogging = true;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		if (settings != null)
		{
			enableLogging = settings.getBoolean("LOG_EVENTS", true);
		}
		// The directory is set before logging is enabled, because the File that Logging uses for
		// size checks and rotation is built from it.
		File directory = getFilesDir();
		if ( directory != null )
		{
			Logging.setLogDirectory(directory.getAbsolutePath());
		}
		Logging.setLoggingEnabled(enableLogging);
		// Device info is written only to an open stream, so this must follow the enabling call
		// above.
		Logging.logDeviceInfo();
		Logging.logInfo("App startup", "RemoteDesk startup");
		// Reported only now, once logging is running and can record it.
		if (settings == null)
		{
			Logging.logError("TVApplication", "could not access preferences");
		}
		
        Logging.logInfo("App startup", "Network status detection");
        NetworkStateManager.getInstance();
        
        MemoryMonitor memMonitor = MemoryMonitor.getInstance();
        memMonitor.logMemoryInfo();
        
        Resources resources = getResources();
		if (resources != null)
		{
			Configuration config = resources.getConfiguration();
			if (config != null)
			{
				// Seeds the orientation that onConfigurationChanged compares against, so a later
				// change that keeps this orientation is not taken for an orientation change.
				lastOrientation = config.orientation;
			}
		}

		Logging.logInfo("App startup", "Network startup");
		
		networkManager = new KeepAliveManager();
	}

	@Override
	public final void onLowMemory()
	{
		super.onLowMemory();
		Logging.logWarning("TVApplication", "Android reported low memory");
		int warningResId;
		
		// Three cases: the main activity in front outside a meeting gives the remote-control
		// warning, the main activity during a meeting gives the meeting warning, and any other
		// activity gives the general one.
		if ( ActivityTracker.getInstance().getCurrentActivity() == ActivityTracker.getInstance().getMainActivity() && SessionManager.getInstance().getConnectionMode() != SessionType.Meeting )
			warningResId = StringResourceIds.warningMessage_LowOnMemoryInRemoteControlSession;
		else if ( ActivityTracker.getInstance().getCurrentActivity() == ActivityTracker.getInstance().getMainActivity() && SessionManager.getInstance().getConnectionMode() == SessionType.Meeting )
			warningResId = StringResourceIds.warningMessage_LowOnMemoryInMeetingSession;
		else
			warningResId = StringResourceIds.warningMessage_LowOnMemory;
		
		TVApplication.showToastById(warningResId, null);
	}
	
	@Override
	public final void onTerminate()
	{
		super.onTerminate();
		Logging.logInfo("TVApplication", "RemoteDesk shutdown");
		
		if ( lifecycleHelper != null )
		{
			lifecycleHelper.restoreDefaultHandler();
		}
		SingletonManager.destroy();
		networkManager.getDispatcher().shutdown();
		// Logging is turned off last, so the steps before can still log, and closing the stream
		// writes the HTML footer.
		Logging.setLoggingEnabled(false);
	}
}
