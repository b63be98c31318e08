/*
 * Adds sequence numbers, acknowledgements and resend requests on top of the connection's commands.
 * On send, writeAdditionalHeaderContent numbers data-stream and meeting-control commands, keeps
 * them in the outgoing cache, and writes the current acknowledgement into every header. On
 * receive, processPacket clears acknowledged outgoing commands, records gaps in the loss tracker,
 * and routes packets into per-stream receive caches whose ready commands go to the connection.
 * Acknowledgements go out after more than 10 new packets or on a duplicate. Each incoming packet
 * also triggers requests for overdue gaps.
 */
package com.ixnevan.teamviewerlib.packetloss;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandData;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.StreamHeader;
import com.ixnevan.teamviewerlib.connection.Connection;
import com.ixnevan.teamviewerlib.connection.worker.PacketEvent;
import com.ixnevan.teamviewerlib.connection.worker.PacketEventCounter;
import com.ixnevan.teamviewerlib.connection.worker.SecuredCommandPacket;
import com.ixnevan.teamviewerlib.udp.command.UdpAckPacketsCommand;
import com.ixnevan.teamviewerlib.udp.command.UdpResendPacketsCommand;

import java.util.Iterator;
import java.util.List;

public class PacketLossController {
    /**
     * Last sequence number stamped on an outgoing command; starts as NULL, so the first command
     * gets 1.
     */
    private SequenceNumber sendSequence;

    /**
     * Acknowledgement value sent last, compared with highestReceived to decide when to acknowledge
     * again.
     */
    private SequenceNumber lastAckSent;

    /**
     * Highest packet number seen from the peer, compared wrap-aware; late packets never lower it.
     */
    private SequenceNumber highestReceived;

    /**
     * Separate counter for meeting-control commands, copied into the packet's control info.
     */
    private SequenceNumber meetingSequence;

    private final OutgoingPacketCache outgoing;

    private final ReceiveCacheMap receiveCaches;

    private final LossRangeTracker lossTracker;

    private final PacketEventCounter statistics;

    private final Connection connection;

    /**
     * The connection may be null; every send path checks for that and logs instead of sending.
     */
    public PacketLossController(short pClientId, Connection pConnection) {
        this.sendSequence = SequenceNumber.NULL;
        this.lastAckSent = SequenceNumber.NULL;
        this.highestReceived = SequenceNumber.NULL;
        this.meetingSequence = SequenceNumber.NULL;

        this.outgoing = new OutgoingPacketCache();
        this.connection = pConnection;
        this.receiveCaches = new ReceiveCacheMap();
        this.lossTracker = new LossRangeTracker();
        this.statistics = new PacketEventCounter();
    }

    private void sendResendRequest(ObjectPair pRange) {
        if (this.connection != null) {
            SequenceNumber lStart = (SequenceNumber) pRange.getFirst();
            SequenceNumber lEnd = (SequenceNumber) pRange.getSecond();
            this.connection.send(new UdpResendPacketsCommand(lStart, lEnd));
            // Counts the packets requested; the range (5, 7) counts 3.
            this.statistics.add(PacketEvent.REQUESTRESENDPACKETS, (lEnd.toInt() - lStart.toInt() + 1));
        } else {
            Logging.logError("PacketLossControl", "sendResendRequest connection down ");
        }
    }

    /**
     * Only these two command types are numbered and cached for resend.
     */
    private boolean isSequencedCommand(CommandType pCommandType) {
        return CommandType.CMD_DATA_STREAM.equals(pCommandType) ||
               CommandType.CMD_MEETING_CONTROL.equals(pCommandType);
    }

    private boolean isStale(SequenceNumber pSequence) {
        // True when the packet is at or below the acknowledgement plus one: with an
        // acknowledgement of 14, packets 15 and 10 qualify but 16 does not. This lets an in-order
        // cache take the packet as its first one.
        return pSequence.isAtOrBefore(getAckSequence().next());
    }

    /**
     * Increments before stamping, so numbers start at 1 and each queued command gets its own
     * number; the payload must be a CommandHeader.
     */
    private void stampAndQueue(CCommand pCommand) {
        CommandHeader lData = (CommandHeader) pCommand.getPayload();
        this.sendSequence = this.sendSequence.next();
        lData.setPrimaryBuffer(this.sendSequence);
        this.outgoing.add(pCommand);
    }

