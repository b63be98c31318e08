/*
 * Byte keys naming the fields of buddy-list messages, with a static 256-slot table that turns a
 * received byte back into its field. The table is built once at class load: every slot starts as
 * Undefined, then each constant writes itself at its unsigned id. fromValue reads the slot for an
 * incoming byte, while getId returns the signed stored byte that ParameterKey users see.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.ParameterKey;
import com.ixnevan.teamviewerlib.CommandParameter;

public enum MessageField implements ParameterKey
{
    Undefined(0),
    ResponseToCommandNr(1),
    Status(2),
    MessageNumber(3),
    Login(4),
    Password(5),
    AccountID(6),
    BuddyDyngateID(7),
    BuddyLogin(8),
    Alias(9),
    GroupName(10),
    ResponseString1(11),
    ResponseString2(12),
    ResponseString3(13),
    MessageText(14),
    UpdateBuddyList(15),
    AccountDyngateID(16),
    GroupID(17),
    BuddyID(18),
    Buddy(19),
    Group(20),
    Machine(21),
    SessionID(22),
    Email(23),
    BuddyAccountID(24),
    BuddyState(25),
    BuddySessionID(26),
    SmartAccessRightsOutgoing(27),
    SmartAccessRightsIncoming(28),
    Token(29),
    LicenseTypeForAccount(30),
    LicenseExpiresAt(31),
    LicenseNoToActivate(32),
    DisplayName(33),
    Version(34),
    BuddyPassword(35),
    Note(36),
    AccountBlacklist(37),
    AccountOptions(38),
    AccountOnlineState(39),
    SupportedFeatures(40),
    AddLoginToBlacklist(41),
    RemoveLoginFromBlacklist(42),
    SessionKey(43),
    CountBuddies(44),
    ClientType(45),
    NewsletterSubscription(46),
    SupportsExtendedValidation(47),
    V6LicenseTypeForAccount(48),
    V6AddOnChannelsForAccount(49),
    HadConnection(50),
    ClearMachineBlacklist(51),
    AccountType(52),
    TemporaryPartnerForAccountID(53),
    Language(54),
    IsSixMonthLicense(55),
    ListMeetingData(56),
    RemoteResolution(57),
    ScalingMode(58),
    ScalingFactor(59),
    Fullscreen(60),
    Quality(61),
    Monitor(62),
    Authentification(63),
    RemoteInput(64),
    GroupExpanded(65),
    ExpandedGroupsVector(66),
    CollapsedGroupsVector(67),
    RemoteResolution_X(68),
    RemoteResolution_Y(69),
    SelectedMonitor(70),
    AccountCreatedFrom(71),
    NotificationList(72),
    NewNotificationsMessage(73),
    AccountParam_SelectNewBuddy(74),
    SharedAccountIDs(75),
    SharedAccountPermissions(76),
    SharedAccountVerified(77),
    SharedAccountNames(78),
    IsSharedGroup(79),
    GroupIsOwned(80),
    SharedFields(81),
    GroupOwnerName(82),
    CompanyName(83),
    CompanyRights(84),
    CompanyAccountLoginName(85),
    CompanyAccountActiveState(86),
    AddToAccountBlacklist(87),
    AccountVersion(88),
    GroupKey(89),
    SecretKey(90),
    PublicKey(91),
    SharedGroupKeys(92),
    SessionSecret(93),
    UpdateSharedBuddyList(94),
    CompanyId(95),
    ShelteredKey(96),
    Salt(97),
    PasswordToken(98),
    PasswordVerifier(99),
    TokenID(100),
    TokenSecret(101),
    BuddyUpgraded(102),
    ConnectionAccess(103),
    AccountFeatures(104),
    CompanyAdminList(105),

    LoginChallenge(200),
    LoginStep(201),
    LoginAccountFeatures(202),
    CompanyTrialUntil(203),
    LicenseFeatures(204),
    LicenseVersion(205),
    
	/**
	 * Takes its id from CommandParameter.CommandNumber at class load; if that id matches another
	 * constant's, this one wins the table slot because values() lists it last.
	 */
	BCmdCommandNumber(CommandParameter.CommandNumber.getId());
	
    private final byte value;
    private static final MessageField[] lookup = new MessageField[256];

    static {
        // Pre-filling with Undefined means fromValue never returns null; any byte no constant
        // claims maps to Undefined.
        for (int i = 0; i < 256; i++) {
            lookup[i] = Undefined;
        }

        for (MessageField e : MessageField.values()) {
            // Masking with 0xFF turns negative bytes into indexes 128 to 255, so LoginChallenge's
            // id 200, stored as -56, lands at index 200.
            lookup[e.getId() & 0xFF] = e;
        }
    }

    private MessageField(int value) {
        this.value = (byte) value;
    }

    public static MessageField fromValue(byte value) {
        // Uses the same unsigned masking as the table build, so an incoming -56 reads slot 200,
        // where LoginChallenge's id was written.
        return lookup[value & 0xFF];
    }

    @Override
    public byte getId() {
        return value;
    } 
}
