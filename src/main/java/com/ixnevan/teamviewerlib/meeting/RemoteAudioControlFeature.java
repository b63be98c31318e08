package com.ixnevan.teamviewerlib.meeting;

/**
 * supported from SDK version 9 on
 */
public class RemoteAudioControlFeature {
    /**
     * 1 on API level 9 or higher, otherwise 0; fixed when the class loads.
     */
    public final static long supported = android.os.Build.VERSION.SDK_INT >= 9 ? 1 : 0;

}
