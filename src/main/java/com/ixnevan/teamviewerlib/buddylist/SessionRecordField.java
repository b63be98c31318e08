/*
 * Byte keys 0 to 9 for the fields of a session record; Unknown holds 0, and every id fits a byte
 * without wrapping.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.ParameterKey;

public enum SessionRecordField implements ParameterKey
{
    Unknown(0),
    ParticipantSessionGuid(1),
    AccountID(2),
    CompanyID(3),
    ClientID1(4),
    ClientID2(5),
    Type(6),
    StartTime(7),
    StopTime(8),
    AdditionalClientData(9);

    private final byte value;

    private SessionRecordField(int value) {
        this.value = (byte) value;
    }

    @Override
    public byte getId() {
        return value;
    }
}
