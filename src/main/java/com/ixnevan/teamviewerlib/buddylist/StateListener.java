package com.ixnevan.teamviewerlib.buddylist;

/**
 * Receives open, change and close notifications, each passing the session concerned.
 */
public abstract interface StateListener
{
  public abstract void onOpened(BuddyListSession session);

  public abstract void onChanged(BuddyListSession session);

  public abstract void onClosed(BuddyListSession session);
}
