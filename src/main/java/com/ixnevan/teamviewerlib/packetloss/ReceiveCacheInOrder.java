/*
 * Releases one stream's packets strictly in order of their route numbers. addPacket hands back the
 * next expected packet for immediate delivery and holds any other packet in a sorted map.
 * canDeliver and deliverNext release held packets only while the head is exactly one past the last
 * delivered number. A held packet marked as a stream reset moves the expected point to its own
 * number.
 */
package com.ixnevan.teamviewerlib.packetloss;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;

import java.util.NoSuchElementException;
import java.util.TreeMap;

public class ReceiveCacheInOrder
        implements ReceiveCache {
    /**
     * Route number of the packet passed on last; stays NULL until the first one.
     */
    private SequenceNumber lastDelivered;

    /**
     * Maps route number to CCommand, sorted by raw value.
     */
    private TreeMap pending;

    public ReceiveCacheInOrder() {
        this.pending = new TreeMap();
        this.lastDelivered = SequenceNumber.NULL;
    }

    @SuppressWarnings("unchecked")
    private void discardBefore(SequenceNumber pSequence) {
        if (!this.pending.isEmpty()) {
            try {
                SequenceNumber lCurrentSequence = (SequenceNumber) this.pending.firstKey();
                while (lCurrentSequence.isBefore(pSequence)) {
                    this.lastDelivered = lCurrentSequence;
                    this.pending.remove(lCurrentSequence);
                    lCurrentSequence = (SequenceNumber) this.pending.firstKey();
                }
            } catch (NoSuchElementException pE) {
                Logging.logError("ReceiveCache", "removeFirstPacket: " + pE.getMessage());
            }
        }
    }

    private void insertPacket(SequenceNumber pSequence, CCommand pCommand) {
        this.pending.put(pSequence, pCommand);

        CommandHeader lData = (CommandHeader) pCommand.getPayload();
        // Bit 0x4 of the stream flags marks a reset: held packets below this one are dropped and
        // lastDelivered becomes one less, so this packet is next. Example: with lastDelivered 3, a
        // reset packet 9 is deliverable at once; a reset at 0 sets lastDelivered to 0xFFFFFFFF.
        if ((lData.session.flags & 0x4) == 4) {
            Logging.logInfo("ReceiveCache", "add: stream reset: " + lData.session.streamId);
            discardBefore(lData.session.route);
            this.lastDelivered = new SequenceNumber(lData.session.route.toInt() - 1);
        }
    }

    private void removeFirstPending() {
        if (!this.pending.isEmpty()) {
            try {
                SequenceNumber lSequence = (SequenceNumber) this.pending.firstKey();
                if (lSequence != null) {
                    this.lastDelivered = lSequence;
                    this.pending.remove(lSequence);
                }
            } catch (NoSuchElementException pE) {
                Logging.logError("ReceiveCache", "removeFirstPacket: " + pE.getMessage());
            }
        }
    }

    /**
     * Returns the head only if it is the next number; otherwise it returns null and changes
     * nothing.
     */
    public final CCommand deliverNext() {
        CCommand lReturnValue = null;
        if (!this.pending.isEmpty()) {
            try {
                SequenceNumber lSequence = (SequenceNumber) this.pending.firstKey();
                if (lSequence.sameAs(this.lastDelivered.next())) {
                    lReturnValue = (CCommand) this.pending.get(lSequence);
                    removeFirstPending();
                }
            } catch (NoSuchElementException pE) {
                Logging.logError("ReceiveCache", "deliverNextPacket: " + pE.getMessage());
            }
        }

        return lReturnValue;
    }

    public final boolean addPacket(CCommand pCommand, boolean pInitialSequence) {
        CommandHeader lData = (CommandHeader) pCommand.getPayload();
        SequenceNumber lSequence = lData.session.route;

        boolean lDeliverable = false;
        // && binds before ||, so a packet is taken as the first only when pInitialSequence is set
        // and nothing has been delivered yet; otherwise it must be exactly the next number.
        // Example: with nothing delivered, packet 1 is next, because NULL.next() is 1.
        if (pInitialSequence && lastDelivered == SequenceNumber.NULL || lSequence.sameAs(this.lastDelivered.next())) {
            // The caller delivers this packet itself: it is not stored, and older held packets are
            // dropped.
            this.lastDelivered = lSequence;
            discardBefore(this.lastDelivered);
            lDeliverable = true;
        } else {
            // A packet that is out of order or too old is held until the gap is filled.
            insertPacket(lSequence, pCommand);
        }

        return lDeliverable;
    }

    public final boolean canDeliver() {
        boolean lResult = false;
        if (!this.pending.isEmpty()) {
            try {
                SequenceNumber lSequence = (SequenceNumber) this.pending.firstKey();
                lResult = lSequence.sameAs(this.lastDelivered.next());
            } catch (NoSuchElementException pE) {
                Logging.logError("ReceiveCache", "canDeliverData: " + pE.getMessage());
            }
        }

        return lResult;
    }
}
