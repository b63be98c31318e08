/*
 * Runs two one-shot timeouts on a shared timer: a ten-minute login timeout and a nine-minute
 * connection timeout, each built by its own TimerTaskFactory. Starting either one cancels any
 * pending task of that kind first, so at most one of each is outstanding. The connection timeout
 * also announces its start and stop through EventHub as EVENT_TIMER with a ConnectionTimeoutEvent
 * value. It only starts while ActivityTracker reports a current activity. The instance is created
 * eagerly when the class loads, and destroy cancels any pending task of either kind.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import android.app.Activity;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.util.TimerTask;

public class TimeoutManager
{
  public final String tag = "TimeoutManager";
  private static TimeoutManager instance = new TimeoutManager();

  private TimeoutManager()
  {
    connectionTimeoutFactory = null;
    connectionTimeoutTask = null;
    loginTimeoutTask = null;
    loginTaskFactory = null;
    Logging.logInfo( tag, "startup" );
  }

  public static final TimeoutManager getInstance()
  {
    return instance;
  }

  public static void destroy()
  {
    if( instance != null )
    {
      instance.shutdown();
    }
  }

  private void shutdown()
  {
    Logging.logInfo( tag, "destroy" );
    stopLoginTimeoutTimer();
    stopConnectionTimeoutTimer();
  }

  public void startLoginTimeoutTimer()
  {
    if( loginTimeoutTask != null )
    {
      loginTimeoutTask.cancel();
    }

    if( loginTaskFactory != null )
    {
      // A fresh task is taken from the factory each time, since a cancelled TimerTask cannot be
      // scheduled again.
      loginTimeoutTask = loginTaskFactory.createTask();
      // 1000*60*10 = 600000 ms, ten minutes.
      HelperFuncs.timer.schedule( loginTimeoutTask, 1000L*60L*10L );
    }
    else
    {
      Logging.logError( tag, "startLoginTimeoutTimer: LoginTaskFactory is null" );
    }
  }

  public void stopLoginTimeoutTimer()
  {
    if( loginTimeoutTask != null )
    {
      loginTimeoutTask.cancel();
      loginTimeoutTask = null;
    }
    else
    {
      Logging.logInfo( tag, "stopLoginTimeoutTimer: cant stop, reference to Timer is null" );
    }
  }

  public void startConnectionTimeoutTimer()
  {
    Logging.logInfo( tag, "startConnectionTimeoutTimer(): timer started" );
    Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
    if( currentActivity != null )
    {
      activityClass = currentActivity.getClass();
      EventProperties ep = new EventProperties();
      ep.setEnumValue( EventPropertyKey.EP_TIMER, ConnectionTimeoutEvent.CONNECTION_TIMEOUT_START );
      // The start event is sent before scheduling, so listeners see it even when no factory is
      // set.
      EventHub.getInstance().dispatchWithProperties( EventType.EVENT_TIMER, ep );

      if( connectionTimeoutTask != null )
      {
        connectionTimeoutTask.cancel();
      }

      if( connectionTimeoutFactory != null )
      {
        connectionTimeoutTask = connectionTimeoutFactory.createTask();
        // 1000*60*9 = 540000 ms, nine minutes.
        HelperFuncs.timer.schedule( connectionTimeoutTask, 1000L*60L*9L );
      }
      else
      {
        Logging.logError( tag, "startConnectionTimeoutTimer: ConnectionTimeoutTaskFactory is null" );
      }
    }
    else
    {
      Logging.logError( tag, "startConnectionTimeoutTimer: no activity" );
    }
  }

  public void stopConnectionTimeoutTimer()
  {
    Logging.logInfo( tag, "stopConnectionTimeoutTimer(): timer stopped" );
    if( connectionTimeoutTask != null )
    {
      connectionTimeoutTask.cancel();
      connectionTimeoutTask = null;
      EventProperties ep = new EventProperties();
      ep.setEnumValue( EventPropertyKey.EP_TIMER, ConnectionTimeoutEvent.CONNECTION_TIMEOUT_STOP );
      // The stop event goes out only when a task was pending, so a repeated stop sends nothing.
      EventHub.getInstance().dispatchWithProperties( EventType.EVENT_TIMER, ep );
    }
    else
    {
      Logging.logInfo( tag, "stopConnectionTimeoutTimer: cant stop, reference to Timer is null" );
    }
    // Cleared on every stop, whether or not a task was pending.
    activityClass = null;
  }

  private Class activityClass;
  private TimerTaskFactory connectionTimeoutFactory;
  private TimerTask connectionTimeoutTask;

  private TimerTask loginTimeoutTask;
  private TimerTaskFactory loginTaskFactory;
}
