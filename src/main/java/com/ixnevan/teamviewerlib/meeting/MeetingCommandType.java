/*
 * Meeting command types with consecutive codes 0 to 16, plus a reverse lookup from code byte to
 * type.
 */
package com.ixnevan.teamviewerlib.meeting;

public enum MeetingCommandType {
	
	MeetingCmdEmpty(0),
	MeetingRegisterStream(1),
	MeetingCloseStream(2),
	MeetingSubscribeStream(3),
	//A user is added to a meeting
	MeetingAddParticipant(4),
	MeetingRemoveParticipant(5),
	MeetingSwitchRole(6),
	MeetingCommitControl(7),
	MeetingChangeRoleValue(8),
	//End Session 
	MeetingEndSession(9),
	MeetingRestartCachedStream(10),
	MeetingPMCommand(11),
	MeetingConnect(12),
	MeetingPMSynchronizationComplete(13),
	MeetingResetCachedStream(14),
	MeetingLicenseLimitReached(15),
	MeetingAccessControl(16);

    private static final int COMMAND_COUNT = MeetingCommandType.values().length;
    /**
     * Sized to the constant count, 17, which fits the codes only because they run 0 to 16 with no
     * gaps; a code of 17 or more would throw during class initialisation.
     */
    private static final MeetingCommandType[] COMMANDS_BY_CODE = new MeetingCommandType[COMMAND_COUNT];

    static {
        for (final MeetingCommandType t : MeetingCommandType.values()) {
            COMMANDS_BY_CODE[t.getCode()] = t;
        }
    }

    /**
     * Out-of-range codes return MeetingCmdEmpty instead of throwing: both -3 and 17 give
     * MeetingCmdEmpty, while 9 gives MeetingEndSession.
     */
    public static MeetingCommandType fromCode(final byte code) {
        if (code >= COMMAND_COUNT || code < 0) {
            return MeetingCmdEmpty;
        } else {
            return COMMANDS_BY_CODE[code];
        }
    }

    private byte code;
    private MeetingCommandType(final int code) {
        // Every code here is below 128, so narrowing to byte keeps it unchanged.
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }
}
