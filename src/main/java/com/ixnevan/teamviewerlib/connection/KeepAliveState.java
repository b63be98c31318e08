/*
 * Lifecycle normally runs Offline, ChangeToOnline, Online, ChangeToOffline, then Offline again.
 */
package com.ixnevan.teamviewerlib.connection;

public enum KeepAliveState {
    Offline,
    ChangeToOnline,
    Online,
    ChangeToOffline
}
