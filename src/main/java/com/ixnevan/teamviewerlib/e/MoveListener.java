/*
 * Callback run by Mouse.moveCursor after it stores the offset-relative position.
 */
package com.ixnevan.teamviewerlib.e;

public interface MoveListener 
{
	public abstract void onMove();
}
