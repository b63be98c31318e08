/*
 * Byte keys 1 to 4 for routing parameters: type, target, sender and hop count, each returned
 * unchanged by getId().
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum RoutingField implements ParameterKey
{
    Type(1), 
    TargetID(2), 
    SenderID(3), 
    Hops(4);

    private final byte value;

    private RoutingField(int value) {
        this.value = (byte) value;
    }

    @Override
    public byte getId() {
        return value;
    }
}
