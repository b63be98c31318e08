/*
 * Builds a file-transfer ConnectResult by copying route fields from a RouteInfo into inherited and
 * local fields. With a null RouteInfo nothing is copied and an error is logged, so callers should
 * check isReady before relying on any field.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection.RouteInfo;
import com.ixnevan.teamviewerlib.connection.SessionType;

public class FiletransferProperties extends ConnectResult {
	public int bytesSent = 0;
	public int bytesReceived = 0;
	public int fileCount = 0;
	public String directory;
	public String remoteDirectory;
	private boolean ready = false;
	
	public FiletransferProperties(RouteInfo cp, NamedValue param2, int sessionIndex) {
		super(SessionType.Filetransfer, param2, sessionIndex);
		if(cp != null)
		{
			routeType = cp.routeType;
			directory = cp.message;
			payload = cp.routeKey;
			remoteDirectory = cp.token;
			fileCount = cp.extraFlags;
			errorCode = cp.sessionId;
			routeStatus = cp.clientId;
			retryCount = cp.serverId;
			flag = cp.useEncryption;
			routeNumber = cp.port;
			message = cp.host;
			ready = true;
		}else
		{
			Logging.logError("FiletransferProperties", " cp is null");
		}
	}
	
	/**
	 * True only when the constructor received a non-null RouteInfo.
	 */
	public boolean isReady()
	{
		return ready;
	}
}
