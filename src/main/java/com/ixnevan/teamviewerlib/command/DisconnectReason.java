package com.ixnevan.teamviewerlib.command;

public enum DisconnectReason {
    Reason_Invalid(0),
    Reason_UserDisconnect(1),
    Reason_TVConnectFailed(2),
    Reason_PartnerDisconnected_WithError(3),
    Reason_PartnerDisconnected_OldVersion(4),
    Reason_KeepAliveTimeout(5),
    Reason_SessionTimeout(6),
    Reason_UnspecifiedError(7),
    Reason_LogoffUser(8),
    Reason_ShutdownTeamViewer(9),
    Reason_GoingOffline(10),
    Reason_PlannedDisconnect(11),
    Reason_IPC_Error(12),
    Reason_PartnerDidNotConnectToRouter(13),
    Reason_DisconnectSwitchToUDP(14),
    Reason_DisconnectSwitchToMeeting(15),
    Reason_InvalidMeetingID(16),
    Reason_MeetingAccessDenied(17);

    private final short code;

    private DisconnectReason(int code) {
        this.code = (short)code;
    }

    public short getCode() {
        return code;
    }

    public static DisconnectReason fromCode(short code) {
        if (code < 0 || code >= DisconnectReason.values().length)
            return Reason_Invalid;
        else
            return valuesByCode[code];
    }

    static final DisconnectReason[] valuesByCode = new DisconnectReason[DisconnectReason.values().length];
    static {
        for (DisconnectReason value : DisconnectReason.values())
            valuesByCode[value.code] = value;
    }
}
