/*
 * Per-participant audio flags that start as not active and not listening; listening changes
 * through a setter that detects changes.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;

/** audio properties associated with a session participant */
public class AudioSourceProperties {

    private boolean active;
    private boolean listening;

    public AudioSourceProperties() {
        this.active = false;
        this.listening = false;
    }

    public final boolean isListening() {
        return listening;
    }

    /** returns true if the listening state changed */
    public final boolean setListening(final boolean listening) {
        // Logs and returns true only on a real transition, so callers can skip their work when the
        // same value is set again.
        if (listening != this.listening) {
            this.listening = listening;
            Logging.logDebug("AudioSourceProperties", "setSourceListening:"+listening);

            return true;
        } else return false;
    }
}
