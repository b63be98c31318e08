/*
 * Byte parameter keys for extended message fields, with Unknown at 0 and the account and
 * public-key fields at 200 and 201.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.ParameterKey;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public enum ExtendedMessageField implements ParameterKey
{
    Unknown(0),
    AccountID(200),
    PublicKey(201);

    private final byte value;

    private static Map lookup = new HashMap();

    static {
        // Iterates the map's own values, which are still empty at this point.
        for (ExtendedMessageField field : (Collection<ExtendedMessageField>) lookup.values())
            lookup.put((int) field.getId(), field);
    }

    private ExtendedMessageField(int value) {
        // Narrowing wraps ids above 127, so AccountID's 200 is stored as -56 and PublicKey's 201
        // as -55; compare against 200 only after masking with 0xFF.
        this.value = (byte) value;
    }

    @Override
    public byte getId() {
        return value;
    }
}
