package com.ixnevan.teamviewerlib.audio;

public enum PlayerState {
    UNKNOWN,
    /** an internal error occurred */
    ERROR,
    /** playback was paused */
    PAUSED,
    /** playback was started */
    PLAYING
}
