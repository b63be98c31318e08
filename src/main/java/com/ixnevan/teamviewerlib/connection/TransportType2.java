/*
 * Transport kinds with a window size: TCP is effectively unbounded, UDP is 20.
 */
package com.ixnevan.teamviewerlib.connection;

public enum TransportType2
{
  TCP(Integer.MAX_VALUE), 
  UDP(20);
  
  private int windowSize;
  
  private TransportType2(final int windowSize) {
    this.windowSize = windowSize;
  }
}
