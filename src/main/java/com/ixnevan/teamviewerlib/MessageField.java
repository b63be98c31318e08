/*
 * Message parameter keys MessageNumber and MessageText, with byte ids 1 and 2 returned by getId.
 */
package com.ixnevan.teamviewerlib;

public enum MessageField
  implements ParameterKey
{
  MessageNumber(1),  MessageText(2);
  
  private final byte value;
  
  private MessageField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
