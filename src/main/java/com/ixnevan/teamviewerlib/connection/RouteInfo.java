package com.ixnevan.teamviewerlib.connection;

/**
 * Result of a route request. The defaults describe an error route until a master reply fills it.
 */
public class RouteInfo {
    public RouteType routeType = RouteType.ROUTE_ERROR; // route_error
    public int port = 0;
    public String host; // host to connect
    public String message; // String message
    public int clientId = 0;
    public int serverId = 0;
    public int sessionId = 0;
    public int bandwidth = 0;
    public int mtu = 0;
    public SessionType connectionMode = SessionType.CM_Unknown; // wanted connection mode
    public boolean useEncryption = false; // do we need encryption
    public int extraFlags = 0; // some extra flags
    public boolean forceRelay = false;
    public boolean valid = true;
    /**
     * Null when neither the reply nor the GetPublicKey fallback supplied a key.
     */
    public byte[] routeKey; // public key
    public String token;
    public SessionSettings credentials; // optional credentials
}
