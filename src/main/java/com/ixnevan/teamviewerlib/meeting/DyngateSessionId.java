/*
 * Packs a dyngate id and a session id into one 64-bit value, the dyngate id in the high half and
 * the session id in the low half. It converts that value to and from a long and an 8-byte
 * little-endian array. Equality, matches and hashCode all work on that single long.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * class for handling dyngate session ids
 */
public class DyngateSessionId {

    /**
     * Its value is 0, and fromBytes returns it for null input or input that is not exactly 8
     * bytes.
     */
    public final static DyngateSessionId NONE = new DyngateSessionId(0);

    private final long value;

    public static final DyngateSessionId fromBytes(byte[] rawId)
    {
        if (rawId == null || rawId.length != 8)
        {
            return DyngateSessionId.NONE;
        }
        else
        {
            ByteBuffer buffer = ByteBuffer.wrap(rawId);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Little-endian makes byte 0 the least significant, so the first four bytes form the
            // session id and the last four form the dyngate id.
            return new DyngateSessionId(buffer.getLong());
        }
    }

    public final int getDyngateId() {
        return (int) (value >> 32);
    }

    public final int getSessionId() {
        return (int) (value & 0xFFFFFFFFL);
    }

    public final boolean matches(DyngateSessionId id) {
        return id.value == value;
    }

    public final long toLong()
    {
        return value;
    }

    public DyngateSessionId(int dyngateId, int sessionId)
    {
        // The mask stops sign extension, since a session id of -1 would otherwise set all 64 bits;
        // for example, (1, 2) gives 0x0000000100000002.
        this.value = (long)dyngateId << 32 | (sessionId & 0xFFFFFFFFL);
    }

    public DyngateSessionId(long value)
    {
        this.value = value;
    }

    public final byte[] toBytes()
    {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(toLong());
        return buffer.array();
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && obj instanceof DyngateSessionId && ((DyngateSessionId) obj).value == value;
    }

    @Override
    public final int hashCode() {
        return (int)value;
    }

    @Override
    public final String toString(){
        return "DyngateID:" + this.getDyngateId()+" SessionID:" + this.getSessionId();
    }
}