    /**
     * Acknowledges everything below the earliest missing number, or the highest received when
     * nothing is missing. Example: highest 20 with 15 and 16 missing gives 14.
     */
    public final SequenceNumber getAckSequence() {
        SequenceNumber lResendAck = this.lossTracker.getFirst();
        return (lResendAck.sameAs(SequenceNumber.NULL)) ? this.highestReceived : lResendAck.previous();
    }

    /**
     * Answers a peer request by resending each cached command from pStart to pEnd; numbers already
     * removed by an acknowledgement are logged and skipped.
     */
    public final synchronized void resendLostPackets(SequenceNumber pStart, SequenceNumber pEnd) {
        if (connection != null) {
            while (pStart.isAtOrBefore(pEnd)) {
                CCommand lLostPacket = this.outgoing.get(pStart);
                if (lLostPacket != null) {
                    this.connection.sendCommand(lLostPacket);
                    this.statistics.increment(PacketEvent.PROCESSRESENDPACKETS);
                } else {
                    Logging.logError("PacketLossControl", "ResendLostPackets: error sending " + pStart);
                }
                pStart = pStart.next();
            }
        } else {
            Logging.logError("PacketLossControl", "resendLostPackets connection down ");
        }
    }

    /**
     * Fills the per-packet header fields. Flag 8 marks a numbered command type, a header flag 4 is
     * copied instead of assigning a number, and recvInfo carries the acknowledgement for any
     * CommandHeader payload.
     */
    public final synchronized void writeAdditionalHeaderContent(SecuredCommandPacket pCommand) {
        CCommand lCommand = pCommand.message;
        CommandData lCommandData = lCommand.getPayload();

        if (lCommandData instanceof CommandHeader) {
            if (isSequencedCommand(lCommand.getType())) {
                pCommand.flags |= 8;

                CommandHeader lCommandHeader = (CommandHeader) lCommandData;
                if (lCommandHeader.hasFlag4()) {
                    pCommand.flags |= 4;
                } else {
                    // This is a reference comparison: only a header still holding the NULL
                    // constant is stamped, so a command that already has a number keeps it and is
                    // not queued again.
                    if (lCommandHeader.getPrimaryBuffer() == SequenceNumber.NULL) {
                        // create new packet

                        // add meeting sequence
                        if (CommandType.CMD_MEETING_CONTROL.equals(lCommand.getType())) {
                            // increment meeting control sequence
                            this.meetingSequence = this.meetingSequence.next();
                            pCommand.controlInfo = this.meetingSequence;
                            Logging.logInfo("PacketLossControl", "writeAdditionalHeaderContent: " + pCommand.controlInfo);
                        }

                        stampAndQueue(lCommand);
                    }

                    pCommand.sendInfo = lCommandHeader.getPrimaryBuffer();
                }
            }

            pCommand.recvInfo = getAckSequence();
        }
    }

    /**
     * Handles one incoming command and returns whether the caller should deliver it directly. The
     * result is true for payloads that are not numbered and for packets a receive cache accepts as
     * next in order. It is false when the packet is cached, dropped or fails to parse.
     */
    public final synchronized boolean processPacket(CCommand pCommand) {
        boolean lHandled = true;

        // resend data request
        sendResendRequests();

        // deliver cached commands
        deliverCachedCommands();

        CommandData lData = pCommand.getPayload();
        // process data
        if (lData instanceof CommandHeader) {
            CommandHeader lDataChunk = (CommandHeader) lData;
            if (lDataChunk.hasFlag8()) {
                lHandled = false;
                try {
                    // Parsing the stream header can throw ShortPacketException, which skips the
                    // remaining steps and leaves the result false.
                    lDataChunk.session = new StreamHeader(pCommand);

                    SequenceNumber lCurrentPacketID = lDataChunk.getPrimaryBuffer();
                    SequenceNumber lExpectedNextID = this.highestReceived.next();

                    // The peer's acknowledgement travels in the secondary buffer; every outgoing
                    // command up to that number is dropped from the cache.
                    this.outgoing.removeUpTo(lDataChunk.getSecondaryBuffer());

                    ReceiveCache lReceiveCache = this.receiveCaches.getOrCreateCache(pCommand);
                    // Loss-tolerant packets bypass gap tracking: the cache decides, and any ready
                    // commands are delivered at once.
                    if (lDataChunk.hasFlag4()) {
                        lReceiveCache.addPacket(pCommand, false);
                        deliverCachedCommands();

                        lHandled = false;
                    } else if (lExpectedNextID.isAtOrBefore(lCurrentPacketID)) {
                        lHandled = lReceiveCache.addPacket(pCommand, isStale(lCurrentPacketID));

                        if (lExpectedNextID.isBefore(lCurrentPacketID)) {
                            sendResendRequest(this.lossTracker.addRange(lExpectedNextID, lCurrentPacketID.previous()));
                        }
                    } else if (this.lossTracker.removeSequence(lCurrentPacketID)) {
                        lHandled = lReceiveCache.addPacket(pCommand, isStale(lCurrentPacketID));
                    } else {
                        // Any other packet is a duplicate: it is counted and answered with an
                        // acknowledgement right away.
                        this.statistics.increment(PacketEvent.DROPPACKET);
                        sendAcknowledge();

                        lHandled = false;
                    }

                    this.highestReceived = (this.highestReceived.isBefore(lCurrentPacketID)) ? lCurrentPacketID : this.highestReceived;

                    sendAckIfNeeded();
                } catch (ShortPacketException pE) {
                    Logging.logError("PacketLossControl", "processPacket: " + pE.getMessage());
                }
            } else {
                sendAckIfNeeded();
            }
        }

        return lHandled;
    }

