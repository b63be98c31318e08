/*
 * Runs a Runnable on HelperFuncs.timer with one current task at most. Each schedule call first
 * cancels the previous task, and a stale tick is ignored because RunnableTimerTask compares itself
 * with task under the lock.
 */
package com.ixnevan.teamviewerlib.support;

public class TaskTimer
{
	final Runnable action;
	RunnableTimerTask task = null;
	final Object lock = new Object();

	public TaskTimer(Runnable action_)
	{
		action = action_;
	}

	public final void cancel()
	{		
		synchronized ( lock )
		{
			if ( task != null )
				task.cancel();

			task = null;
		}
	}

	public final void scheduleRepeating( long rate_ ) 
	{
		synchronized ( lock )
		{
			cancel();
			task = new RunnableTimerTask( this );
			HelperFuncs.timer.schedule( task, 0, rate_ );
		}
	}

	public final void scheduleAfter( long msFromNow_ ) 
	{
		synchronized ( lock )
		{
			cancel();
			task = new RunnableTimerTask( this );
			HelperFuncs.timer.schedule( task, msFromNow_ );
		}
	}
}
