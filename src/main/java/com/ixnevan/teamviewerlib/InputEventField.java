/*
 * Input-event parameter keys ID, X, Y, Phase, Flags and Delay, with byte ids 0 to 5.
 */
package com.ixnevan.teamviewerlib;

public enum InputEventField
  implements ParameterKey
{
  ID(0),  X(1),  Y(2),  Phase(3),  Flags(4),  Delay(5);
  
  private final byte value;
  
  private InputEventField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
