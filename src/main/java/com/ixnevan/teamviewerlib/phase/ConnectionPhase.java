package com.ixnevan.teamviewerlib.phase;

/**
 * Phase of the current session connection, kept by ConnectionPhaseTracker.
 */
public enum ConnectionPhase
{
	disconnected,
	connecting,
	connected,
	connected_initialized,
	connectfailed;
}
