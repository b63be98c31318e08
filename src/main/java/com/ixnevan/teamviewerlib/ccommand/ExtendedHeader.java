package com.ixnevan.teamviewerlib.ccommand;

public class ExtendedHeader implements CommandData {
    private final int packetId;
    private final int ackedId;
    private final int flags;
    private final int headerSize;

    public ExtendedHeader(final int packetId, final int ackedId, final int flags, final int headerSize) {
        this.packetId = packetId;
        this.ackedId = ackedId;
        this.flags = flags;
        this.headerSize = headerSize;
    }

    public final int getPacketId() {
        return packetId;
    }

    public final int getSession() {
        return packetId;
    }

    public final int getAckedId() {
        return ackedId;
    }

    public final int getPrimaryBuffer() {
        return ackedId;
    }

    public final int getFlags() {
        return flags;
    }

    public final int getSecondaryBuffer() {
        return flags;
    }

    public final int getTertiaryBuffer() {
        return headerSize;
    }
}
