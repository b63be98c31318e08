/*
 * Keeps sent sequenced commands, keyed by the sequence number in their header, until the peer
 * acknowledges them. add stores a command, get fetches one for a resend, and removeUpTo drops
 * acknowledged commands. drain packs every cached command into size-limited flush messages but
 * does not remove them. The public methods synchronize on the cache.
 */
package com.ixnevan.teamviewerlib.packetloss;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;
import com.ixnevan.teamviewerlib.udp.command.UdpFlushSendBufferCommand;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OutgoingPacketCache {
    /**
     * HashMap from SequenceNumber to CCommand, so iteration order is not sequence order.
     */
    private final Map packets;

    /**
     * Running byte estimate, increased by 5 plus the body length for each added command.
     */
    private int bytesQueued;

    public OutgoingPacketCache() {
        this.packets = new HashMap();
        this.bytesQueued = 0;
    }

    public final synchronized CCommand get(SequenceNumber pSequence) {
        return (CCommand) this.packets.get(pSequence);
    }


    /**
     * Takes commands from pIterator into one batch until the next command would push the batch
     * past 32756 bytes. Each command counts its size plus 4 bytes for its sequence number. The
     * first command is always taken, so an oversized command forms a batch of its own. Appends one
     * flush message to pBatch and returns an iterator over the commands that are left.
     */
    protected final Iterator buildBatch(Iterator pIterator, List pBatch) {
        boolean lFlush = false;

        List lCommandBuffers = new LinkedList();
        List lCommands = new LinkedList();
        int lCount = 0;
        int lBytes = 0;
        while (pIterator.hasNext()) {
            CCommand lCCommand = (CCommand) pIterator.next();
            int lSize = lCCommand.getSize() + 4;
            // Example: sizes 20000, 10000 and 5000 cost 20004, 10004 and 5004; the first two total
            // 30008, adding the third would give 35012, so the third starts the next batch.
            if (lCount > 0 && lBytes + lSize > 32756) {
                // The remaining commands go into a new list so the caller can continue from the
                // command that did not fit.
                List lRest = new LinkedList();
                lRest.add(lCCommand);
                while (pIterator.hasNext()) {
                    lRest.add(pIterator.next());
                }
                pIterator = lRest.iterator();
                break;
            }

            SequenceNumber lSequence = sequenceOf(lCCommand);
            lCommandBuffers.add(lSequence);
            lCommands.add(lCCommand);
            lBytes += lSize;
            lCount++;
        }

        // sequence numbers first, then the serialized commands
        ByteBuffer lBuffer = ByteBuffer.allocate(lBytes);
        // The layout is every sequence number as a little-endian int, followed by each command's
        // serialized bytes in the same order; the buffer size is the total counted above.
        lBuffer.order(ByteOrder.LITTLE_ENDIAN);
        for (Iterator lCommandBufferIter = lCommandBuffers.iterator(); lCommandBufferIter.hasNext(); ) {
            SequenceNumber lCommandBufferSize = (SequenceNumber) lCommandBufferIter.next();
            lBuffer.putInt(lCommandBufferSize.toInt());
        }

        for (Iterator lCommandsIter = lCommands.iterator(); lCommandsIter.hasNext(); ) {
            CCommand lCommand = (CCommand) lCommandsIter.next();
            lBuffer.put(lCommand.serialize().array());
        }
        // The flush flag is true only for the batch that used up the iterator, which is the last
        // batch of a drain.
        pBatch.add(new UdpFlushSendBufferCommand(lBytes, lCount, lBuffer.array(), (lFlush = !pIterator.hasNext())).toMessage());

        return pIterator;
    }


    /**
     * Calls buildBatch until nothing is left; the cached commands stay in the map for later
     * resends.
     */
    public final synchronized List drain() {
        List lCommands = new LinkedList();

        for (Iterator lIterator = this.packets.values().iterator(); lIterator.hasNext(); )
            lIterator = buildBatch(lIterator, lCommands);

        return lCommands;
    }

    public final synchronized void add(CCommand pCommand) {
        this.packets.put(sequenceOf(pCommand), pCommand);
        addBytes(pCommand);
    }

    protected final void addBytes(CCommand pCCommand) {
        this.bytesQueued += 5 + pCCommand.getBody().length;
    }

    /**
     * Reset the sent sequences up to the given sequence, inclusively.
     *
     * @param pSequence the sequence up to which to reset
     */
    public final synchronized void removeUpTo(SequenceNumber pSequence) {
        // Uses the wrap-aware isAtOrBefore, so an acknowledgement of 2 still removes 0xFFFFFFFF,
        // because the difference cast to int is -3.
        Set lSet = this.packets.entrySet();

        // fast remove
        List lRemoveList = new LinkedList();
        // Keys are gathered first and removed in a second pass, because removing from a HashMap
        // while iterating it would break the iterator.
        for (Iterator lIterator = lSet.iterator(); lIterator.hasNext(); ) {
            Map.Entry lEntry = (Map.Entry) lIterator.next();

            SequenceNumber lSequence = (SequenceNumber) lEntry.getKey();

            if (lSequence.isAtOrBefore(pSequence)) {
                lRemoveList.add(lSequence);
            }
        }

        // remove
        for (Iterator lIterator = lRemoveList.iterator(); lIterator.hasNext(); ) {
            SequenceNumber lSequence = (SequenceNumber) lIterator.next();

            this.packets.remove(lSequence);
        }

    }

    protected final SequenceNumber sequenceOf(CCommand pCCommand) {
        // The payload must be a CommandHeader; its primary buffer holds the command's sequence
        // number.
        CommandHeader lData = (CommandHeader) pCCommand.getPayload();
        return lData.getPrimaryBuffer();
    }
}
