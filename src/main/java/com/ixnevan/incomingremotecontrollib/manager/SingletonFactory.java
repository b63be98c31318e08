/*
 * Factory returned by RemoteControlManager.getFactory(); each createSingleton() call builds a new
 * RemoteControlManager.
 */
package com.ixnevan.incomingremotecontrollib.manager;

import com.ixnevan.teamviewerlib.lifecycle.ManagedSingleton;
import com.ixnevan.teamviewerlib.lifecycle.ManagerFactory;

final class SingletonFactory implements ManagerFactory
{
    @Override
    public ManagedSingleton createSingleton()
    {
        return new RemoteControlManager();
    }
}
