/*
 * Lists compression modes with one-byte codes and builds a map from code back to mode.
 */
package com.ixnevan.teamviewerlib.connection;

import java.util.HashMap;
import java.util.Map;

public enum CompressionMode {
	GWP_Undef(0x00),
	GWP_BelowNormalRaw(0x40),
	GWP_BelowNormalDeflate(0x48),
	GWP_StandardRaw(0x80),
	GWP_StandardDeflate(0x88),
	GWP_AboveNormalRaw(0xC0),
	GWP_AboveNormalDeflate(0xC8);

    /**
     * Keys are the signed byte codes widened to int, so lookups need the signed value:
     * GWP_StandardDeflate (0x88) sits under -120, not 136.
     */
    private static final Map CODE_MAP = new HashMap(7);

    static {
        CODE_MAP.put((int) GWP_Undef.getCode(), GWP_Undef);
        CODE_MAP.put((int) GWP_BelowNormalRaw.getCode(), GWP_BelowNormalRaw);
        CODE_MAP.put((int) GWP_BelowNormalDeflate.getCode(), GWP_BelowNormalDeflate);
        CODE_MAP.put((int) GWP_StandardRaw.getCode(), GWP_StandardRaw);
        CODE_MAP.put((int) GWP_StandardDeflate.getCode(), GWP_StandardDeflate);
        CODE_MAP.put((int) GWP_AboveNormalRaw.getCode(), GWP_AboveNormalRaw);
        CODE_MAP.put((int) GWP_AboveNormalDeflate.getCode(), GWP_AboveNormalDeflate);
    }

    private byte code;

  	private CompressionMode(int code) {
  		// Codes above 0x7F turn negative when narrowed, e.g. 0xC0 is stored as -64.
  		this.code = (byte) code;
    }

    public byte getCode() {
        return (byte) code;
    }

}
