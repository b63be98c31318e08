package com.ixnevan.teamviewerlib.audio;

public enum RecorderState {
    UNKNOWN,
    /** an internal error occurred */
    ERROR,
    /** recording was paused */
    PAUSED,
    /** recording was started */
    RECORDING
}
