package com.ixnevan.teamviewerlib.meeting;

import java.util.ArrayList;
import java.util.List;

/**
 * Compression type enum
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public enum CompressionType {
    // Declaration order must match the numbers, because fromValue indexes by position. Only
    // Compression_None gets the uncompressed decoder in InboundStream; Undefined and all ZLib
    // kinds use the compressed one.
    Compression_Undefined(0),
    Compression_None(1),
    Compression_ZLibLevel9(2),
    Compression_ZLibLevel6(3),
    Compression_ZLibLevel3(4),
    Compression_ZLibLevel3RLE(5),
    Compression_ZLibLevel1(6),
    Compression_ZLibLevel1RLE(7),
    Compression_ZLibLevel0(8);

    private static final List valueList = new ArrayList(values().length);

    static {
        for (CompressionType ct : values()) {
            valueList.add(ct);
        }
    }

    final int value;

    CompressionType(int value) {
        this.value = value;
    }

    /**
     * Returns the CompressionType corresponding to the given int
     * @param value the int value corresponding to the Compressiontype
     * @return the CompressionType
     */
    public static CompressionType fromValue(int value) {
        return (value < 0) || (value >= valueList.size()) ? Compression_Undefined : (CompressionType) valueList.get(value);
    }

    /**
     * Returns the value of the CompressionType.
     * @return the value
     */
    public final int getValue() {
        return value;
    }
}
