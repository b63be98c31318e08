package com.ixnevan.teamviewerlib.command;

public enum ReconnectResult {

    Result_Invalid((short) 0), Result_Success((short) 1), Result_Failed_Session_NotFound((short) 2);

    private ReconnectResult(short s) {
        this.code = s;
    }

    public short getCode() {
        return code;
    }

    public static ReconnectResult fromCode(short code) {
        for (ReconnectResult res : values()) {
            if (res.code == code)
                return res;
        }
        return Result_Invalid;
    }

    private final short code;
}
