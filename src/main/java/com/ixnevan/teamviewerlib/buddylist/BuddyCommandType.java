/*
 * Assigns each buddy list protocol operation its one-byte command code and turns received bytes
 * back into constants through a 256-entry table. The table is filled with AccountCmdEmpty first
 * and then overwritten by each constant at its own code, so codes without a constant, such as 15
 * or anything above 112, decode to AccountCmdEmpty instead of null.
 */
package com.ixnevan.teamviewerlib.buddylist;

/**
* Protocol specific command code for specific buddy list operations.
*/
public enum BuddyCommandType {
    /**
     * Code 0 also serves as the decode result for every unassigned byte.
     */
    AccountCmdEmpty(0),
	AccountResponse(1),
	AccountCreate(2),
	AccountDelete(3),
	AccountLogin(4),
	AccountLogout(5),
	AccountAddBuddy(6),
	AccountDeleteBuddy(7),
	AccountListBuddies(8),
	AccountUpdateBuddyState(9),
	AccountAddGroup(10),
	AccountMoveBuddy(11),
	AccountRenameGroup(12),
	AccountRenameBuddy(13),
	AccountDeleteGroup(14),
	/**
	 * No constant uses code 15, so fromId(15) returns AccountCmdEmpty.
	 */
	AccountChange(16),
	AccountChangePassword(17),
	AccountRequestListBuddies(18),
	AccountClearList(19),
	AccountLoginResponse(20),
	AccountAddBuddyResponse(21),
	AccountAddGroupResponse(22),
	AccountValidate(23),
	AccountInstantMessage(24),
	AccountChangeBuddyProperties(25),
	MasterRequestConnect(26),
	GatewayStatus(27),
	EndRoutingSession(28),
	AccountRequestPasswordChange(29),
	AccountActivateLicense(30),
	MessageToClient(31),
	ChangeTeamViewerProperties(32),
	AccountChangeOnlineState(33),
	ErrorMessageRouteCmd(34),
	PingRouter(35),
	PhoneConference(36),
	StatisticCommand(37),
	MessageLayerCommand(38),
	TVConnectionRequest(39),
	TVMConnectionRequest(40),
	TVMRequestBuddyList(41),
	TVCountBuddies(42),
	TVMAddBuddy(43),
	TVMAddGroup(44),
	TVMRemoveBuddy(45),
	TVMRenameBuddy(46),
	TVMChangePassword(47),
	TVChangePassword(48),
	Master_LoginTSUser(49),
	Master_TSUser_Response(50),
	Master_LogoutTSUser(51),
	Master_SyncTSUser(52),
	AccountRevalidate(53),
	AddAccountToMachineBlacklist(54),
	RemoveAccountFromMachineBlacklist(55),
	TemporaryPartnerForAccount(56),
	TemporaryPartnerForAccountResponse(57),
	TemporaryPartnerForAccountChangeDisplayName(58),
	AccountRequestUsername(59),
	SendMCommandToMaster(60),
	SendMCommandToMaster_Response(61),
	UpdateCommand(62),
	ChangeRouterState(63),
	ListMeeting(64),
	RegisterMeeting(65),
	UpdateMeeting(66),
	ChangeRouterStateResponse(67),
	EndMeeting(68),
	AccountUpdateExpandedGroups(69),
	AccountChangeGroupProperties(70),
	QuickJoinRequest(71),
	QuickJoinParticipantRequest(72),
	QuickJoinResponse(73),
	SyncClientsCKA(74),
	ApiTokenValidateRequest(75),
	ApiTokenValidateResponse(76),
	AccountNotification(77),
	AccountNotificationResponse(78),
	AccountNotificationRemove(79),
	AccountNotificationUnsubscribe(80),
	MachineAccountBlacklist(81),
	AccountSessionIdNotFound(82),
	AccountShareGroup(83),
	AccountUnshareGroup(84),
	AccountListSharedGroupMembers(85),
	AccountGroupShared(86),
	AccountSharedGroupPermissionChange(87),
	CreateCompany(88),
	CreateCompanyAccount(89),
	ChangeAccountCompanyRights(90),
	TVConsole_LogSession_Request2(91),
	ChangeCompanyAccountActiveState(92),
	AccountSetGroupKey(93),
	AccountRequestPublicKey(94),
	RequestJoinCompany(95),
	AccountSetInitialPassword(96),
	AccountSetToken(97),
	AccountDeleteToken(98),
	AccountRemoteLogout(99),
	AccountRequestSalt(100),
	AccountRequestCompanyAccounts(101),
	AccountUpgrade(102),
	UpgradeBuddy(103),
	UpgradeGroup(104),
	UpgradeFinished(105),
	NewLogin(106),
	GetAccountKeyFromShelter(107),
	CompanyRequestPublicKey(108),
	CompanyAccountRequestSecretKey(109),
	ChangeCompanyDataRequest(110),
	AccountAddSharedBuddy(111),
	AccountAddSharedGroup(112);

private final byte id;
public byte getId() { return id; }
/**
 * Codes are stored as signed bytes; every code here is at most 112, so each stays positive.
 */
private BuddyCommandType(int i) { id = (byte)i; }
private static final BuddyCommandType[] byId = new BuddyCommandType[256]; // one slot per byte value, unused ones map to AccountCmdEmpty
static {
	// This fill must run before the loop below, or it would overwrite the real constants.
	for(int i = 0; i < byId.length; i++) {
		byId[i] = AccountCmdEmpty;
	}
	for(BuddyCommandType p : values()) {
		// Indexes with the raw signed byte, so a code of 128 or more would turn negative and throw
		// during class initialization.
		byId[p.getId()] = p;
	}
}
public static BuddyCommandType fromId(byte type) { 
	// Masking widens the signed byte to 0..255, e.g. -1 becomes 255, which maps to
	// AccountCmdEmpty, and 0x70 gives 112, AccountAddSharedGroup.
	return byId[type & 255];
} 
}
