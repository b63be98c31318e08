/*
 * Rebuilds one incoming stream from numbered packets and turns the result into commands. Packets
 * arriving in sequence are pushed to a decoder that feeds the CommandReader. Packets ahead of
 * sequence wait in a PacketCache until the gap closes. After each accepted packet, every complete
 * command is read out, tagged with the sender and stream id, and passed to the MeetingCallback.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.PacketEnvelope;
import com.ixnevan.teamviewerlib.command.StreamPacket;

public class InboundStream
  extends Stream
{
  public final CommandReader inbound = new CommandReader();
  public final PacketCache pending = new PacketCache();
  /**
   * Id of the last packet handed to the decoder. The next expected id is this plus 1, so a fresh
   * stream expects packet 1.
   */
  public int lastPacketId = 0;
  
  public boolean subscribed = false;
  
  private final MeetingCallback sink;
  public final StreamDataSink decoder;
  
  /**
   * Only Compression_None selects the plain decoder. Every other type, including
   * Compression_Undefined, selects the compressed one.
   */
  public InboundStream(MeetingCallback handler, CompressionType type)
  {
    sink = handler;
    
    if (type == CompressionType.Compression_None) {
      decoder = new StreamBufferInput(inbound);
    } else {
      decoder = new CompressedStreamBufferInput(inbound);
    }
  }
  
  public final void handlePacket(StreamPacket packet) {
    // Packets with neither bit 0x1 nor bit 0x4 must follow the sequence. Packets with either bit
    // take the restart branch below.
    if (((packet.flags & 0x1) != 1) && ((packet.flags & 0x4) != 4))
    {
      // Example: with lastPacketId 5, packet 8 is cached. The cache drains only once its oldest
      // key is 6, and the method returns without reading commands.
      if (packet.packetId > lastPacketId + 1)
      {
        Logging.logInfo("DataStreamIn", "future packet: " + packet.packetId + " for stream: " + packet.streamId);
        pending.addPacket(packet);
        while (pending.getOldestKey() == lastPacketId + 1)
        {
          StreamPacket pack = pending.peekOldest();
          decoder.pushData(pack.payload);
          lastPacketId = pack.packetId;
          pending.removeOldest();
        }
        return;
      }
      // Any id at or below lastPacketId counts as a duplicate or stale packet. For example, with
      // lastPacketId 5, packets 5 and 3 are both dropped.
      if (packet.packetId != lastPacketId + 1)
      {
        Logging.logWarning("DataStreamIn", "dropping packet from stream: " + packet.packetId + " stream: " + packet.streamId);
        return;
      }
    }
    else
    {
      // A restart clears the reader and tells the decoder a new stream begins. It also hands the
      // packet id to the cache, whatever id was expected.
      inbound.reset();
      decoder.markStreamStart();
      pending.trimToSize(packet.packetId);
    }
    // Only a restart packet carrying 0x4 without 0x1 can reach this warning out of sequence, and
    // it is still accepted.
    if ((packet.packetId != lastPacketId + 1) && ((packet.flags & 0x1) != 1)) {
      Logging.logWarning("DataStreamIn", "missing packet - stream:" + packet.streamId + "packet id: " + packet.packetId);
    }
    lastPacketId = packet.packetId;
    decoder.pushData(packet.payload);
    // Bit 0x2 ends the current data, so the decoder can finish what it has collected.
    if ((packet.flags & 0x2) != 0) {
      decoder.markStreamEnd();
    }
    StreamPacket pack;
    // An empty cache also reports key 0, so peekOldest confirms a packet is really there.
    while ((pending.getOldestKey() == lastPacketId + 1) && ((pack = pending.peekOldest()) != null))
    {
      decoder.pushData(pack.payload);
      lastPacketId = pack.packetId;
      pending.removeOldest();
      if ((pack.flags & 0x2) != 0) {
        decoder.markStreamEnd();
      }
    }
    BinaryCommand cmd;
    // Reads until the reader has no complete command left, so one packet can deliver several
    // commands or none.
    do
    {
      cmd = inbound.readCommand(new PacketEnvelope());
      if (cmd != null)
      {
        cmd.setBytes(CommandParameter.SenderParticipantID, settings.toBytes());
        cmd.setInt(CommandParameter.StreamID, streamId);
        sink.handle(cmd);
      }
    } while (cmd != null);
  }
  
  @Override
  public String toString()
  {
    return "Stream id: " + streamId + " packetID id: " + lastPacketId + " subscribed: " + subscribed;
  }
}
