package com.ixnevan.teamviewerlib;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started and stopped by TVApplication (startMainService / stopMainService). While it runs it
 * keeps the notification set by startMainService in the foreground, under the same id (1) that
 * TVApplication.showNotification and cancelNotification use. Nothing binds to it.
 */
public class MainService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logging.logDebug("MainService", "service started");
		Notification notification = TVApplication.getInstance().getNotification();
		if (notification != null)
		{
			startForeground(1, notification);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		Logging.logDebug("MainService", "service stopped");
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
