/*
 * Background loop that resends the Mouse's position and button state every 200 ms when the Mouse
 * is marked dirty. It runs until Mouse.stop sets running to false.
 */
package com.ixnevan.teamviewerlib.e;

import com.ixnevan.teamviewerlib.Logging;

class PollingThread extends Thread 
{
	final Mouse cursor;
	/**
	 * volatile so the false written by Mouse.stop on another thread is seen by the loop.
	 */
	volatile boolean running = true;
	PollingThread(Mouse mouse)
	{
		cursor = mouse;
	}
	
	@Override
	public void run()
	{
		this.setName("MouseUpdateThread");
		Logging.logInfo("MouseUpdateThread", "start mouse thread");

		running = true;
		while (running)
		{
        	try 
        	{
        		if (cursor.isDirty()) 
        		{
        			// Clearing before sending means a position arriving during the send marks the
        			// Mouse dirty again for the next round.
        			cursor.setDirty(false);
        			cursor.sendMousePress(cursor.getButtonState());
        		}
        		sleep(200);
        	}
        	catch (InterruptedException e) 
        	{
				// An interrupt is only logged, and the loop continues until running is false.
				Logging.logInfo("MouseUpdateThread", " InterruptedException: " + e.getMessage());
				e.printStackTrace();
        	}
		}
		Logging.logInfo("MouseUpdateThread", "Thread stop");    
	}
}
