/*
 * Consumer loop for MultimediaManager's queue, run at urgent-audio priority. It blocks on take and
 * handles each command until interrupted, and it logs any other exception so one failing command
 * does not end the thread.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVCommand;

class MultimediaThread extends Thread
{	    
	final MultimediaManager manager;
	
	MultimediaThread (MultimediaManager manager_)
	{
		manager = manager_;
	}

	@Override
	public void run()
	{
		Logging.logInfo("MultimediaManager", "MultimediaManager thread started");
		Thread.currentThread().setName("MultimediaManager thread");
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		while (!isInterrupted())
		{
			try
			{
				TVCommand command = (TVCommand) manager.queue.take();
					manager.handleCommand(command);
			}
			catch (InterruptedException e)
			{
				Logging.logInfo("MultimediaManager", "MultimediaManager thread interrupt");
				// Catching the exception cleared the interrupt flag; setting it again lets the
				// loop condition end the thread.
				interrupt();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Logging.logError("MultimediaManager", "caught exception when processing multimedia data: " + e.getMessage());
			}
		}
		Logging.logInfo("MultimediaManager", "MultimediaManager thread ending");
	}
}