    public final synchronized void sendAckIfNeeded() {
        // distanceTo is a signed, wrap-aware difference: highest 25 with last acknowledgement 14
        // gives 11 and sends an acknowledgement, while 24 gives 10 and does not.
        if (this.highestReceived.distanceTo(this.lastAckSent) > 10L) {
            sendAcknowledge();
        }
    }

    /**
     * Handles the peer's acknowledgement. If the peer reports sending beyond highestReceived, the
     * numbers up to its send sequence are requested at once; then acknowledged commands leave the
     * outgoing cache.
     */
    public final synchronized void acknowledgeUpTo(SequenceNumber pAckSequence, SequenceNumber pSendSequence) {
        if (this.highestReceived.isBefore(pSendSequence)) {
            sendResendRequest(new ObjectPair(this.highestReceived.next(), pSendSequence));
        }
        this.outgoing.removeUpTo(pAckSequence);
    }

    public final synchronized void sendAcknowledge() {
        if (this.connection != null) {
            // Recorded before sending so that sendAckIfNeeded measures from this value.
            this.lastAckSent = getAckSequence();
            this.connection.send(new UdpAckPacketsCommand(this.lastAckSent, this.sendSequence));
        } else {
            Logging.logError("PacketLossControl", "sendAcknowledge connection down ");
        }
    }

    /**
     * Returns true when at least one overdue range was requested.
     */
    public final synchronized boolean sendResendRequests() {
        List lRangeList = this.lossTracker.getRanges();

        for (Iterator lIterator = lRangeList.iterator(); lIterator.hasNext(); ) {
            ObjectPair lRange = (ObjectPair) lIterator.next();
            sendResendRequest(lRange);
        }

        return (lRangeList.isEmpty() == false);
    }

    /**
     * Not synchronized on the controller; the cache's own lock covers drain.
     */
    public final List getPendingCommands() {
        return this.outgoing.drain();
    }

    /**
     * Repeatedly picks a cache that can deliver and passes its commands to the connection until
     * that cache stops or returns null. Returns true if any command was delivered, and returns
     * false at once when the connection is null.
     */
    public final boolean deliverCachedCommands() {
        boolean lResult = false;
        for (ReceiveCache lTargetCache = this.receiveCaches.findDeliverable();
             lTargetCache != null;
             lTargetCache = this.receiveCaches.findDeliverable()) {
            while (lTargetCache.canDeliver()) {
                CCommand lCommand = lTargetCache.deliverNext();
                if ((this.connection != null) && (lCommand != null)) {
                    this.connection.deliver(lCommand);
                    lResult = true;
                } else {
                    if (this.connection == null) {
                        Logging.logError("PacketLossControl", "deliverCachedCCommands: connection  is null");
                        return false;
                    }
                    // A null command with a live connection ends this cache's turn, and the outer
                    // loop asks again for a deliverable cache.
                    break;
                }
            }
        }

        return lResult;
    }

}
