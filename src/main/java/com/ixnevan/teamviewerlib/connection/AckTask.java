/*
 * Scheduled from the connection's ack scheduler. Under CCmdV2 it sends a standalone ack when the
 * window has accepted commands beyond the ack carried by the last sent command.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.AckPacket;

class AckTask implements Runnable
{
  final TcpConnection connection;
  
  AckTask(TcpConnection connection)
  {
    this.connection = connection;
  }
  
  @Override
  public void run()
  {
    if (connection.ccmdV2Active) {
      if (connection.ccmdWindow.getRemoteExpected() < connection.ccmdWindow.getLocalAcked()) {
        connection.send(new AckPacket());
      }
    } else {
      Logging.logError(connection.logTag, "CCmdV2AckTask triggered while CCmdV2 not active");
    }
  }
}
