/*
 * Parameter keys for reconnecting to a meeting: session id, router IP, session key and local
 * session, with byte ids 1 to 4 returned by getId.
 */
package com.ixnevan.teamviewerlib;

public enum ReconnectToMeetingField
  implements ParameterKey
{
  TVCmdReconnectToMeeting_SessionID(1),
  
  TVCmdReconnectToMeeting_RouterIP(2),
  

  TVCmdReconnectToMeeting_SessionKey(3),
  

  TVCmdReconnectToMeeting_LocalTVSession(4);
  
  private final byte value;
  
  private ReconnectToMeetingField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
