/*
 * Managed singleton whose lifecycle callbacks acquire the ScrollManager singleton on create and
 * release it on destroy and again when a session ends. Instances come from the SingletonFactory
 * returned by getFactory().
 */
package com.ixnevan.incomingremotecontrollib.manager;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.input.ScrollManager;
import com.ixnevan.teamviewerlib.lifecycle.ManagedSingleton;
import com.ixnevan.teamviewerlib.lifecycle.ManagerFactory;

public class RemoteControlManager implements ManagedSingleton
{
    private static ManagerFactory factory = new SingletonFactory();
    
    public static ManagerFactory getFactory()
    {
        return factory;
    }
    
    RemoteControlManager()
    {
        Logging.logInfo("RemoteControlSingletonManager", "startup");
    }

    @Override
    public void onCreate()
    {
        Logging.logInfo("RemoteControlSingletonManager", "create");
        
        // Called only for its side effect; the returned instance is not kept.
        ScrollManager.getInstance();
    }

    @Override
    public void onDestroy()
    {
        Logging.logInfo("RemoteControlSingletonManager", "shutdown");
        
        ScrollManager.release();
    }
    
    @Override
    public void onSessionEnded()
    {
        // Releases the scroll manager at session end as well, without waiting for onDestroy.
        ScrollManager.release();
    }
}
