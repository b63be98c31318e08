/*
 * Receives an outcome: a result code, a message, an integer value and the originating command.
 */
package com.ixnevan.teamviewerlib.buddylist;

public abstract interface ResultCallback
{
  public abstract void onResult(ResultCode resultCode, String message, int value, BuddyCommand session);
}
