package com.ixnevan.teamviewerlib;

/**
 * Catalogue of statistic keys. Each constant carries a byte id exposed through getId for the
 * ParameterKey interface, a flag saying whether it is a per-session or a global statistic, and the
 * StatisticValueType that decides how StatisticManager.addStats validates and encodes its value.
 * StatisticManager's setGlobal methods assert the flag is false and its setSession methods assert
 * it is true, so choosing the wrong setter is caught only when assertions are enabled.
 */
public enum StatisticField implements ParameterKey {
    /**
     * Arguments are id, session flag and value type. Ids run from 0 to 104 in declaration order
     * with no gaps, each fitting the byte the constructor stores.
     */
    ActionID(0, true, StatisticValueType.value_int),
    DynGateID(1, false, StatisticValueType.value_int),
    VersionMajor(2, false, StatisticValueType.value_tinyint),
    VersionMinor(3, false, StatisticValueType.value_tinyint),
    VersionBuild(4, false, StatisticValueType.value_smallint),
    Module(5, false, StatisticValueType.value_tinyint),
    LicenseType(6, false, StatisticValueType.value_int),
    TVLanguage(7, false, StatisticValueType.value_char2),
    WindowsLanguage(8, false, StatisticValueType.value_char2),
    WindowsCountry(9, false, StatisticValueType.value_char2),
    WindowsVersion(10, false, StatisticValueType.value_int),
    UserIsAdministrator(11, false, StatisticValueType.value_bit),
    NumberOfMonitors(12, false, StatisticValueType.value_tinyint),
    VPNInstalled(13, false, StatisticValueType.value_bit),
    ListenOnPort80(14, false, StatisticValueType.value_bit),
    ListenOnPort5938(15, false, StatisticValueType.value_bit),
    ProxySettings(16, false, StatisticValueType.value_tinyint),
    BuddyListLoggedIn(17, false, StatisticValueType.value_bit),
    BuddyListAutologin(18, false, StatisticValueType.value_bit),
    AutoStartAsService(19, false, StatisticValueType.value_bit),
    MinimizeToTray(20, false, StatisticValueType.value_bit),
    PermanentPassword(21, false, StatisticValueType.value_bit),
    PasswordStrength(22, false, StatisticValueType.value_tinyint),
    OptionsOnlyAdmin(23, false, StatisticValueType.value_bit),
    BuddyChatUsed(24, false, StatisticValueType.value_bit),
    BlacklistUsed(25, false, StatisticValueType.value_bit),
    WhitelistUsed(26, false, StatisticValueType.value_bit),
    QuickButtonDisabled(27, false, StatisticValueType.value_bit),
    AccessControlOutgoing(28, false, StatisticValueType.value_tinyint),
    AccessControlIncoming(29, false, StatisticValueType.value_tinyint),
    DisplayNameUsed(30, false, StatisticValueType.value_bit),
    AliasesForIDs(31, false, StatisticValueType.value_bit),

