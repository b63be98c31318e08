/*
 * Mutable holder of connection details (meeting id, session mode, router IP, access key, license
 * type and authentication salt), all joined by toString for logging.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.command.SessionModePacket;
import com.ixnevan.teamviewerlib.meeting.MeetingIdentifier;

public class ConnectionInfo
{
  public MeetingIdentifier mid = null;
  public SessionModePacket sessionMode = null;
  /**
   * Stays "unknown error" until a real message is assigned.
   */
  public String error = "unknown error";
  public String routerIP = "";
  public int accessKey = 0;
  public int localLicenseType = 0;
  public int routerAuthenticationSalt = 0;

  @Override
  public String toString() {
    return "mid: " + mid + " routerIP: " + routerIP + " sessionMode: " + sessionMode + " error: " + error + " accessKey: " + accessKey + " localLicenseType: " + localLicenseType + " routerAuthenticationSalt: " + routerAuthenticationSalt;
  }
}
