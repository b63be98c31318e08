/*
 * Stream kinds valued 0 to 9 in declaration order, so fromValue finds a kind by list index.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.util.ArrayList;
import java.util.List;

public enum StreamKind {
    UnknownStream(0),
    PrivateStream(1),
    DefaultStream_Misc(2),
    DefaultStream_Screen(3),
    DefaultStream_Audio(4),
    DefaultStream_Video(5),
    DefaultStream_Chat(6),
    DefaultStream_File(7),
    DefaultStream_VPN(8),
    KnownStream_MaxIndex(9);

    private static final List valueList = new ArrayList(values().length);

    static {
        for (StreamKind sk : values()) {
            valueList.add(sk);
        }
    }

    final int value;

    StreamKind(int value) {
        this.value = value;
    }

    public static StreamKind fromValue(int value) {
        // For example, 3 gives DefaultStream_Screen, while 10 or -1 give UnknownStream.
        return (value < 0) || (value >= valueList.size()) ? UnknownStream : (StreamKind) valueList.get(value);
    }

    public final int getValue() {
        return value;
    }
}
