package com.ixnevan.teamviewerlib.command;

public enum ConnectionType {
    TEAMVIEWER(0),
    VPN(1),
    MEETING_PARTICIPANT(2),
    MEETING_PRESENTER(3);

    final byte value;

    private ConnectionType(int value) {
        this.value = (byte)value;
    }

    public static ConnectionType fromValue(byte b) {
        ConnectionType[] values = values();
        for (ConnectionType t : values)
            if (t.getValue() == b)
                return t;
        throw new IllegalArgumentException();
    }

    public byte getValue() {
        return value;
    }
}
