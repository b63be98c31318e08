/*
 * Runnable run when a pending carrier switch times out: it logs the target and moves the manager
 * onto that carrier, UDP or router.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;

class CarrierSwitchTimeoutTask implements Runnable
{
    final ConnectionManager manager;

    CarrierSwitchTimeoutTask(ConnectionManager connectionmanager)
    {
        manager = connectionmanager;
    }

    @Override
    public final void run()
    {
        Logging.logError("ConnectionManager", (new StringBuilder()).append("UDP onCarrierSwitchtimeout(): target=").append(manager.pendingCarrierSwitch).toString());
        switch (manager.pendingCarrierSwitch)
        {
        default:
            break;

        case UDP:
            manager.switchToUdp();
            break;

        case Router:
            manager.switchToRouter();
            break;
        }
        // Reached for every target, so the pending switch is cleared even when no switch happened.
        manager.resetCarrierSwitch();
    }
}
