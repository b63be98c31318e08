package com.ixnevan.teamviewerlib.audio;

public enum ManagerState {
    /**
     * UNKNOWN has ordinal 0; reordering constants changes every ordinal.
     */
    UNKNOWN,
    /** the manager initialization succeeded */
    INITIALIZED,
    /** the manager was shut down */
    SHUTDOWN,
    /** an internal error occurred */
    ERROR
}
