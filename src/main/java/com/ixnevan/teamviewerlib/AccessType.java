/*
 * Maps integer access codes 0 to 6 to enum constants. Undefined (-1) is the fallback for any code
 * outside that range.
 */
package com.ixnevan.teamviewerlib;

public enum AccessType
{
  Undefined(-1),  FileTransferAccess(0),  RemoteControlAccess(1),  AllowDisableInput(2),  ChangeDir(3),  ControlRemoteTV(4),  AllowVPN(5),  AllowPartnerViewDesktop(6);
  

  private final int value;
  
  /**
   * Indexed by value, so slot i holds the constant whose value is i; the static block fills it
   * once.
   */
  private static final AccessType[] byValue = new AccessType[7];
  
  static {
    AccessType[] accessTypes = values();
    for (AccessType accessType : accessTypes) {
      // Undefined is skipped because its value -1 is not a valid array index.
      if (accessType != Undefined) {
        byValue[accessType.value] = accessType;
      }
    }
  }
  
  private AccessType(int value) { this.value = value; }
  
  public static AccessType fromValue(int value) {
    return (value >= 0) && (value < 7) ? byValue[value] : Undefined;
  }
  
  public int getValue() { return this.value; }
}
