/*
 * Header callback that switches its connection to CCmdV2 when run.
 */
package com.ixnevan.teamviewerlib.connection;

class SwitchTask implements Runnable
{
  final TcpConnection connection;
  
  SwitchTask(TcpConnection connection)
  {
    this.connection = connection;
  }
  
  @Override
  public void run()
  {
    connection.switchToCCmdV2();
  }
}
