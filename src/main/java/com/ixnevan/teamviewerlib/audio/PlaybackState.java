package com.ixnevan.teamviewerlib.audio;

public enum PlaybackState {
    UNKNOWN,
    /** an internal error occurred */
    ERROR,
    /** playback was paused */
    PAUSED,
    /** playback was started */
    PLAYING
}
