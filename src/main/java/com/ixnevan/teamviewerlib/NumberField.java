/*
 * Single parameter key Number with byte id 0, exposed through ParameterKey's getId.
 */
package com.ixnevan.teamviewerlib;

public enum NumberField
  implements ParameterKey
{
  Number(0);
  
  private final byte value;
  
  private NumberField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
