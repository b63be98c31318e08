package com.ixnevan.teamviewerlib.command;

import java.util.HashMap;

public enum MasterResponseCode {
    NoError(0),
    ConnectFailed(0xa),
    ReceiveFailed(0xb),
    MasterCatch(0xd),
    EncryptionFailed(0x63),
    Failed(0x64),
    UnknownCommand(0x6e),

    UnknownResponseCode(0xff);
    private final int value;
    private MasterResponseCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MasterResponseCode fromValue(int val) {
        MasterResponseCode enumVal = null;
        enumVal = (MasterResponseCode)codeByValue.get(val);
        if(enumVal == null)
            enumVal = UnknownResponseCode;
        return enumVal;
    }

    private static final HashMap codeByValue = new HashMap();
    static {
        MasterResponseCode values[] = MasterResponseCode.values();
        for(int i = 0; i < values.length; i++)
            codeByValue.put(Integer.valueOf(values[i].getValue()), values[i]);

    }
}
