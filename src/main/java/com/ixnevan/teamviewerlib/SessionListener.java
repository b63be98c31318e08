/*
 * Declares callbacks through which an implementer receives command packets and connection status
 * changes, plus teardown.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.connection.ConnectionStatus;

public interface SessionListener
{
    public abstract void destroy();
 
    public abstract void onPacket(TVCommand packet); 

    public abstract void onConnectionEvent(ConnectionStatus status);
}
