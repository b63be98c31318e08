/*
 * Builds the library's singletons in a fixed order, creates the application singleton through the
 * registered factory, and listens for session-end events. A session-end event is passed to the
 * application singleton, and the per-session singletons are then dropped. getInstance creates
 * everything lazily on its first call, and destroy tears it down in roughly reverse order.
 * setFactory has to run before the first getInstance, because the factory is read only once, in
 * the constructor.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import com.ixnevan.teamviewerlib.LocalConstraints;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.meeting.ParticipantManager;
import com.ixnevan.teamviewerlib.support.EncryptedPreferenceManager;

public class SingletonManager
{
  private SingletonManager()
  {
    Logging.logInfo( "SingletonManager", "startup" );
    initSingletons();
    if( factory != null )
    {
      singleton = factory.createSingleton();
      if( singleton != null )
        singleton.onCreate();
      else
        Logging.logError( "SingletonManager", "!!! no application singleton manager set !!!" );
    }
    else
      Logging.logError( "SingletonManager", "!!! no application singleton manager factory set !!!" );

    // sessionListener is declared below, but field initializers run before the constructor body,
    // so it is already set here.
    EventHub.getInstance().register( sessionListener, EventType.EVENT_SESSION_CONNECTION_STATE_UPDATE );
  }

  private ManagedSingleton singleton;
  private static SingletonManager instance;
  private static ManagerFactory factory;

  public static final SingletonManager getInstance()
  {
    if( instance == null )
      instance = new SingletonManager();
    return instance;
  }

  public static void setFactory( ManagerFactory fac )
  {
    factory = fac;
  }

  public static final void destroy()
  {
    if( instance != null )
      instance.teardown();
  }

  private void initSingletons()
  {
    EventHub.getInstance();
    SessionManager.getInstance();
    EncryptedPreferenceManager.getInstance();
    ActivityTracker.getInstance();
    ParticipantManager.getInstance();
    TimeoutManager.getInstance();
    LocalConstraints.getInstance();
  }

  private void teardown()
  {
    Logging.logInfo( "SingletonManager", "destroy" );

    // Unregistered first so that no session-end callback can arrive while singletons are being
    // destroyed.
    EventHub.getInstance().unregister( sessionListener );

    if( singleton != null )
    {
      singleton.onDestroy();
      singleton = null;
    }

    TimeoutManager.destroy();
    ParticipantManager.destroy();
    ActivityTracker.destroy();
    EncryptedPreferenceManager.reset();
    SessionManager.destroyInstance();
    EventHub.destroy();
  }

  public void onSessionEnded()
  {
    // The application singleton hears of the session end while LocalConstraints and
    // ParticipantManager still exist.
    if( singleton != null )
      singleton.onSessionEnded();
    LocalConstraints.destroyInstance();
    ParticipantManager.destroy();
  }

  private EventListener sessionListener = new SessionStateListener( this );
}
