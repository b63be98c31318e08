/*
 * Outcome values Undefined, Ok and Error, reported through ResultCallback.onResult.
 */
package com.ixnevan.teamviewerlib.buddylist;

public enum ResultCode
{
  Undefined, Ok, Error;
}
