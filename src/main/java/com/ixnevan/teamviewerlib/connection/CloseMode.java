/*
 * Complete shuts the connection fully; ReadOnly blocks sending but keeps receiving.
 */
package com.ixnevan.teamviewerlib.connection;

public enum CloseMode {
    Complete,
    ReadOnly
}
