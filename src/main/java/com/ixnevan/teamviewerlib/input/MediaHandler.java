package com.ixnevan.teamviewerlib.input;

/**
 * Media handler of a remote control session; SessionRemoteControl creates it with the session and
 * destroys it on teardown. It holds no resources of its own.
 */
public class MediaHandler
{
	public MediaHandler()
	{
	}

	public void destroy()
	{
	}
}
