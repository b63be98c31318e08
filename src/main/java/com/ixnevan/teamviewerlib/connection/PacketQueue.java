/*
 * Sliding window for Data4Packet traffic over a SessionCommandHandler. enqueue gives outgoing
 * payloads rising ids and keeps them until an incoming packet or a Data3AckPacket acknowledges
 * them; they are transmitted only while the in-flight count stays under the sender's window.
 * Incoming packets are placed by id into receiveSlots, where empty slots mark gaps for
 * requestMissing, and pollReceived hands them out strictly in id order.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.command.Data3AckPacket;
import com.ixnevan.teamviewerlib.command.Data3ResendPacket;
import com.ixnevan.teamviewerlib.command.Data4Packet;
import com.ixnevan.teamviewerlib.command.Packet;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * sliding window
 * 
 */
public class PacketQueue
{
  /**
   * Never reassigned here, so getTransportType always returns TCP. Window decisions use the
   * sender's getConnectionType instead.
   */
  private TransportType2 transportType = TransportType2.TCP;
  /**
   * Maps id to packet for everything enqueued and not yet acknowledged; key order lets
   * releaseAcked trim from the front and lets resendRange stop past its range.
   */
  private TreeMap sentPackets;
  /**
   * sendCounter is the newest enqueued id (the first is 1), sentUpTo the newest transmitted id,
   * and ackedUpTo the remote's latest ack, overwritten on each ack.
   */
  private volatile int sendCounter;
  private volatile int sentUpTo;
  private volatile int ackedUpTo;
  private LinkedList receiveSlots;
  /**
   * Highest id up to which every incoming packet has arrived; only advanceReceived moves it
   * forward.
   */
  private volatile int lastReceivedId;
  private volatile int lastAckSentId;
  /**
   * The id that pollReceived needs at the head of receiveSlots before it hands a packet out.
   */
  private int nextExpectedId;
  private long lastSendTime;
  private long lastReceiveTime;
  private final SessionCommandHandler sender;
  
  public PacketQueue(final SessionCommandHandler sender) {
    this.sentPackets = new TreeMap();
    this.sendCounter = 0;
    this.sentUpTo = 0;
    this.ackedUpTo = 0;
    this.receiveSlots = new LinkedList();
    this.lastReceivedId = 0;
    this.lastAckSentId = 0;
    this.nextExpectedId = 1;
    this.lastSendTime = 0L;
    this.lastReceiveTime = 0L;
    this.sender = sender;
  }
  
  private final void releaseAcked(final int remoteAck) {
    synchronized (this.sentPackets) {
      this.ackedUpTo = remoteAck;
      while (!this.sentPackets.isEmpty()) {
        final int firstKey = (Integer)this.sentPackets.firstKey();
        if (firstKey > remoteAck) {
          break;
        }
        this.sentPackets.remove(firstKey);
      }
    }
    this.sendPending(false);
  }
  
  private final void sendPending(final boolean b) {
    synchronized (this.sentPackets) {
      // Sends while packets remain and, unless forced, fewer than window minus one are in flight;
      // with a window of 20 and an ack of 10, ids up to 29 go out.
      while (this.sentUpTo < this.sendCounter && (this.sentUpTo - this.ackedUpTo < this.sender.getConnectionType().getValue() - 1 || b)) {
        final Data4Packet data4Packet = (Data4Packet)this.sentPackets.get(++this.sentUpTo);
        if (data4Packet != null) {
          this.sender.sendPacket(data4Packet);
          this.lastSendTime = System.currentTimeMillis();
        }
      }
    }
  }
  
  private final void insertReceived(final Data4Packet data4Packet) {
    final int packetId;
    int lastReceivedId;
    // At or below the newest slot id, the packet fills its existing slot, so a duplicate
    // overwrites it; with no matching slot it is dropped.
    if ((packetId = data4Packet.sessionId) <= (lastReceivedId = (this.receiveSlots.isEmpty() ? this.lastReceivedId : ((PacketSlot)this.receiveSlots.getLast()).id))) {
      final ListIterator iterator = this.receiveSlots.listIterator();
      while (iterator.hasNext()) {
        final PacketSlot slot;
        if ((slot = (PacketSlot)iterator.next()).id != packetId) {
          continue;
        }
        slot.packet = data4Packet;
        return;
      }
    }
    else {
      // Beyond that id, empty slots cover the gap: with a last slot of 5, packet 8 adds empty
      // slots 6 and 7, then a filled slot 8.
      for (int i = ++lastReceivedId; i < packetId; ++i) {
        this.receiveSlots.add(new PacketSlot(i, null));
      }
      this.receiveSlots.add(new PacketSlot(packetId, data4Packet));
    }
  }
  
  private final void advanceReceived() {
    final ListIterator iterator = this.receiveSlots.listIterator();
    while (iterator.hasNext()) {
      final PacketSlot slot;
      // Walks the slots, moving lastReceivedId over each filled slot that is next in line, and
      // stops at the first filled slot past a gap.
      if ((slot = (PacketSlot)iterator.next()).packet == null) {
        continue;
      }
      final int id;
      if ((id = slot.id) == this.lastReceivedId + 1) {
        this.lastReceivedId = id;
      }
      else {
        if (id > this.lastReceivedId) {
          break;
        }
        continue;
      }
    }
    this.sendAckIfDue();
  }
  
