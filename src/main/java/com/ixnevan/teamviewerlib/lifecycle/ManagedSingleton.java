/*
 * Callbacks for the application singleton: created, destroyed, and notified when a session ends.
 */
package com.ixnevan.teamviewerlib.lifecycle;

public interface ManagedSingleton
{
  public void onCreate();
  public void onDestroy();
  public void onSessionEnded();
}
