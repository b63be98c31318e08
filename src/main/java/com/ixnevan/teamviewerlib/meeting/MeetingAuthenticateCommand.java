/*
 * Binary command whose type byte is read as an AuthCommandType. It can be built from a raw byte, a
 * byte plus a parameter map, or an enum constant.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BinaryCommand;

import java.util.Map;

public class MeetingAuthenticateCommand
  extends BinaryCommand
{
  public MeetingAuthenticateCommand(byte cmdType)
  {
    super(cmdType);
  }
  
  public MeetingAuthenticateCommand(byte cmdType, Map params)
  {
    super(cmdType, params);
  }
  
  public MeetingAuthenticateCommand(AuthCommandType t)
  {
    super(t.getCode());
  }
  
  public AuthCommandType getCommandClass()
  {
    // An out-of-range type byte reports RequestAuthentication, following the fallback in fromCode.
    return AuthCommandType.fromCode(m_commandType);
  }
  
  @Override
  public String toString()
  {
    return "MeetingAuthenticateCommand cmdtype=" + getCommandClass() + "(" + (int) getCommandType() + ") " + paramsToString();
  }
}
