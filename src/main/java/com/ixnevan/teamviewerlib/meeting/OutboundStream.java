/*
 * Queues outgoing commands and splits each into numbered StreamPackets. enqueue adds commands.
 * packetize serializes them in queue order and cuts each into chunks of at most packetsize bytes.
 * Both methods synchronize on the instance, so a packetize run and an enqueue call never change
 * the queue at the same time.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ShortResult;
import com.ixnevan.teamviewerlib.command.StreamPacket;

import java.util.LinkedList;
import java.util.List;

public class OutboundStream
        extends Stream {
    /**
     * Pre-incremented for every packet, so ids start at 1 and keep rising across commands and
     * calls.
     */
    private int packetCounter = 0;

    private final List pendingData = new LinkedList();

    /**
     * Expects a positive packetsize. Each command's packets come out in order with consecutive
     * ids.
     */
    public final synchronized List packetize(int packetsize) {
        LinkedList target = new LinkedList();
        while (!pendingData.isEmpty()) {
            BinaryCommand cmd = (BinaryCommand) pendingData.remove(0);

            byte[] data = cmd.serialize();

            int bytesleft = data.length;
            int position = 0;

            // Every packet carries 0x8, and packets of a private stream also carry 0x4.
            byte flags = (byte) ((isPrivate ? 4 : 0) | 0x8);

            short streamflags = 0;
            ShortResult temp = cmd.getShortParam(CommandParameter.StreamFlags);
            // The command's StreamFlags parameter is copied only when it is present.
            if (temp.length > 0) {
                streamflags = (short) (streamflags | temp.value);
            }

            // A command that fits takes a single packet with 0x3, marking both its start (0x1) and
            // its end (0x2).
            if (bytesleft <= packetsize) {
                StreamPacket pack = new StreamPacket(streamflags, (byte) (flags | 0x3), ++packetCounter, streamId, data);

                target.add(pack);
            } else {
                byte[] packetdata = new byte[packetsize];
                System.arraycopy(data, 0, packetdata, 0, packetsize);
                // The first chunk of a split command carries 0x1 only.
                StreamPacket pack = new StreamPacket(streamflags, (byte) (flags | 0x1), ++packetCounter, streamId, packetdata);

                target.add(pack);
                position += packetsize;
                bytesleft -= packetsize;

                // Example: 2500 bytes with packetsize 1000 gives chunks of 1000, 1000 and 500
                // bytes, so three packets with consecutive ids.
                while (bytesleft > 0) {
                    if (position + packetsize > data.length) {
                        packetdata = new byte[data.length - position];
                        System.arraycopy(data, position, packetdata, 0, packetdata.length);
                        position += packetdata.length;
                    } else {
                        // When the rest exactly fills one chunk, as for the second chunk of 2000
                        // bytes with packetsize 1000, an error is logged but the full chunk is
                        // still sent.
                        if (position + packetsize == data.length) {
                            Logging.logError("DataStreamOut", "sendBCommand: position + packetsize == datasize");
                        }
                        packetdata = new byte[packetsize];
                        System.arraycopy(data, position, packetdata, 0, packetdata.length);
                        position += packetsize;
                    }
                    bytesleft -= packetdata.length;
                    pack = new StreamPacket(streamflags, flags, ++packetCounter, streamId, packetdata);
                    target.add(pack);
                }
                // Later chunks carry no 0x2 flag. Instead, the last chunk of a split command gets
                // priority bit 0x2.
                pack.priority = ((byte) (pack.priority | 0x2));
            }
        }
        return target;
    }

    public final synchronized void enqueue(BinaryCommand cmd) {
        pendingData.add(cmd);
    }

    @Override
    public String toString() {
        return "Stream id: " + streamId + " packetID id: " + packetCounter;
    }
}
