/*
 * Receive slot for one id: packet stays null until that id arrives, and sentTime marks the last
 * resend request.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.command.Data4Packet;

class PacketSlot
{
  final int id;
  Data4Packet packet;
  long sentTime;
  
  PacketSlot(final int id, final Data4Packet packet) {
    this.sentTime = 0L;
    this.id = id;
    this.packet = packet;
  }
}
