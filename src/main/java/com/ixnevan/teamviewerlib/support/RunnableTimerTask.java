/*
 * Timer task that runs its owner's action only while it is still the owner's current task.
 */
package com.ixnevan.teamviewerlib.support;

import java.util.TimerTask;

class RunnableTimerTask extends TimerTask
{
	final TaskTimer owner;

	RunnableTimerTask( TaskTimer owner_ ) 
	{
		owner = owner_;
	}

	@Override
	public void run() 
	{
		synchronized ( owner.lock )
		{
			if ( owner.task == this ) 
				owner.action.run();
		}
	}
}