    /**
     * From here most constants are session statistics, but not all: AppSelSetInOptions, the
     * device-presence fields, ListenOnPort443 and several further down are global again, so check
     * each flag rather than the position.
     */
    SessionType(32, true, StatisticValueType.value_tinyint),
    ConnectionType(33, true, StatisticValueType.value_tinyint),
    TimeoutSecs(34, true, StatisticValueType.value_int),
    ConnectionDuration(35, true, StatisticValueType.value_int),
    ConnectionSmartAccess(36, true, StatisticValueType.value_bit),
    ConnectionQuickButton(37, true, StatisticValueType.value_bit),
    VPNUsed(38, true, StatisticValueType.value_bit),
    SessionRecorded(39, true, StatisticValueType.value_bit),
    SessionChatUsed(40, true, StatisticValueType.value_bit),
    WhiteboardUsed(41, true, StatisticValueType.value_bit),
    CtrlAltDelUsed(42, true, StatisticValueType.value_bit),
    RemoteSystemInfoUsed(43, true, StatisticValueType.value_bit),
    RemoteResolutionChanged(44, true, StatisticValueType.value_bit),
    RemoteRebootUsed(45, true, StatisticValueType.value_bit),
    RemoteLogoffUsed(46, true, StatisticValueType.value_bit),
    RemoteUpdateUsed(47, true, StatisticValueType.value_bit),
    RemoteSafeRebootUsed(48, true, StatisticValueType.value_bit),
    DirectionWasChanged(49, true, StatisticValueType.value_bit),
    FiletransferUsed(50, true, StatisticValueType.value_bit),
    PresentationPaused(51, true, StatisticValueType.value_bit),
    ConcurrentRCSessions(52, true, StatisticValueType.value_tinyint),
    ConcurrentPRSessions(53, true, StatisticValueType.value_tinyint),
    IsWebConnector(54, true, StatisticValueType.value_bit),
    SingleWindowSelected(55, true, StatisticValueType.value_bit),
    WindowsAuthUsed(56, true, StatisticValueType.value_bit),
    QualityMode(57, true, StatisticValueType.value_tinyint),
    ClientScaling(58, true, StatisticValueType.value_tinyint),
    AmazonDemo(59, true, StatisticValueType.value_bit),
    EnableInputInPres(60, true, StatisticValueType.value_bit),
    DesktopNotAvailable(61, true, StatisticValueType.value_bit),
    ConnectDeniedInvisible(62, true, StatisticValueType.value_bit),
    ConnectDeniedWrongVersion(63, true, StatisticValueType.value_bit),
    VoipSent(64, true, StatisticValueType.value_bit),
    VideoSent(65, true, StatisticValueType.value_bit),
    TelConPinRequest(66, true, StatisticValueType.value_bit),
    /**
     * A global field among session ones; setGlobalBool is the matching setter.
     */
    AppSelSetInOptions(67, false, StatisticValueType.value_bit),
    AppSelUsedInSession(68, true, StatisticValueType.value_bit),
    ServerControlShown(69, true, StatisticValueType.value_bit),
    VideoCamIsPresent(70, false, StatisticValueType.value_bit),
    SpeakersPresent(71, false, StatisticValueType.value_bit),
    MicrophonePresent(72, false, StatisticValueType.value_bit),
    MultiUserSupport(73, false, StatisticValueType.value_bit),
    ListenOnPort443(74, false, StatisticValueType.value_bit),
    ReconnectsPerformed(75, true, StatisticValueType.value_smallint),
    EndSessionReason(76, true, StatisticValueType.value_tinyint),
    SessionGracefullyClosed(77, true, StatisticValueType.value_bit),
    LockWorkStation(78, true, StatisticValueType.value_bit),
    ListenPort80Deactivated(79, false, StatisticValueType.value_bit),
    DragNDropFiletransfer(80, true, StatisticValueType.value_bit),
    AddPartnerButtonUsed(81, false, StatisticValueType.value_bit),
    KAConnectionMode(82, false, StatisticValueType.value_tinyint),
    CQSWithAccount(83, false, StatisticValueType.value_bit),
    CQSWithDisclamer(84, false, StatisticValueType.value_bit),
    BlackWhitelistAccounts(85, false, StatisticValueType.value_bit),
    MonitorDriverInstalled(86, false, StatisticValueType.value_bit),
    OptionsPasswordSafe(87, false, StatisticValueType.value_bit),
    ProxyFoundInPAC(88, false, StatisticValueType.value_bit),
    ChatToMachineDisabled(89, false, StatisticValueType.value_bit),
    ChatToMachineUsed(90, false, StatisticValueType.value_bit),
    RemoteRebootReconnect(91, true, StatisticValueType.value_bit),
    RemoteAccessWizardUsed(92, false, StatisticValueType.value_bit),
    RemoteAccessWizardAccountCreated(93, false, StatisticValueType.value_bit),
    RemoteAccessWizardAccountCreatedVia(94, false, StatisticValueType.value_tinyint),
    RemoteAccessWizardAddedComputerToAccount(95, false, StatisticValueType.value_bit),
    PreferredConnectionMode(96, false, StatisticValueType.value_tinyint),
    UseOldPresentationMode(97, false, StatisticValueType.value_bit),
    UDPLocalNAT(98, true, StatisticValueType.value_tinyint),
    UDPRemoteNAT(99, true, StatisticValueType.value_tinyint),
    UDPPingVersion(100, true, StatisticValueType.value_tinyint),
    UDPExternalPort(101, true, StatisticValueType.value_smallint),
    LocalScreenWidth(102, false, StatisticValueType.value_smallint),
    LocalScreenHeight(103, false, StatisticValueType.value_smallint),
    /**
     * The only value_varchar1000 field, set by the DeviceSettings constructor from Build.MODEL;
     * strings over 1000 characters are rejected at send time.
     */
    AndroidModel(104, false, StatisticValueType.value_varchar1000);

    /**
     * Stored as a byte, so an id above 127 would wrap to a negative value; 104 is the largest
     * used.
     */
    private byte id;
    /**
     * True for per-session statistics set through setSessionLong or setSessionBool, false for
     * global ones.
     */
    private boolean sessionStat;
    /**
     * Chooses the branch in StatisticManager.addStats, and with it the accepted Java type and
     * range.
     */
    private StatisticValueType valueType;

    StatisticField(int id, boolean sessionStat, StatisticValueType valueType) {
        this.id = (byte) id;
        this.sessionStat = sessionStat;
        this.valueType = valueType;
    }

    /**
     * Exposes the byte id required by ParameterKey.
     */
    @Override
    public byte getId() {
        return id;
    }

    public boolean isSessionStat() {
        return sessionStat;
    }

    /**
     * value_bit fields expect a Long that is zero or nonzero, the integer kinds a Long within
     * their range, the character kinds a String within their length.
     */
    public StatisticValueType getValueType() {
        return valueType;
    }
}