  private final void requestMissing() {
    final long currentTimeMillis = System.currentTimeMillis();
    final ListIterator iterator = this.receiveSlots.listIterator();
    while (iterator.hasNext()) {
      final PacketSlot slot;
      // Only empty slots are requested, one id per resend packet and at most once every 200 ms;
      // sentTime starts at 0, so the first request goes out immediately.
      if (!((slot = (PacketSlot)iterator.next()).packet == null) || currentTimeMillis - slot.sentTime <= 200L) {
        continue;
      }
      this.sender.sendPacket(new Data3ResendPacket(this.sendCounter, this.lastReceivedId, slot.id, slot.id));
      slot.sentTime = currentTimeMillis;
    }
  }
  
  public final TransportType2 getTransportType() {
    return this.transportType;
  }
  
  public final void onPacketReceived(final Data4Packet data4Packet) {
    // The packet's packetId carries the remote's ack, and its sessionId carries its own sequence
    // id.
    this.releaseAcked(data4Packet.packetId);
    this.lastReceiveTime = System.currentTimeMillis();
    final int packetId;
    if ((packetId = data4Packet.sessionId) == this.lastReceivedId + 1) {
      this.insertReceived(data4Packet);
      this.advanceReceived();
      return;
    }
    if (packetId > this.lastReceivedId + 1) {
      // A packet ahead of order but within twice the UDP window is buffered and its gap requested;
      // one further ahead is logged and dropped.
      if (packetId < this.lastReceivedId + TransportType.UDP.getValue() * 2) {
        this.insertReceived(data4Packet);
        this.requestMissing();
        return;
      }
      Logging.logError("PacketQueue", "addIncomingPacket too high packetID=" + packetId + ", m_LastReceivedPacketID=" + this.lastReceivedId);
    }
    else {
      // An id at or below lastReceivedId is not stored; the current ack is repeated instead.
      this.sender.sendPacket(new Data3AckPacket(this.sendCounter, this.lastReceivedId));
    }
  }
  
  public final void handleAck(final Data3AckPacket data3AckPacket) {
    // A remote send counter beyond lastReceivedId shows that packets are still missing here.
    if (data3AckPacket.packetId > this.lastReceivedId) {
      this.requestMissing();
    }
    this.releaseAcked(data3AckPacket.ackedPacketId);
  }
  
  public final void resendRange(final Data3ResendPacket data3ResendPacket) {
    final int firstId = data3ResendPacket.firstPacketId;
    final int lastId = data3ResendPacket.lastPacketId;
    synchronized (this.sentPackets) {
      for (Map.Entry entry : (Set<Map.Entry>) this.sentPackets.entrySet()) {
        final int key = (Integer) entry.getKey();
        if (key > lastId) {
          break;
        }
        if (key >= firstId) {
          this.sender.sendPacket((Packet) entry.getValue());
        }
      }
    }
  }
  
  public final void enqueue(final byte[] array, final boolean b) {
    // Each new packet carries the current receive position as its ack.
    this.lastAckSentId = this.lastReceivedId;
    synchronized (this.sentPackets) {
      final Data4Packet data4Packet = new Data4Packet(++this.sendCounter, this.lastAckSentId, array, b);
      this.sentPackets.put(this.sendCounter, data4Packet);
      // Once the unacked count reaches the full window, nothing is sent now; resumeIfIdle acts
      // only after a UDP stall.
      if (this.sendCounter - this.ackedUpTo >= this.sender.getConnectionType().getValue()) {
        this.resumeIfIdle();
      }
      else {
        this.sendPending(false);
      }
    }
  }
  
  public final long getLastReceiveTime() {
    return this.lastReceiveTime;
  }
  
  public final Data4Packet pollReceived() {
    Data4Packet packet = null;
    if (!this.receiveSlots.isEmpty()) {
      // Delivers the head only when it is filled and carries the expected id; otherwise returns
      // null and asks for the gap.
      if ((packet = ((PacketSlot)this.receiveSlots.getFirst()).packet) != null && packet.sessionId == this.nextExpectedId) {
        ++this.nextExpectedId;
        this.receiveSlots.removeFirst();
      }
      else {
        packet = null;
        this.requestMissing();
      }
    }
    return packet;
  }
  
  public final void resumeIfIdle() {
    synchronized (this.sentPackets) {
      // Acts only for UDP with packets in flight and no send for over 2 seconds. It rewinds to the
      // ack point and resends everything past it, ignoring the window.
      if (!(this.sender.getConnectionType() == TransportType.UDP && this.sentUpTo > this.ackedUpTo && System.currentTimeMillis() - this.lastSendTime > 2000L)) {
        return;
      }
      this.sentUpTo = this.ackedUpTo;
    }
    this.sendPending(true);
  }
  
  public final void sendAckIfDue() {
    final TransportType connectionType2 = this.sender.getConnectionType();
    if (connectionType2 == TransportType.UDP) {
      final long currentTimeMillis = System.currentTimeMillis();
      // A standalone ack goes out after 8 seconds without sending, or once more than a third of
      // the window has arrived unacknowledged.
      if (currentTimeMillis - this.lastSendTime > 8000L || this.lastReceivedId > this.lastAckSentId + connectionType2.getValue() / 3) {
        this.lastAckSentId = this.lastReceivedId;
        this.sender.sendPacket(new Data3AckPacket(this.sendCounter, this.lastAckSentId));
        this.lastSendTime = currentTimeMillis;
      }
    }
  }
}
