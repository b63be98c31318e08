/*
 * Fixed at class load: 0x01 below SDK 8, otherwise 0x07, or 0x0F with OpenGL.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.DeviceSettings;

public class ScreenFeature {

    static public final long flags = android.os.Build.VERSION.SDK_INT<8 ? 0x01 :
                                    (DeviceSettings.getInstance().hasOpenGl() ? 0x08 : 0x0) | 0x07;
}
