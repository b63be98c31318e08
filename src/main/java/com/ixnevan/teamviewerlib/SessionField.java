/*
 * Parameter keys 1 to 12, without gaps, for session setup such as version, connection type,
 * language, names, partner ID and license features.
 */
package com.ixnevan.teamviewerlib;

public enum SessionField implements ParameterKey {

    Version(1), ConnType(2), Lang(3), BuddyName(4), PresentationName(5), PresentationLocked(6), PartnerDynGateID(7), AC_AllowPresentations(8), CanMeetingCommands(
            9), BuddyAccountID(10), MeetingCompatibilityFlags(11), LicenseFeatures(12);
    private final byte code;

    private SessionField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
