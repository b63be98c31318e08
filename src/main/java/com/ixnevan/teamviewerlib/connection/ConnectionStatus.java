/*
 * Connection states; AbstractConnection keeps the first non-Ok value it receives.
 */
package com.ixnevan.teamviewerlib.connection;

public enum ConnectionStatus {
    Ok,
    Error,
    Disconnected,
    ClosedByUser,
    SessionTimeout,
    ConnectTimeout,
    ViewScreenDenied,
    ReadOnly
}
