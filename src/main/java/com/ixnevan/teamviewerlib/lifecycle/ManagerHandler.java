package com.ixnevan.teamviewerlib.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Any message posted here, whatever its what or payload, triggers SessionManager cleanup on this
 * handler's looper thread.
 */
class ManagerHandler extends Handler
{
  // Bound to the main looper: SessionManager is created on whichever thread first loads it.
  ManagerHandler()
  {
    super( Looper.getMainLooper() );
  }

  @Override
  public void handleMessage( Message msg )
  {
    // Does nothing when no SessionManager instance exists.
    if( SessionManager.instance != null )
      SessionManager.instance.cleanup();
  }
}
