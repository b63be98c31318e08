/*
 * Describes a command's header data: three sequence numbers, the command type, a flags byte and a
 * public stream header. Raw integers are wrapped into SequenceNumber objects by the full
 * constructor. The short constructor sets all three sequence numbers to SequenceNumber.NULL. Of
 * the three sequence numbers, only the primary one can be replaced after construction.
 */
package com.ixnevan.teamviewerlib.ccommand;

import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.StreamHeader;
import com.ixnevan.teamviewerlib.packetloss.SequenceNumber;

public class CommandHeader implements CommandData {
    private SequenceNumber primaryBuffer;
    private SequenceNumber secondaryBuffer;
    private CommandType commandType;
    private byte flags;
    private SequenceNumber tertiaryBuffer;

    /**
     * Neither constructor sets this; it is assigned directly by users of the object.
     */
    public StreamHeader session;

    /**
     * The parameter order differs from the field order: flags and type come between the secondary
     * and tertiary values.
     */
    public CommandHeader(int primaryBuffer, int secondaryBuffer, byte flags, final CommandType commandType, int tertiaryBuffer) {
        this.primaryBuffer = new SequenceNumber(primaryBuffer);
        this.secondaryBuffer = new SequenceNumber(secondaryBuffer);
        this.commandType = commandType;
        this.flags = flags;
        this.tertiaryBuffer = new SequenceNumber(tertiaryBuffer);
    }

    public CommandHeader(final CommandType commandType, final byte flags) {
        this.primaryBuffer = SequenceNumber.NULL;
        this.secondaryBuffer = SequenceNumber.NULL;
        this.commandType = commandType;
        this.tertiaryBuffer = SequenceNumber.NULL;
        this.flags = flags;
    }

    public final SequenceNumber getPrimaryBuffer() {
        return primaryBuffer;
    }

    public final void setPrimaryBuffer(final SequenceNumber primaryBuffer) {
        this.primaryBuffer = primaryBuffer;
    }

    public final SequenceNumber getSecondaryBuffer() {
        return secondaryBuffer;
    }

    public final SequenceNumber getTertiaryBuffer() {
        return tertiaryBuffer;
    }

    /**
     * Each check tests one bit of flags. For example, flags 0x05 makes hasFlag1 and hasFlag4 true,
     * and hasFlag2 and hasFlag8 false.
     */
    public final boolean hasFlag4() {
        return (flags & 4) == 4;
    }

    public final boolean hasFlag1() {
        return (flags & 1) == 1;
    }

    public final boolean hasFlag2() {
        return (flags & 2) == 2;
    }

    public final boolean hasFlag8() {
        return (flags & 8) == 8;
    }
}
