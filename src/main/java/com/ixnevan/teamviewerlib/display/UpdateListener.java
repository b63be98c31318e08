package com.ixnevan.teamviewerlib.display;

/**
 * Told which screen rectangle changed after an update was decoded.
 */
public interface UpdateListener
{
	public void onUpdate(int left, int top, int right, int bottom);
}
