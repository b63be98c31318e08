/*
 * Builds a remote-control ConnectResult from a RouteInfo by copying its route fields; a null
 * RouteInfo only logs an error and leaves every field at its default.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection.RouteInfo;
import com.ixnevan.teamviewerlib.connection.SessionType;

public class IncomingRemoteProperties extends ConnectResult {
	
	public int quality = 0;
	public int frameRate = 0;
	public int maxSize = 0;
	public String directory;
	public String remoteName;
	private boolean accepted = false;
	
	public IncomingRemoteProperties(RouteInfo cp, PacketInfo param2, int sessionIndex) {
		super(SessionType.RemoteControl, param2, sessionIndex);
		if(cp != null)
		{
			routeType = cp.routeType;
			directory = cp.message;
			payload = cp.routeKey;
			remoteName = cp.token;
			maxSize = cp.extraFlags;
			errorCode = cp.sessionId;
			routeStatus = cp.clientId;
			retryCount = cp.serverId;
			flag = cp.useEncryption;
			routeNumber = cp.port;
			message = cp.host;
		
			// When relaying is forced, the route token is also written into the passed
			// PacketInfo's value, so param2 must be non-null in that case.
			if(cp.forceRelay)
			{
				param2.value = cp.token;
			}
			accepted = true;
		}else
		{
			Logging.logError("IncomingRemoteProperties", " cp is null");
		}
	}
}
