/*
 * Marker passed to the SequenceNumber constructor that builds NULL; that constructor ignores the
 * value it receives.
 */
package com.ixnevan.teamviewerlib.packetloss;

public enum SequenceMarker {
    NullValue
}
