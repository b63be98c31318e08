/*
 * Reuses ScreenFeature.flags, copied when this class initializes.
 */
package com.ixnevan.teamviewerlib.meeting;

public class ScreenVideoFeature  {

    static public final long flags = ScreenFeature.flags;
}
