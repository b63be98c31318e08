/*
 * Session-event parameter keys Event and CADDisabled, with byte ids 1 and 2 returned by getId.
 */
package com.ixnevan.teamviewerlib;

public enum SessionEventField
  implements ParameterKey
{
  Event(1),  CADDisabled(2);
  
  private final byte value;
  
  private SessionEventField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
