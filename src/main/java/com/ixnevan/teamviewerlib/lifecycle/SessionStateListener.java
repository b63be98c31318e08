/*
 * Event listener that passes the end of a session on to SingletonManager and ignores every other
 * connection state.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class SessionStateListener implements EventListener
{
  SessionStateListener( SingletonManager singletonManager )
  {
    this.manager = singletonManager;
  }

  /**
   * Kept so the callback reaches the same manager that constructed and registered this listener.
   */
  final SingletonManager manager;

  @Override
  public void onEvent( EventType event, EventProperties ep )
  {
    if( event == EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE )
    {
      // The property is cast to ConnectionState; only ACTION_SESSION_ENDED reaches the manager, so
      // other states pass through silently.
      ConnectionState connectionState = (ConnectionState)ep.getEnumValue( EventPropertyKey.EP_SESSION_CONNECTION_STATE );
      if( ConnectionState.ACTION_SESSION_ENDED == connectionState )
        manager.onSessionEnded();
    }
    else
      Logging.logError( "SingletonManager", "SessionListener: wrong event" + event );
  }
}
