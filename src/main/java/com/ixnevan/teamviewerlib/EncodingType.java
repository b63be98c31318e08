/*
 * Maps screen-update encoding identifiers, carried as a byte field, to named constants; fromValue
 * looks the byte up in a table indexed by value.
 */
package com.ixnevan.teamviewerlib;

public enum EncodingType {
	EncodingUndefined (0),
	EncodingXOR_RLE_ZIP (1),
	EncodingRLE_ZIP (2),
	EncodingCopyRect (4),
	EncodingJPEG (5),
	EncodingRLE256 (7),
	EncodingRLE256Line (8),
	EncodingRLE (9),
	EncodingTileSingleCol (10),
	EncodingTileTwoCol (11),
	EncodingTileLowCol (12),
	EncodingTileJpeg (13),
	EncodingH264 (14),
	EncodingTileStore (15),
	EncodingTileRestore (16),
	EncodingTileJpegXR (17),
	EncodingTileDXT1 (18),
	EncodingVP8 (19);
	
    /**
     * A size of 20 fits the largest value, 19; a constant with a larger value would make the
     * static block throw.
     */
    private static final EncodingType valueTable[] = new EncodingType [20];
    static {
        for (EncodingType e : values()) {
            valueTable[e.getValue()] = e;
        }
    }
    /**
     * Out-of-range and unassigned values fall back to EncodingUndefined; values 3 and 6, for
     * example, have no constant, so their slots stay null.
     */
    public static final EncodingType fromValue(byte inputValue) {
    	if(inputValue >= 0 && inputValue < valueTable.length && valueTable[inputValue] != null)
    		return valueTable[inputValue];
    	else
    		return EncodingUndefined;
    }

	private final byte value;
	EncodingType(int value) { this.value = (byte) value; }
	public final byte getValue() { return value; }
}
