/*
 * CommandFactory that builds MeetingAuthenticateCommand objects from a type byte, with or without
 * a parameter map.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandFactory;

import java.util.Map;

public class MeetingAuthenticateCommandFactory
  implements CommandFactory
{
  @Override
  public BinaryCommand create(byte type)
  {
    return new MeetingAuthenticateCommand(type);
  }
  
  @Override
  public BinaryCommand create(byte type, Map params)
  {
    return new MeetingAuthenticateCommand(type, params);
  }
}
