/*
 * Lists the access-control parameter keys as enum constants. Each carries a fixed one-byte id from
 * 0 to 9, which getId returns for ParameterKey.
 */
package com.ixnevan.teamviewerlib;

public enum AccessControlField
  implements ParameterKey
{
  AccessControlType(0),  FileTransferAccess(1),  RemoteControlAccess(2),  DisableRemoteInput(3),  ChangeDirAllowed(4),  ControlRemoteTV(5),  AllowVPN(6),  AllowPartnerViewDesktop(7),  ShareMyFiles(8), ShareFilesWithMe(9);
  
  private final byte value;
  
  private AccessControlField(int id)
  {
    this.value = ((byte)id);
  }
  
  @Override
  public final byte getId()
  {
    return this.value;
  }
}
