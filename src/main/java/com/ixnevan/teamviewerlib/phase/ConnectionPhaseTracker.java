package com.ixnevan.teamviewerlib.phase;

import com.ixnevan.teamviewerlib.Logging;

/**
 * Singleton holding the phase of the session connection. It starts disconnected, so
 * SessionManager.createSession accepts the first connection. Kept apart from the keepalive state
 * (network.NetworkStateManager).
 */
public class ConnectionPhaseTracker
{
	private static ConnectionPhaseTracker instance = new ConnectionPhaseTracker();

	private ConnectionPhase phase = ConnectionPhase.disconnected;

	private ConnectionPhaseTracker()
	{
	}

	public static ConnectionPhaseTracker getInstance()
	{
		return instance;
	}

	public synchronized void setPhase(ConnectionPhase phase, int sessionId)
	{
		Logging.logInfo("ConnectionPhaseTracker", "phase " + this.phase + " -> " + phase + " (" + sessionId + ")");
		this.phase = phase;
	}

	public synchronized ConnectionPhase getPhase()
	{
		return phase;
	}
}
