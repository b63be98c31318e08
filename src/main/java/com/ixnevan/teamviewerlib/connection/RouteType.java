/*
 * Outcome kinds of a route lookup, set on RouteInfo by MasterConnector.
 */
package com.ixnevan.teamviewerlib.connection;

public enum RouteType {
    ROUTE_CONNECTTO,
    ROUTE_NOROUTE,
    ROUTE_ERROR,
    ROUTE_INVALID_RESPONSE,
    ROUTE_LANCONNECTION
}
