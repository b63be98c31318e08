/*
 * Maps ping kinds to one-byte codes and decodes them through a static table indexed by code.
 */
package com.ixnevan.teamviewerlib.udp.command;

public enum PingType {
    UnkwownPingType(0),
    UDPPING_PING0(1),
    UDPPING_PING(2),
    UDPPING_PING_OK(3),
    UDPPING_MTUTEST(4),
    UDPPING_PUNCH(5);

    PingType(int code) {
        this.code = (byte) code;
    }

    /**
     * Codes outside 0 to 5, including negative bytes, yield UnkwownPingType; code 3 yields
     * UDPPING_PING_OK.
     */
    public static PingType fromCode(byte code) {
        return code < codeTable.length && code >= 0 ? codeTable[code] : UnkwownPingType;
    }

    public byte getCode() {
        return code;
    }

    private final byte code;
    private static final PingType[] codeTable;

    static {
        // The table relies on the codes running 0 to 5 with no gaps, each equal to its index. A
        // code at or past the constant count would fail class initialisation.
        codeTable = new PingType[PingType.values().length];
        for (PingType v : PingType.values()) {
            codeTable[v.getCode()] = v;
        }

    }
}
