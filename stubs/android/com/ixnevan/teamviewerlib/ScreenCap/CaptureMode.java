/*
 * Stand-in for the capture mode enum of the device's native screen-capture library, which is not
 * part of these sources: Cert captures with the system permissions, Root through root access.
 */
package com.ixnevan.teamviewerlib.ScreenCap;

public enum CaptureMode {
    Cert,
    Root
}
