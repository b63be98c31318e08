/*
 * Builds a remote-control ConnectResult from a RouteInfo and the session data used to connect.
 * Route fields are copied into inherited and local fields; a null RouteInfo only logs an error and
 * leaves isEnabled false. When the route forces relaying, the token is also stored in the session
 * data and authorized is set to true.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection.RouteInfo;
import com.ixnevan.teamviewerlib.connection.SessionSettings;
import com.ixnevan.teamviewerlib.connection.SessionType;

public class RemoteProperties extends ConnectResult {

    public String remoteName;
    public String remoteTitle;
    public int remoteFlags = 0;
    public int remoteQuality = 0;
    public int remoteSize = 0;
    public SessionSettings remoteUser;
    public boolean authorized = false;
    private boolean enabled = false;

    public RemoteProperties(RouteInfo cp, RemoteSessionData useSessionData, int sessionIndex) {
        super(SessionType.RemoteControl, useSessionData, sessionIndex);
        if (cp != null) {
            routeType = cp.routeType;
            remoteName = cp.message;
            payload = cp.routeKey;
            remoteTitle = cp.token;
            remoteSize = cp.extraFlags;
            remoteUser = cp.credentials;
            errorCode = cp.sessionId;
            routeStatus = cp.clientId;
            retryCount = cp.serverId;
            flag = cp.useEncryption;
            routeNumber = cp.port;
            message = cp.host;

            // useSessionData must be non-null on this path because its value is written;
            // remoteTitle and that value then hold the same token.
            if (cp.forceRelay) {
                useSessionData.value = cp.token;
                authorized = true;
            }

            enabled = true;
        } else {
            Logging.logError("RemoteProperties", " cp is null");
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
