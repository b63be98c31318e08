package com.ixnevan.teamviewerlib.support;

/**
 * Singleton holding one object across activity instances: ActionBarActivity hands its back-stack
 * callback over here in onDestroy and takes it back in the next instance's onCreate.
 */
public class SupportManager
{
	private static SupportManager instance = new SupportManager();

	private Object callback = null;

	private SupportManager()
	{
	}

	public static SupportManager getInstance()
	{
		return instance;
	}

	public Object getCallback()
	{
		return callback;
	}

	public void setCallback(Object callback)
	{
		this.callback = callback;
	}
}
