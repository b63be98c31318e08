package com.ixnevan.teamviewerlib.input;

import com.ixnevan.teamviewerlib.Logging;

/**
 * Singleton acquired by RemoteControlManager on create and released on shutdown and session end.
 */
public class ScrollManager
{
	private static ScrollManager instance = null;

	private ScrollManager()
	{
	}

	public static synchronized ScrollManager getInstance()
	{
		if (instance == null)
		{
			instance = new ScrollManager();
			Logging.logInfo("ScrollManager", "created");
		}
		return instance;
	}

	/**
	 * Safe to call more than once.
	 */
	public static synchronized void release()
	{
		instance = null;
	}
}
