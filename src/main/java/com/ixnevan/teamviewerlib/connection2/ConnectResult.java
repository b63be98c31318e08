/*
 * Holds the outcome of one connection attempt. The session mode, session id and target are fixed
 * at construction, and each instance gets its own random UUID. The route fields start at defaults
 * and are set afterwards. getDisplayName prefers the label and otherwise falls back to the route
 * number.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.connection.RouteType;
import com.ixnevan.teamviewerlib.connection.SessionType;

import java.util.UUID;

public class ConnectResult {
    public final SessionType connectionMode;
    public final int sessionId;
    public final NamedValue target;
    private final String uuid;
    public int errorCode;
    public int routeStatus;
    public int retryCount;
    public boolean flag;
    public int routeNumber;
    public String label;
    public String message;
    public byte[] payload;
    public RouteType routeType;

    public ConnectResult(SessionType sessionType, NamedValue namedValue, int i) {
        this.errorCode = 0;
        this.routeStatus = 0;
        this.retryCount = 0;
        this.flag = false;
        this.routeNumber = 0;
        this.label = null;
        this.message = "";
        this.payload = null;
        // Until a caller assigns a route, routeType reads ROUTE_ERROR rather than null.
        this.routeType = RouteType.ROUTE_ERROR;
        this.uuid = UUID.randomUUID().toString();
        this.connectionMode = sessionType;
        this.sessionId = i;
        this.target = namedValue;
    }

    public boolean isValid() {
        // Validity depends only on the constructor arguments, so errorCode, routeType and the
        // other mutable fields never affect it.
        return this.connectionMode != SessionType.CM_Unknown && this.sessionId != 0 && this.target != null && this.target != NamedValue.EMPTY_VALUE;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public String getDisplayName() {
        if (this.label != null) {
            return this.label;
        }
        // With no label, the route number is turned into text, so routeNumber 123456 yields
        // "123456".
        return "" + this.routeNumber;
    }
}
