package com.ixnevan.teamviewerlib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;

/**
 * Singleton holding the keepalive state (not the session phase, see phase.ConnectionPhaseTracker)
 * and answering whether the device has a network at all.
 */
public class NetworkStateManager
{
	private static NetworkStateManager instance = new NetworkStateManager();

	private NetworkStateEvent state = NetworkStateEvent.disconnected;

	private NetworkStateManager()
	{
	}

	public static NetworkStateManager getInstance()
	{
		return instance;
	}

	public synchronized void post(NetworkStateEvent state, int id)
	{
		Logging.logInfo("NetworkStateManager", "state " + this.state + " -> " + state);
		this.state = state;
	}

	public synchronized NetworkStateEvent getState()
	{
		return state;
	}

	/**
	 * True when the platform reports an active, connected network.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) TVApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
		{
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
