/*
 * Single parameter key for meeting update data, whose getId returns the byte 100.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum UpdateMeetingField
  implements ParameterKey
{
  UpdateMeeting_Data(100);
  
  private final byte value;
  
  private UpdateMeetingField(int value)
  {
    this.value = (byte)value;
  }
  
  @Override
  public byte getId()
  {
    return value;
  }
}
