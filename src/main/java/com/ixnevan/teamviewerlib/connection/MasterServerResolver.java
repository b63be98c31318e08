/*
 * Singleton that picks a master server IP. It cycles through sixteen numbered host names from a
 * start slot tied to the client ID and skips IPs already used in the current round.
 */
package com.ixnevan.teamviewerlib.connection;

import android.preference.PreferenceManager;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class MasterServerResolver
{
  private static final MasterServerResolver instance = new MasterServerResolver();
  private String masterAddress;
  private int masterIndex = 0;
  private int startIndex = 0;
  private final Set usedAddresses;

  protected MasterServerResolver() {
    final int clientId = DeviceSettings.getInstance().getClientId();
    if (clientId == 0) {
      // No client ID gives a random slot from 0 to 15; otherwise an ID of 35 gives 35 % 16 = 3.
      this.startIndex = new Random().nextInt(16);
    } else {
      this.startIndex = clientId % 16;
    }
    this.masterIndex = this.startIndex;
    this.usedAddresses = new HashSet();
    // The first rotation advances before resolving, so start slot 3 tries index 4 first.
    this.rotateMaster();
  }
  
  public static MasterServerResolver getInstance() {
    return MasterServerResolver.instance;
  }
  
  public String getMasterAddress() {
    return this.masterAddress;
  }
  
  public void rotateMaster() {
    do {
      this.masterIndex = (this.masterIndex + 1) % 16;
      // The index is 0-based and host names are 1-based, so they run master1..master16.
      // The MASTER_SERVER setting, when set, names the one master host instead.
      this.masterAddress = PreferenceManager.getDefaultSharedPreferences(TVApplication.getInstance()).getString("MASTER_SERVER", "master" + String.valueOf(this.masterIndex + 1) + ".service.example");
      try {
        this.masterAddress = InetAddress.getByName(this.masterAddress).getHostAddress();
      }
      catch (UnknownHostException e) {
        Logging.logError("resolve master", "could not resolve address");
        // A failed lookup leaves the unresolved host name as the address and does not record it as
        // used.
        return;
      }
      // Coming back to the start slot closes a round, so the used IPs are forgotten and may
      // repeat.
      if (this.masterIndex == this.startIndex) {
        this.usedAddresses.clear();
      }
    } while (this.usedAddresses.contains(this.masterAddress));
    this.usedAddresses.add(this.masterAddress);
  }
}
