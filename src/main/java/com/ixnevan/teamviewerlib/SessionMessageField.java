/*
 * Session-message parameter keys with byte ids 1 to 10 in declaration order, so each id equals the
 * constant's ordinal plus one; getId returns it.
 */
package com.ixnevan.teamviewerlib;

public enum SessionMessageField
  implements ParameterKey
{
  SessionNumber(1),  SessionNumberRequested(2),  PhoneListTable(3),  PhoneListRequested(4),  Error(5),  Action(6),  ShowWidget(7),  CustomText(8),  DisplayMode(9), RequestMode(10);
  
  private final byte value;
  
  private SessionMessageField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
