/*
 * Collects one stream's packets into groups and releases a group only if it arrived complete,
 * dropping incomplete groups instead of waiting for resends. A packet with header flag 1 opens a
 * group and one with flag 2 closes it. On close, the group is complete when the held packets run
 * without a gap from the opening number to the closing one. A complete group sets the delivering
 * flag, and deliverNext then drains every held packet in key order until the map is empty.
 */
package com.ixnevan.teamviewerlib.packetloss;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;

import java.util.Iterator;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class ReceiveCacheTolerateLoss
        implements ReceiveCache {
    /**
     * Latest number accepted by addPacket, whether or not it has been delivered.
     */
    private SequenceNumber lastDelivered;

    /**
     * Number of the packet that opened the current group, or NULL when no group is open.
     */
    private SequenceNumber lastAssociated;

    /**
     * Last number removed from the held packets, or one below the point set by a stream reset;
     * getLastAssociated returns it when the group start is not at the head.
     */
    private SequenceNumber lastFallback;

    private TreeMap pending;

    /**
     * Set when a complete group is ready; cleared by each addPacket and when deliverNext finds
     * nothing left.
     */
    private boolean delivering;

    public ReceiveCacheTolerateLoss() {
        this.pending = new TreeMap();
        this.lastDelivered = SequenceNumber.NULL;
        this.lastAssociated = SequenceNumber.NULL;
        this.lastFallback = SequenceNumber.NULL;

        this.delivering = false;
    }

    @SuppressWarnings("unchecked")
    private final void discardBefore(SequenceNumber pSequence) {
        try {
            SequenceNumber lCurrentSequence = (SequenceNumber) this.pending.firstKey();
            while (lCurrentSequence.isBefore(pSequence)) {
                removePending(lCurrentSequence);
                lCurrentSequence = (SequenceNumber) this.pending.firstKey();
            }
        } catch (NoSuchElementException localNoSuchElementException) {
        }
    }

    /**
     * Called for a closing packet. If the gap-free run from the group start ends at this packet,
     * delivery is enabled and true is returned. Otherwise every held packet up to and including
     * this one is dropped and the group is closed. Example: 20, 21 and 22 opened at 20 and closed
     * by 22 are released; with 21 missing, 20 and 22 are dropped.
     */
    private final boolean updateDeliverable(SequenceNumber pInsertSequence, CCommand pInsertCommand) {
        boolean lSignalDelivery = false;
        if (getLastAssociated().sameAs(pInsertSequence)) {
            this.delivering = true;
            lSignalDelivery = true;
        } else {
            discardBefore(pInsertSequence.next());
            this.lastAssociated = SequenceNumber.NULL;
            this.delivering = false;
            lSignalDelivery = this.delivering;
        }
        return lSignalDelivery;
    }

    /**
     * Every removal, whether delivered or dropped, updates lastFallback.
     */
    private final void removePending(SequenceNumber pSequence) {
        setLastFallback(pSequence);

        this.pending.remove(pSequence);
    }

    private final void insertPending(SequenceNumber pSequence, CCommand pCommand) {
        this.pending.put(pSequence, pCommand);

        CommandHeader lData = (CommandHeader) pCommand.getPayload();
        // Reset bit 0x4: held packets below the route are dropped and lastFallback is set to one
        // less than the route.
        if ((lData.session.flags & 0x4) == 4) {
            discardBefore(lData.session.route);
            setLastFallback(new SequenceNumber(lData.session.route.toInt() - 1));
        }
    }

    /**
     * Returns NULL when nothing is held. When the head is the group start, it returns the last
     * number of the consecutive run from that start; otherwise it returns lastFallback.
     */
    private final SequenceNumber getLastAssociated() {
        SequenceNumber lResult;
        if (!this.pending.isEmpty()) {
            try {
                if (((SequenceNumber) this.pending.firstKey()).sameAs(this.lastAssociated)) {
                    NavigableSet lSet = this.pending.navigableKeySet();
                    lResult = this.lastAssociated;
                    Iterator lIterator = lSet.iterator();
                    if (lIterator.hasNext()) {
                        // This first key equals lastAssociated, so the walk compares from the
                        // second key on.
                        SequenceNumber lSequence = (SequenceNumber) lIterator.next();
                        // walk the consecutive run following the first key
                        while (lIterator.hasNext()) {
                            SequenceNumber lNextSequence = (SequenceNumber) lIterator.next();
                            if (lResult.next().sameAs(lNextSequence)) {
                                lResult = lNextSequence;
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    Logging.logInfo("ReceiveCacheTolerateLoss", "getLastAssociatedPacketID: " + this.pending.firstKey() + " " + this.lastAssociated);
                    lResult = this.lastFallback;
                }
            } catch (NoSuchElementException pE) {
                Logging.logError("ReceiveCacheTolerateLoss", "getLastAssociatedPacketID: " + pE.getMessage());
                lResult = this.lastFallback;
            }
        } else {
            lResult = SequenceNumber.NULL;
        }
        return lResult;
    }

    private final void setLastFallback(SequenceNumber pSequence) {
        this.lastFallback = pSequence;
    }


    private final void removeFirst() {
        removePending((SequenceNumber) this.pending.firstKey());
    }

    /**
     * Hands out the head regardless of gaps; reaching an empty map ends delivery.
     */
    public final CCommand deliverNext() {
        CCommand lCommand = null;
        if (!this.pending.isEmpty()) {
            try {
                SequenceNumber lCurrentSequence = (SequenceNumber) this.pending.firstKey();

                lCommand = (CCommand) this.pending.get(lCurrentSequence);
                removeFirst();

            } catch (NoSuchElementException lE) {
                this.delivering = false;
            }
        } else {
            this.delivering = false;
        }
        return lCommand;
    }

    /**
     * Returns false unless this packet closes a complete group.
     */
    public final boolean addPacket(CCommand pCommand, boolean pInitialSequence) {
        CommandHeader lData = (CommandHeader) pCommand.getPayload();
        SequenceNumber lSequence = lData.session.route;

        // A new packet stops any unfinished drain until a closing packet enables delivery again.
        this.delivering = false;

        // drop packets at or before the last associated (or else last delivered) sequence
        SequenceNumber lLastDelivered = (!this.lastAssociated.sameAs(SequenceNumber.NULL)) ? this.lastAssociated : this.lastDelivered;
        // Example: with a group opened at 20, a late 19 or a repeated 20 is logged and dropped.
        if (lSequence.isAtOrBefore(lLastDelivered)) {
            Logging.logError("ReceiveCacheTolerateLoss", "deliverOrCache: dropping old packet:" + lSequence);
        } else {
            SequenceNumber lExpected = this.lastDelivered.next();
            // Recorded before the checks below, so the next packet is compared with this one.
            this.lastDelivered = lSequence;

            if (lSequence.sameAs(lExpected)) {
                if (lData.hasFlag1()) {
                    this.lastAssociated = lSequence;
                }
                insertPending(lSequence, pCommand);
                if (lData.hasFlag2()) {
                    return updateDeliverable(lSequence, pCommand);
                }

            } else {
                if (lData.hasFlag1()) {
                    // After a gap, an opening packet drops everything held before it, so an
                    // earlier partial group is not released with it.
                    discardBefore(lSequence);
                    this.lastAssociated = lSequence;
                }

                // After a gap, a packet without flag 1 is still held; the check on close catches
                // the hole.
                insertPending(lSequence, pCommand);

                if (lData.hasFlag2()) {
                    return updateDeliverable(lSequence, pCommand);
                }
            }
        }

        return false;
    }

    public final boolean canDeliver() {
        return this.delivering;
    }
}
