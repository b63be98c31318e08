package com.ixnevan.teamviewerlib.network;

/**
 * State of the keepalive connection, posted by KeepAliveManager to NetworkStateManager.
 */
public enum NetworkStateEvent
{
	disconnected,
	connectingToKeepAlive,
	connectedToKeepAlive,
	KeepAliveOffline;
}
