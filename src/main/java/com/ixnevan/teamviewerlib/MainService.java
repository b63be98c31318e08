package com.ixnevan.teamviewerlib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service TVApplication starts and stops (startMainService / stopMainService); nothing in the
 * app calls either, and nothing binds to it.
 */
public class MainService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
