/*
 * Maps each authentication command type to the one-byte code it carries (1 to 11, in declaration
 * order), with fromCode giving the reverse lookup through a table filled when the class loads.
 */
package com.ixnevan.teamviewerlib.meeting;

public enum AuthCommandType
{
  RequestAuthentication(1), AuthenticationResult(2), AuthenticationUpdateMeeting(3), RouterAuthentication(4), RouterAuthenticationResponse(5), ChangeConferenceState(6), ConferenceInfo(7), EndRoutingSessionDelayed(8), RouterBandwidthResults(9), TVConsole_LogSession_Request(10), TVConsole_LogSession_Response(11);
  
  /**
   * The table has one more slot than there are constants, so the highest code, 11, fits at index
   * 11. Slot 0 is never filled.
   */
  private static final AuthCommandType[] byValue = new AuthCommandType[values().length + 1];
  
  static
  {
    for (AuthCommandType t : values()) {
      byValue[t.getCode()] = t;
    }
  }
  
  private final byte code;
  
  private AuthCommandType(int code)
  {
    this.code = ((byte)code);
  }
  
  public static AuthCommandType fromCode(byte code)
  {
    // Negative codes and codes of 12 or more fall back to RequestAuthentication rather than
    // failing.
    if ((code < 0) || (code >= byValue.length)) {
      return RequestAuthentication;
    }
    return byValue[code];
  }
  
  public byte getCode()
  {
    return code;
  }
}
