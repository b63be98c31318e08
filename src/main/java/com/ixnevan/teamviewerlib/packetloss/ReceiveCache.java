/*
 * Per-stream cache contract: addPacket reports whether a packet may be delivered at once, and
 * canDeliver with deliverNext drains the held commands.
 */
package com.ixnevan.teamviewerlib.packetloss;

import com.ixnevan.teamviewerlib.ccommand.CCommand;

public interface ReceiveCache {
    public abstract boolean addPacket(CCommand pCommand, boolean pInitialSequence);

    public abstract boolean canDeliver();

    public abstract CCommand deliverNext();
}
