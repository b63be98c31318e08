/*
 * Capture parameter keys Number, Data and CaptureTime, with byte ids 1 to 3 returned by getId.
 */
package com.ixnevan.teamviewerlib;

public enum CaptureField
  implements ParameterKey
{
  Number(1),  Data(2),  CaptureTime(3);
  
  private final byte value;
  
  private CaptureField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
