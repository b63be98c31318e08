/*
 * Timer task that logs a timeout and closes the connection with ConnectTimeout;
 * TcpConnection.finishConnect cancels it once the socket connects.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask
{
  final TcpConnection connection;
  
  ConnectTimeoutTask(TcpConnection connection)
  {
    super();
    this.connection = connection;
  }
  
  @Override
  public void run()
  {
    Logging.logError(connection.logTag, "connectTimeout()");
    connection.closeWithState(ConnectionStatus.ConnectTimeout);
  }
}
