/*
 * Parameter keys for response fields. getId returns byte ids 100 through 103 in declaration order.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum ResponseField
  implements ParameterKey
{
  Response(100), AccessKey(101), LoginAtDynGateID(102), CompatibilityFlags(103);

  private final byte value;
  
  private ResponseField(int value)
  {
    this.value = ((byte)value);
  }
  
  @Override
  public byte getId()
  {
    return value;
  }
}
