/*
 * Notified with the BuddyCommand session when that session opens, changes or closes.
 */
package com.ixnevan.teamviewerlib.buddylist;

public abstract interface StateListener
{
  public abstract void onOpened(BuddyCommand session);

  public abstract void onChanged(BuddyCommand session);

  public abstract void onClosed(BuddyCommand session);
}
