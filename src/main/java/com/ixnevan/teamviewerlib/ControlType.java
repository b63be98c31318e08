/*
 * Maps integer control codes 0 to 9 to enum constants. fromValue reads a lookup table and returns
 * ControlType_Undefined for codes out of range.
 */
package com.ixnevan.teamviewerlib;

public enum ControlType
{
  ControlType_FullAccess(0),  ControlType_ConfirmAll(1),  ControlType_NoAccess(2),  ControlType_Custom(3),  ControlType_Presentation(4),  ControlType_FileTransferFullAccess(5),  ControlType_FileTransferConfirmAll(6),  ControlType_VPNFullAccess(7),  ControlType_VPNConfirmAll(8), ControlType_Undefined(9);
  

  private final int value;
  
  private static final ControlType[] byValue = new ControlType[10];
  
  static {
    ControlType[] controlTypes = values();
    for (ControlType controlType : controlTypes) {
      // Every value here is between 0 and 9, so each constant fills its own slot of the 10-entry
      // table.
      byValue[controlType.value] = controlType;
    }
  }
  
  private ControlType(int value) {
    this.value = value;
  }
  
  public static ControlType fromValue(int value) {
    // For example, 7 yields ControlType_VPNFullAccess, while 12 or -1 yields
    // ControlType_Undefined.
    return (value >= 0) && (value < 10) ? byValue[value] : ControlType_Undefined;
  }
  
  public int getValue() { return this.value; }
}
