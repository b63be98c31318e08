/*
 * Holds one long per stream type in an EnumMap and converts the set to and from little-endian
 * bytes. The constructor seeds 12 distinct types with 0. serialize writes every present entry as 8
 * bytes in ordinal order. deserialize reads 8-byte values and gives the i-th one to the StreamType
 * whose position is i, through setValueByIndex.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.Logging;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class FeatureVector {
    /**
     * EnumMap iterates in ordinal order, and that order fixes the byte layout serialize produces.
     */
    private final Map values = new EnumMap(StreamType.class);

    /**
     * Video and VPN are each set twice. ScreenVideo and Print get no entry here, so a new vector
     * serializes to 12 × 8 = 96 bytes.
     */
    public FeatureVector() {
        setValue(StreamType.StreamType_Unknown, 0);
        setValue(StreamType.StreamType_Misc, 0);
        setValue(StreamType.StreamType_Screen, 0);
        setValue(StreamType.StreamType_Audio, 0);
        setValue(StreamType.StreamType_Video, 0);
        setValue(StreamType.StreamType_Chat, 0);
        setValue(StreamType.StreamType_File, 0);
        setValue(StreamType.StreamType_VPN, 0);
        setValue(StreamType.StreamType_VPN, 0);
        setValue(StreamType.StreamType_FileBox, 0);
        setValue(StreamType.StreamType_DragDrop, 0);
        setValue(StreamType.StreamType_RemoteAudio, 0);
        setValue(StreamType.StreamType_RemoteAudioControl, 0);
        setValue(StreamType.StreamType_Video, 0);
    }

    /**
     * Only types given a value, by the constructor or a setter, have an entry to return.
     */
    public final long getValue(StreamType type) {
        return (Long) values.get(type);
    }

    public final void setValue(StreamType type, long value) {
        values.put(type, value);
    }

    /**
     * A null array only logs an error and leaves all current values unchanged.
     */
    public final void deserialize(byte[] data) {
        if (data != null) {
            try {
                ByteBuffer bb = ByteBuffer.wrap(data);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                // Only whole 8-byte groups are read, so a 20-byte array yields two values and its
                // last 4 bytes are ignored.
                int size = bb.capacity() / 8;

                for (int i = 0; i < size; i++) {
                    setValueByIndex(i, bb.getLong());
                }
            } catch (BufferUnderflowException e) {
                Logging.logError("FeatureVector", "deserialize: " + e.getMessage());
            }
        } else {
            Logging.logError("FeatureVector", "deserialize: input empty");
        }
    }

    /**
     * Returns false and stores nothing for an index below 0 or at or above the 14 StreamType
     * constants.
     */
    public final boolean setValueByIndex(int index, long value) {
        boolean valueSet = false;
        StreamType streamType = StreamType.fromValue(index);
        if (index < StreamType.values().length) {
            if (index > -1) {
                setValue(streamType, value);
                valueSet = true;
            }
        }

        return valueSet;
    }

    public final byte[] serialize() {
        int payloadSize = 0;
        // Each present entry adds 8 bytes to the buffer size.
        for (Long l : (Collection<Long>) values.values()) {
            payloadSize += 8;
        }

        ByteBuffer bb = ByteBuffer.allocate(payloadSize);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        for (Long val : (Collection<Long>) values.values()) {
            bb.putLong(val);
        }
        return bb.array();
    }
}
