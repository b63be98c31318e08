/*
 * Lists authentication states whose values 0 to 7 equal their declaration positions, so fromValue
 * can find a state by list index.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.util.ArrayList;
import java.util.List;

public enum AuthState
{
  AuthState_Unknown(0), AuthState_Waiting(1), AuthState_Running(2), AuthState_Successful(3), AuthState_Failed(4), AuthState_RequestPresenterAccess(5), AuthState_SessionKeyFailed(6), AuthState_OrganizerAlreadyInMeeting(7);
  
  private static final List valueList;
  
  static
  {
    valueList = new ArrayList(values().length);
    for (AuthState as : values()) {
      valueList.add(as);
    }
  }
  
  private final int value;
  
  private AuthState(int value)
  {
    this.value = value;
  }
  
  public static AuthState fromValue(int value)
  {
    // For example, 4 gives AuthState_Failed, while 8 or -1 give AuthState_Unknown.
    return (value >= 0) && (value < valueList.size()) ? (AuthState)valueList.get(value) : AuthState_Unknown;
  }
}
