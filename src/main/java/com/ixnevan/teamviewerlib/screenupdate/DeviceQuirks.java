/*
 * Returns true when the device model name starts with a fixed prefix, or when local constraints
 * report a hardware menu button; either one is enough.
 */
package com.ixnevan.teamviewerlib.screenupdate;

import android.os.Build;

import com.ixnevan.teamviewerlib.LocalConstraints;

public class DeviceQuirks
{
  public static boolean isSpecialCase()
  {
    return isHtcOne() || isFeatureEnabled();
  }


  private static boolean isHtcOne()
  {
    return Build.MODEL.startsWith("HTC One");
  }

  private static boolean isFeatureEnabled()
  {
    return LocalConstraints.getInstance().hasHardwareMenuButton();
  }
}
