/*
 * Session events with integer codes 0 to 9. fromCode scans the constants one by one and returns
 * INVALID for any unknown code.
 */
package com.ixnevan.teamviewerlib;

public enum WtsSessionEvent
{
  INVALID(0),  CONSOLE_CONNECT(1),  CONSOLE_DISCONNECT(2),  WTS_REMOTE_CONNECT(3),  WTS_REMOTE_DISCONNECT(4),  WTS_SESSION_LOGON(5),  WTS_SESSION_LOGOFF(6),  WTS_SESSION_LOCK(7),  WTS_SESSION_UNLOCK(8), WTS_SESSION_REMOTE_CONTROL(9);
  
  private final int code;
  
  private WtsSessionEvent(int code)
  {
    this.code = code;
  }
  
  public static final WtsSessionEvent fromCode(int code)
  {
    for (WtsSessionEvent item : values()) {
      if (item.getCode() == code) {
        return item;
      }
    }
    // For example, 7 gives WTS_SESSION_LOCK and 42 gives INVALID.
    return INVALID;
  }
  
  public final int getCode()
  {
    return this.code;
  }
}
