/*
 * Single parameter key MonitorNumber with byte id 0, exposed through ParameterKey's getId.
 */
package com.ixnevan.teamviewerlib;

public enum MonitorField
  implements ParameterKey
{
  MonitorNumber(0);
  
  private final byte value;
  
  private MonitorField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
