/*
 * Single parameter key InputState with byte id 0, exposed through ParameterKey's getId.
 */
package com.ixnevan.teamviewerlib;

public enum InputStateField
  implements ParameterKey
{
  InputState(0);
  
  private final byte value;
  
  private InputStateField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
