/*
 * Maps names to integer string-resource identifiers through public static final int fields on a
 * final class that has no methods and no instance state, so other code reads the fields directly.
 * Most fields carry their value on the declaration, while twenty-three are declared blank and
 * receive theirs in the static initializer at the end of the class. The two kinds behave
 * differently for callers: inline-initialized fields are compile-time constants, and blank ones
 * are read from this class at run time. No relation between values is enforced, so each id should
 * be taken from its own field rather than computed from a neighbour's.
 */
package com.ixnevan.resources;

/**
 * Ids of the string resources.
 */
public final class ResourceIds {
	/**
	 * Blank final, assigned 2131099816 in the static initializer. Java requires exactly one
	 * assignment there, so deleting that line or adding a second one fails compilation. Because it
	 * is not a constant variable, it cannot be a switch case label or an annotation element value,
	 * which the inline-initialized fields can be.
	 */
	public static final int options_Copyright;

	/**
	 * Blank like ok, no and cancel, and filled in by the static initializer: ok gets 2131099818,
	 * cancel 2131099819, yes 2131099820 and no 2131099821. By value the four therefore run ok,
	 * cancel, yes, no, not in the order declared here.
	 */
	public static final int yes;

	public static final int no;

	public static final int ok;

	public static final int cancel;

	public static final int app_name;

	/**
	 * Compile-time constant: the compiler copies 2131099823 into every class that reads this
	 * field, and such a read neither touches nor initializes ResourceIds. Editing the number here
	 * therefore reaches other classes only after they are recompiled, and stale class files keep
	 * the old value.
	 */
	public static final int teamViewerID = 2131099823;

	public static final int license = 2131099822;

	public static final int teamviewer = 2131099817;

	/**
	 * One of three distinct ids whose names contain ActivityNotFoundException. This one is
	 * 2131100113, sendEmail_ActivityNotFoundException gets 2131100112 in the static initializer,
	 * and qs_sendIDMessage_ActivityNotFoundException is 2131100127, so swapping one field for
	 * another changes which string is looked up.
	 */
	public static final int ActivityNotFoundException = 2131100113;

	public static final int send = 2131099829;

	public static final int copyright_text = 2131100138;

	public static final int monitor = 2131099826;

	public static final int resolution = 2131099827;

	public static final int groups = 2131099828;

	public static final int partner_no_items = 2131099796;

	/**
	 * menuSave is 2131099797, and the three save-related ids after it are 2131099798, 2131099800
	 * and 2131099799. toastSavingFailed is declared before popupSaveChanges although its value is
	 * one higher, so declaration order is no guide to numeric order.
	 */
	public static final int menuSave = 2131099797;

	public static final int popupSaveChangesHead = 2131099798;

	public static final int toastSavingFailed = 2131099800;

	public static final int popupSaveChanges = 2131099799;

	/**
	 * connectNoConnection (2131099768) is declared before deleteHistory (2131099767) although its
	 * value is one higher. The ids that follow, up to testconnection_bubble, continue upward from
	 * 2131099769 to 2131099771.
	 */
	public static final int connectNoConnection = 2131099768;

	public static final int deleteHistory = 2131099767;

	public static final int buttonConnect = 2131099769;

	public static final int connectBubbleText = 2131099770;

	public static final int testconnection_bubble = 2131099771;

	/**
	 * passwordText (2131099773) is declared before passwordHeader (2131099772), so the header
	 * holds the lower value of the pair.
	 */
	public static final int passwordText = 2131099773;

	public static final int passwordHeader = 2131099772;

	public static final int login_title = 2131099774;

	public static final int buddyLoginText = 2131099776;

	public static final int login_user_hint = 2131099775;

	public static final int noteRegister = 2131099777;

	public static final int loginNoConnection = 2131099778;

	public static final int loginKeepSignedIn = 2131099779;

	/**
	 * Its value, 2131100049, lies far from those declared around it, which sit between 2131099768
	 * and 2131099787; a field's position in this class says nothing about its numeric range.
	 */
	public static final int dialog_change_name_description = 2131100049;

	public static final int connectingWaitForAccept = 2131099781;

	public static final int diaInternetLost = 2131099780;

	/**
	 * From here through partner_context_menu_delete_machine, fourteen fields hold consecutive
	 * values 2131099782 to 2131099795 in declaration order, and partner_no_items above continues
	 * with 2131099796. The class enforces none of this, so inserting or renumbering an id breaks
	 * any arithmetic over that range.
	 */
	public static final int partner_dialog_deleteBuddyHeader = 2131099782;

	public static final int partner_dialog_deleteBuddyBody = 2131099783;

	public static final int partner_dialog_deleteBuddyHeader_machine = 2131099784;

	public static final int partner_dialog_deleteBuddyBody_machine = 2131099785;

	public static final int partner_dialog_deleteGroupHeader = 2131099786;

	public static final int partner_dialog_deleteGroupBody = 2131099787;

	public static final int partner_menu_rename_group = 2131099788;

	public static final int partner_menu_delete_group = 2131099789;

	public static final int partner_context_menu_remoteUsingPW = 2131099790;

	public static final int partner_context_menu_remoteConfirm = 2131099791;

	public static final int partner_context_menu_properties = 2131099792;

	public static final int partner_context_menu_delete = 2131099793;

	public static final int partner_context_menu_properties_machine = 2131099794;

	public static final int partner_context_menu_delete_machine = 2131099795;

	public static final int of = 2131099742;

	public static final int back = 2131099824;

	public static final int done = 2131099825;

	/**
	 * Both blank: the static initializer gives the title 2131099841 and the text 2131099842, one
	 * apart with the title lower.
	 */
	public static final int errorMessage_NoStorageAvailableTitle;
	public static final int errorMessage_NoStorageAvailableText;

	public static final int details_newContact = 2131099802;

	public static final int details_newComputer = 2131099803;

	public static final int accName = 2131099801;

	/**
	 * TutorialStep1Text to TutorialStep4Text hold 2131099804 to 2131099807, so step n currently
	 * equals 2131099803 plus n; step 3, for example, gives 2131099806. Nothing here keeps that
	 * true if a value changes.
	 */
	public static final int TutorialStep1Text = 2131099804;

	public static final int TutorialStep2Text = 2131099805;

	public static final int TutorialStep3Text = 2131099806;

	public static final int TutorialStep4Text = 2131099807;

	/**
	 * Ticker and notification ids alternate in value: tickertext_1min_left is 2131099808,
	 * notificationtext_1min_left 2131099809, tickertext_still_connected 2131099810 and
	 * notificationtext_still_connected 2131099811, so each notification id is one above its ticker
	 * id.
	 */
	public static final int tickertext_1min_left = 2131099808;

	public static final int notificationtext_1min_left = 2131099809;

	public static final int tickertext_still_connected = 2131099810;

	public static final int notificationtext_still_connected = 2131099811;

	/**
	 * The four navigation fields are declared in a different order from their values:
	 * navigation_connect is 2131099812, navigation_buddylist 2131099813,
	 * navigation_buddylist_phone 2131099814 and navigation_filetransfer 2131099815.
	 */
	public static final int navigation_filetransfer = 2131099815;

	public static final int navigation_buddylist = 2131099813;

	public static final int navigation_connect = 2131099812;

	public static final int navigation_buddylist_phone = 2131099814;

	public static final int options = 2131099871;

	public static final int filetransfer_title = 2131099706;

	public static final int clientDialogQuit = 2131099704;

	public static final int clientDialogAbort = 2131099705;

	public static final int filetransfer_switch_to_remote = 2131099708;

	public static final int filetransfer_switch_to_local = 2131099709;

	public static final int filetransfer_rename_dialog_header = 2131099710;

	public static final int filetransfer_delete_dialog_header = 2131099711;

	public static final int filetransfer_delete_dialog_body = 2131099712;

	public static final int filetransfer_delete_cant = 2131099713;

	public static final int filetransfer_rename_cant = 2131099714;

	public static final int filetransfer_createfolder_cant = 2131099715;

	public static final int filetransfer_menu_newfolder = 2131099716;

	public static final int filetransfer_menu_disconnect = 2131099717;

	public static final int filetransfer_context_rename = 2131099718;

	public static final int filetransfer_context_delete = 2131099719;

	public static final int filetransfer_clip_clear_selection = 2131099720;

	public static final int filetransfer_clip_download_selection = 2131099721;

	public static final int filetransfer_load_title = 2131099722;

	public static final int filetransfer_login_title = 2131099723;

	public static final int filetransfer_dropdown_switch_to_local = 2131099724;

	public static final int filetransfer_dropdown_switch_to_remote = 2131099725;

	public static final int filetransfer_spinner_loading = 2131099726;

	public static final int filetransfer_login_text = 2131099727;

	public static final int filetransfer_files_of = 2131099728;

	public static final int filetransfer_files_of_android = 2131099729;

	public static final int filetransfer_bubble_to_remote = 2131099730;

	public static final int filetransfer_bubble_to_local = 2131099731;

	public static final int filetransfer_bubble_clip = 2131099732;

	/**
	 * The other filetransfer_my_ fields are declared much further down: my_music 2131099733,
	 * my_downloads 2131099734, my_movies 2131099735, my_pictures 2131099736, my_photos 2131099737,
	 * my_documents 2131099739 and my_network 2131099740. A search for this family must therefore
	 * cover the whole class.
	 */
	public static final int filetransfer_my_desktop = 2131099738;

	public static final int filetransfer_access_denied = 2131099765;

	public static final int filetransfer_access_confirm = 2131099766;

	/**
	 * filetransfer_session_err_getdir through filetransfer_session_err_other hold 2131099758 to
	 * 2131099763 in declaration order, and filetransfer_session_abort follows at 2131099764. The
	 * access_denied and access_confirm ids just above continue at 2131099765 and 2131099766.
	 */
	public static final int filetransfer_session_err_getdir = 2131099758;

	public static final int filetransfer_session_err_invalsession = 2131099759;

	public static final int filetransfer_session_err_fserror = 2131099760;

	public static final int filetransfer_session_err_servererror = 2131099761;

	public static final int filetransfer_session_err_getdiraccess = 2131099762;

	public static final int filetransfer_session_err_other = 2131099763;

	public static final int filetransfer_session_abort = 2131099764;

	/**
	 * The ten fields from connect to connectionClosed fill 2131099874 to 2131099883 but not in the
	 * order declared: connect is 2131099874, connectionOkStatusMessage 2131099875,
	 * connectingToKeepAlive 2131099876 and connecting 2131099877, up to connectionClosed at
	 * 2131099883. connectfailed is spelled with a lower-case f, unlike connectFailedTimeout and
	 * connectFailedVersion.
	 */
	public static final int connect = 2131099874;

	public static final int connecting = 2131099877;

	public static final int connectingToKeepAlive = 2131099876;

	public static final int connectionOkStatusMessage = 2131099875;

	public static final int connectfailed = 2131099878;

	public static final int connectFailedTimeout = 2131099879;

	public static final int connectFailedVersion = 2131099882;

	public static final int connectionClosed = 2131099883;

	public static final int connected = 2131099880;

	public static final int connectingPleaseWait = 2131099881;

	public static final int protocolNegotiationFailed = 2131099884;

	/**
	 * IDS_COMMERCIAL_TITLE through IDS_NONCOMMERCIAL run from 2131099885 to 2131099889 in
	 * declaration order, followed by NewMajorVersion at 2131099890.
	 */
	public static final int IDS_COMMERCIAL_TITLE = 2131099885;

	public static final int IDS_COMMERCIAL_DETECTED = 2131099886;

	public static final int IDS_COMMERCIAL_SUSPECTED = 2131099887;

	public static final int IDS_NONCOMMERCIAL_TITLE = 2131099888;

	public static final int IDS_NONCOMMERCIAL = 2131099889;

	public static final int NewMajorVersion = 2131099890;

	/**
	 * The authentication and compatibility status ids from here to
	 * IDS_STATUS_AUTHENTICATIONREJECTED take 2131099891 to 2131099897 in the order declared, with
	 * IDS_QUICK_ACCESS_REJECTED at 2131099896 among them.
	 */
	public static final int IDS_STATUS_AUTHENTICATION_BLOCKED = 2131099891;

	public static final int IDS_STATUS_AUTHENTICATION_NOINCOMING = 2131099892;

	public static final int IDS_STATUS_AUTHENTICATION_NOLANCONNECTION = 2131099893;

	public static final int IDS_STATUS_AUTHENTICATION_BLACKLISTED = 2131099894;

	public static final int IDS_STATUS_INCOMPATIBLE = 2131099895;

	public static final int IDS_QUICK_ACCESS_REJECTED = 2131099896;

	public static final int IDS_STATUS_AUTHENTICATIONREJECTED = 2131099897;

	/**
	 * The twenty IDS_STATUS_MSG_NOROUTE_ fields from KeepAliveLost to CommercialUse hold
	 * 2131099898 to 2131099917 in declaration order, so the k-th one, counting from 1, is
	 * 2131099897 plus k. IdNotFound, the seventeenth, is 2131099914. That pattern is only a
	 * property of the current values.
	 */
	public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveLost = 2131099898;

	public static final int IDS_STATUS_MSG_NOROUTE_LoggedOut = 2131099899;

	public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveInactive = 2131099900;

	public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout = 2131099901;

	public static final int IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse = 2131099902;

	public static final int IDS_STATUS_MSG_NOROUTE_DenyIncoming = 2131099903;

	public static final int IDS_STATUS_MSG_NOROUTE_NoServer = 2131099904;

	public static final int IDS_STATUS_MSG_NOROUTE_SessionLimit = 2131099905;

	public static final int IDS_STATUS_MSG_NOROUTE_SmartAccessDenied = 2131099906;

	public static final int IDS_STATUS_MSG_NOROUTE_TimeoutBlock = 2131099907;

	public static final int IDS_STATUS_MSG_NOROUTE_ControlIDNotFound = 2131099908;

	public static final int IDS_STATUS_MSG_NOROUTE_NoControlSupport = 2131099909;

	public static final int IDS_STATUS_MSG_NOROUTE_ExcessiveUse = 2131099910;

	public static final int IDS_STATUS_MSG_NOROUTE_LicenseBlocked = 2131099911;

	public static final int IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion = 2131099912;

	public static final int IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined = 2131099913;

	public static final int IDS_STATUS_MSG_NOROUTE_IdNotFound = 2131099914;

	public static final int IDS_STATUS_MSG_NOROUTE_NoMachineAvailable = 2131099915;

	public static final int IDS_STATUS_MSG_NOROUTE_LicenseExpired = 2131099916;

	public static final int IDS_STATUS_MSG_NOROUTE_CommercialUse = 2131099917;

	/**
	 * The four IDS_STATUS_ ids that follow continue the run at 2131099918 to 2131099921, and the
	 * IDS_AUTH_RETRY group after them takes 2131099922 to 2131099924.
	 */
	public static final int IDS_STATUS_ConnectToMasterFailed = 2131099918;

	public static final int IDS_STATUS_ConnectMasterError = 2131099919;

	public static final int IDS_STATUS_ConnectNoRoute = 2131099920;

	public static final int IDS_STATUS_ConnectToOwnID = 2131099921;

	public static final int IDS_AUTH_RETRY_PRES_PWD = 2131099922;

	public static final int IDS_AUTH_RETRY_DYN_OR_FIXED_PWD = 2131099923;

	public static final int IDS_AUTH_RETRY = 2131099924;

	public static final int presentaionDisabledByPartner = 2131099925;

	public static final int register = 2131099926;

	public static final int signIn = 2131099927;

	public static final int signOut = 2131099928;

	/**
	 * newGroup is 2131099931, while the two declared after it, plAccountPasswordHint and
	 * enterGroupName, are 2131099929 and 2131099930.
	 */
	public static final int newGroup = 2131099931;

	public static final int plAccountPasswordHint = 2131099929;

	public static final int enterGroupName = 2131099930;

	public static final int dyngateID = 2131099932;

	public static final int buddyAlias = 2131099933;

	public static final int buddyGroup = 2131099934;

	/**
	 * buddyNote (2131099936) is declared before buddyPassword (2131099935), the reverse of their
	 * numeric order.
	 */
	public static final int buddyNote = 2131099936;

	public static final int buddyPassword = 2131099935;

	public static final int buddyOnline = 2131099937;

	public static final int buddyOffline = 2131099938;

	public static final int action_SelectMachine = 2131099939;

	/**
	 * IDS_BUDDY_SERVERERROR_1 to _30 hold 2131099940 to 2131099969, so for suffix n in that range
	 * the value is 2131099939 plus n; suffix 12, for example, is 2131099951.
	 */
	public static final int IDS_BUDDY_SERVERERROR_1 = 2131099940;

	public static final int IDS_BUDDY_SERVERERROR_2 = 2131099941;

	public static final int IDS_BUDDY_SERVERERROR_3 = 2131099942;

	public static final int IDS_BUDDY_SERVERERROR_4 = 2131099943;

	public static final int IDS_BUDDY_SERVERERROR_5 = 2131099944;

	public static final int IDS_BUDDY_SERVERERROR_6 = 2131099945;

	public static final int IDS_BUDDY_SERVERERROR_7 = 2131099946;

	public static final int IDS_BUDDY_SERVERERROR_8 = 2131099947;

	public static final int IDS_BUDDY_SERVERERROR_9 = 2131099948;

	public static final int IDS_BUDDY_SERVERERROR_10 = 2131099949;

	public static final int IDS_BUDDY_SERVERERROR_11 = 2131099950;

	public static final int IDS_BUDDY_SERVERERROR_12 = 2131099951;

	public static final int IDS_BUDDY_SERVERERROR_13 = 2131099952;

	public static final int IDS_BUDDY_SERVERERROR_14 = 2131099953;

	public static final int IDS_BUDDY_SERVERERROR_15 = 2131099954;

	public static final int IDS_BUDDY_SERVERERROR_16 = 2131099955;

	public static final int IDS_BUDDY_SERVERERROR_17 = 2131099956;

	public static final int IDS_BUDDY_SERVERERROR_18 = 2131099957;

	public static final int IDS_BUDDY_SERVERERROR_19 = 2131099958;

	public static final int IDS_BUDDY_SERVERERROR_20 = 2131099959;

	public static final int IDS_BUDDY_SERVERERROR_21 = 2131099960;

	public static final int IDS_BUDDY_SERVERERROR_22 = 2131099961;

	public static final int IDS_BUDDY_SERVERERROR_23 = 2131099962;

	public static final int IDS_BUDDY_SERVERERROR_24 = 2131099963;

	public static final int IDS_BUDDY_SERVERERROR_25 = 2131099964;

	public static final int IDS_BUDDY_SERVERERROR_26 = 2131099965;

	public static final int IDS_BUDDY_SERVERERROR_27 = 2131099966;

	public static final int IDS_BUDDY_SERVERERROR_28 = 2131099967;

	public static final int IDS_BUDDY_SERVERERROR_29 = 2131099968;

	public static final int IDS_BUDDY_SERVERERROR_30 = 2131099969;

	/**
	 * Suffix 32 does not follow that rule: it holds 2131099970, the value directly after suffix
	 * 30's 2131099969, where the formula would give 2131099971.
	 */
	public static final int IDS_BUDDY_SERVERERROR_32 = 2131099970;

	/**
	 * The thirty fields from options_VersionInformation to options_EventLogLevel run consecutively
	 * from 2131099972 to 2131100001 in declaration order. The change in leading digits between
	 * options_EventLog (2131099999) and options_EventLogDesc (2131100000) is an ordinary decimal
	 * carry, not a gap.
	 */
	public static final int options_VersionInformation = 2131099972;

	public static final int options_VersionInfoDesc = 2131099973;

	public static final int options_Version = 2131099974;

	public static final int options_Quality = 2131099975;

	public static final int options_Automatic = 2131099976;

	public static final int options_OptimizeQuality = 2131099977;

	public static final int options_OptimizeSpeed = 2131099978;

	public static final int options_RemoveWallpaper = 2131099979;

	public static final int options_EnableUDP = 2131099980;

	public static final int options_EnableUDPDesc = 2131099981;

	public static final int options_Security = 2131099982;

	public static final int options_RememberHistoryPasswords = 2131099983;

	public static final int options_Control = 2131099984;

	public static final int options_Help = 2131099985;

	public static final int options_HelpDesc = 2131099986;

	public static final int options_HelpOnStart = 2131099987;

	public static final int options_HelpOnStartDesc = 2131099988;

	public static final int options_Tutorial = 2131099989;

	public static final int options_QualitySettings = 2131099990;

	public static final int options_Advanced = 2131099991;

	public static final int options_InputMethod = 2131099992;

	public static final int options_InputMethodMouse = 2131099993;

	public static final int options_InputMethodTouch = 2131099994;

	public static final int options_PreferredResolution = 2131099995;

	public static final int options_PreferredResolutionDontChange = 2131099996;

	public static final int options_PreferredResolutionBestFit = 2131099997;

	public static final int options_Loggin = 2131099998;

	public static final int options_EventLog = 2131099999;

	public static final int options_EventLogDesc = 2131100000;

	public static final int options_EventLogLevel = 2131100001;

	/**
	 * These four are blank and set in the static initializer: options_EventClearLog gets
	 * 2131100002, options_EventClearLogText 2131100003, options_EventLogTitleLogLevel 2131100010
	 * and options_ShowEventlog 2131100015. Their values interleave with the crash-log and
	 * connection-log ids declared below, so the event-log ids do not form one numeric block.
	 */
	public static final int options_EventLogTitleLogLevel;
	public static final int options_EventClearLog;
	public static final int options_EventClearLogText;
	public static final int options_ShowEventlog;

	/**
	 * The three crash-log defaults hold 2131100007, 2131100008 and 2131100009 in declaration
	 * order.
	 */
	public static final int options_CrashLogDefaultReceiver = 2131100007;

	public static final int options_CrashLogDefaultSubject = 2131100008;

	public static final int options_CrashLogDefaultText = 2131100009;

	/**
	 * Connection-log ids start with the clear-log id at 2131100011 and its text at 2131100012.
	 * options_ConnectionLogEmailText (2131100014) is declared before options_ConnectionLogSubject
	 * (2131100013), and options_ShowConnectionlog comes at 2131100016.
	 */
	public static final int options_ConnectionClearLog = 2131100011;

	public static final int options_ConnectionClearLogText = 2131100012;

	public static final int options_ConnectionLogEmailText = 2131100014;

	public static final int options_ConnectionLogSubject = 2131100013;

	public static final int options_ShowConnectionlog = 2131100016;

	public static final int options_ShowSessionInfo = 2131100017;

	public static final int options_ShowRemoteCursor = 2131100018;

	public static final int options_VersionInfo = 2131100019;

	public static final int options_LegalInfo = 2131100020;

	public static final int options_ConnectionInfo = 2131100021;

	public static final int options_ConnectionType = 2131100022;

	public static final int options_PartnerID = 2131100023;

	/**
	 * Declared after options_PartnerID (2131100023) but numbered 2131100004 to 2131100006, just
	 * after the blank options_EventClearLogText's 2131100003.
	 */
	public static final int options_EventLogDefaultReceiver = 2131100004;

	public static final int options_EventLogDefaultSubject = 2131100005;

	public static final int options_EventLogEmailText = 2131100006;

	/**
	 * options_SessionDuration is 2131100024, and the next two are out of numeric order:
	 * options_meeting_name_default_value (2131100026) is declared before
	 * options_LicenseEnterKeyCaption (2131100025).
	 */
	public static final int options_SessionDuration = 2131100024;

	public static final int options_meeting_name_default_value = 2131100026;

	public static final int options_LicenseEnterKeyCaption = 2131100025;

	/**
	 * The thirteen license_ fields from license_Free to license_Channel_String_P hold consecutive
	 * values 2131100027 to 2131100039 in declaration order. The field named license alone is
	 * 2131099822 and lies outside this run.
	 */
	public static final int license_Free = 2131100027;

	public static final int license_Trial = 2131100028;

	public static final int license_FreeReg = 2131100029;

	public static final int license_Host = 2131100030;

	public static final int license_SB = 2131100031;

	public static final int license_Business = 2131100032;

	public static final int license_Enterprise = 2131100033;

	public static final int license_Premium = 2131100034;

	public static final int license_Corporate = 2131100035;

	public static final int license_server_trial = 2131100036;

	public static final int license_server_Enterprise = 2131100037;

	public static final int license_Channel_String_S = 2131100038;

	public static final int license_Channel_String_P = 2131100039;

	/**
	 * Blank: the static initializer sets it to 2131100086, inside the run 2131100080 to 2131100089
	 * that it shares with the IDS_LICENSE_ACTIVATE fields declared further down.
	 */
	public static final int IDS_LICENSE_ACTIVATED_OK;

	public static final int qs_actionbarTitle = 2131100094;

	public static final int qs_exitApp = 2131100095;

	/**
	 * mail_feedback_receiver is 2131100041. Its siblings mail_feedback_subject (2131100040) and
	 * mail_feedback_content (2131100042) are declared elsewhere in the class, so all three must be
	 * looked up by name.
	 */
	public static final int mail_feedback_receiver = 2131100041;

	public static final int meeting_main_activity_description_meeting_info = 2131099659;
	public static final int meeting_fragment_login_button_connect_hint = 2131099653;
	public static final int closeConnection_Text = 2131100060;
	public static final int mail_feedback_content = 2131100042;
	public static final int errorMessage_TcpReconnectFailed = 2131099847;
	public static final int message_TcpReconnectStarted_Title = 2131099837;
	public static final int message_TcpReconnectStarted = 2131099838;
	public static final int meeting_participant = 2131100043;
	public static final int meeting_you = 2131100044;
	public static final int meeting_all = 2131100045;
	/**
	 * The declined variant is 2131099835 and the kicked variant two lines down is 2131099834,
	 * while meeting_message_license_participant_limit_reached, declared much later, is 2131099836.
	 */
	public static final int meeting_message_license_limit_participants_declined = 2131099835;
	public static final int meeting_all_organizers = 2131100046;
	public static final int meeting_message_license_limit_participants_kicked = 2131099834;
	public static final int meeting_role_presenter = 2131100047;
	public static final int meeting_role_organizer = 2131100048;
	public static final int featureNotSupported = 2131099865;
	public static final int remoteControlWasAllowed = 2131100061;
	public static final int remoteControlWasDenied = 2131100062;
	public static final int supportedFeatureMessage_NoRemoteReboot = 2131099866;
	public static final int supportedFeatureMessage_NoSAS = 2131099867;
	public static final int supportedFeatureMessage_NoBlockInput = 2131099868;
	public static final int supportedFeatureMessage_NoRemoveWallpaper = 2131099869;
	public static final int supportedFeatureMessage_NoScreenResChange = 2131099870;
	public static final int teamViewerIDHint = 2131099872;
	public static final int passwordHint = 2131099873;
	public static final int qs_contactSupport = 2131100099;
	/**
	 * action_Caption through action_ChangeMonitor cover 2131100051 to 2131100059, with
	 * action_lock_computer (2131100058) declared before action_CtrlAltDel (2131100057). close,
	 * declared after them, is 2131100050.
	 */
	public static final int action_Caption = 2131100051;
	public static final int action_RemoteReboot = 2131100052;
	public static final int action_BlockRemoteInput_Block = 2131100053;
	public static final int action_BlockRemoteInput_Allow = 2131100054;
	public static final int action_BlockRemoteInput_MonitorOff = 2131100055;
	public static final int action_BlockRemoteInput_MonitorOn = 2131100056;
	public static final int action_lock_computer = 2131100058;
	public static final int action_CtrlAltDel = 2131100057;
	public static final int action_ChangeMonitor = 2131100059;
	public static final int close = 2131100050;
	/**
	 * remoteControlTVAllowed (2131100064) is declared before remoteControlTVDenied (2131100063).
	 * The remoteControlWas variants higher up are 2131100061 and 2131100062, and the ids down to
	 * waitForViewScreen continue from 2131100065 to 2131100069.
	 */
	public static final int remoteControlTVAllowed = 2131100064;
	public static final int remoteControlTVDenied = 2131100063;
	public static final int remoteControlPermanentlyDenied = 2131100065;
	public static final int remoteControlDisableRemoteInputAllowed = 2131100066;
	public static final int remoteControlDisableRemoteInputDenied = 2131100067;
	public static final int viewScreenWasDenied = 2131100068;
	public static final int waitForViewScreen = 2131100069;
	public static final int filetransfer_my_downloads = 2131099734;
	public static final int warningMessage_MaxTextureSizeRemoteControlMessage = 2131099861;
	/**
	 * The seven IDS_UIEVENT_ fields hold 2131100070 to 2131100076 in declaration order.
	 */
	public static final int IDS_UIEVENT_CTRLEVENTS = 2131100070;
	public static final int IDS_UIEVENT_STARTMENU_CENTER = 2131100071;
	public static final int IDS_UIEVENT_APPSBAR = 2131100072;
	public static final int IDS_UIEVENT_CHARMBAR = 2131100073;
	public static final int IDS_UIEVENT_SWITCHAPP = 2131100074;
	public static final int IDS_UIEVENT_MOVEMENU = 2131100075;
	public static final int IDS_UIEVENT_SNAP = 2131100076;
	/**
	 * DemoInfoText is 2131100077. DemoInfo5 (2131100078) and next (2131100079) follow it in value,
	 * though DemoInfo5 is declared further down.
	 */
	public static final int DemoInfoText = 2131100077;
	public static final int next = 2131100079;
	/**
	 * These license-activation fields are blank and valued by the static initializer. In order of
	 * value they are CONNECTION_ERROR 2131100080, WRONGVERSION 2131100081, INVALID 2131100082,
	 * EXPIREDCLIENT 2131100083, EXPIRED 2131100084, SAMEID 2131100085, IDS_LICENSE_ACTIVATED_OK
	 * 2131100086, ACTIVATED_OK_SHOW_MOVES 2131100087, MOVE 2131100088 and MOVE_CAPTION 2131100089.
	 * Reading any of them runs the whole static initializer on first use.
	 */
	public static final int IDS_LICENSE_ACTIVATE_CONNECTION_ERROR;
	public static final int IDS_LICENSE_ACTIVATE_WRONGVERSION;
	public static final int IDS_LICENSE_ACTIVATE_INVALID;
	public static final int IDS_LICENSE_ACTIVATE_EXPIREDCLIENT;
	public static final int IDS_LICENSE_ACTIVATE_EXPIRED;
	public static final int IDS_LICENSE_ACTIVATE_MOVE;
	public static final int IDS_LICENSE_ACTIVATE_MOVE_CAPTION;
	public static final int IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES;
	/**
	 * An inline constant placed among blank finals: helpMultitouch is 2131100090 and
	 * helpSingletouch is 2131100091, while meeting_help_multitouch, a different field, is
	 * 2131100092.
	 */
	public static final int helpMultitouch = 2131100090;
	public static final int IDS_LICENSE_ACTIVATE_SAMEID;
	public static final int DemoInfo5 = 2131100078;
	/**
	 * Blank, so each read goes to this class at run time; the static initializer sets it to
	 * 2131100112.
	 */
	public static final int sendEmail_ActivityNotFoundException;
	public static final int helpSingletouch = 2131100091;
	/**
	 * Caption and text pairs are not numbered uniformly. For SignatureMismatch and
	 * PermissionDenied the caption is one below the text (2131100110 and 2131100111), but for
	 * ScreenshotFailure it is one above (2131100104 and 2131100103).
	 * LoadingNativeScreenshotLibrary's caption, 2131100102, is three below its text, 2131100105. A
	 * caption id therefore cannot be derived from its text id.
	 */
	public static final int errorMessage_QSSignatureMismatch_Caption = 2131100110;
	public static final int errorMessage_QSSignatureMismatch = 2131100111;
	public static final int errorMessage_QSPermissionDenied_Caption = 2131100108;
	public static final int errorMessage_QSPermissionDenied = 2131100109;
	public static final int errorMessage_ScreenshotFailure_Caption = 2131100104;
	public static final int errorMessage_ScreenshotFailure = 2131100103;
	public static final int errorMessage_AndroidVersionTooOld_Caption = 2131100106;
	public static final int errorMessage_AndroidVersionTooOld = 2131100107;
	public static final int errorMessage_LoadingNativeScreenshotLibrary = 2131100105;
	public static final int errorMessage_LoadingNativeScreenshotLibrary_Caption = 2131100102;
	/**
	 * errorMessage_CrashMessageCaption is 2131099843, and errorMessage_CrashMessageText, declared
	 * much later, holds the next value, 2131099844.
	 */
	public static final int errorMessage_CrashMessageCaption = 2131099843;
	public static final int errorMessage_PARTNER_NEW_MAJOR_VERSION = 2131100101;
	public static final int errorMessage_UNSUPPORTED_CONNECTION_TYPE = 2131100100;
	/**
	 * Apart from qs_allow, qs_deny and qs_continue (2131100096 to 2131100098), the qs_ fields
	 * declared from here to qs_incomingConnectionMessage span 2131100114 to 2131100131 in no order
	 * by value. qs_incomingConnectionMessage, declared last, holds the lowest of them.
	 */
	public static final int qs_sendIDMessage_ActivityNotFoundException = 2131100127;
	public static final int qs_menuShowVersionInfo = 2131100130;
	public static final int qs_menuShowLogFile = 2131100129;
	public static final int qs_menuOptions = 2131100131;
	public static final int qs_dyngateBubbleText = 2131100128;
	public static final int qs_sendIDMessageSubject = 2131100125;
	public static final int qs_sendIDMessageBody = 2131100126;
	public static final int qs_sendIDChooser = 2131100124;
	public static final int qs_buttonSendID = 2131100123;
	public static final int qs_buttonDisconnect = 2131100122;
	public static final int qs_notification_title = 2131100116;
	public static final int qs_dyngateIDLabel = 2131100117;
	public static final int qs_passwordLabel = 2131100118;
	public static final int qs_notification_connect_ticker = 2131100120;
	public static final int qs_notification_connect_text = 2131100119;
	public static final int qs_allow = 2131100097;
	public static final int qs_deny = 2131100098;
	public static final int qs_notification_disconnect_text = 2131100121;
	public static final int qs_continue = 2131100096;
	public static final int qs_incomingConnectionTitle = 2131100115;
	public static final int qs_incomingConnectionMessage = 2131100114;
	public static final int send_feedback = 2131099830;
	public static final int widget_chat_text_hint_entertext_field = 2131099671;
	public static final int app_name_meeting = 2131099649;
	public static final int app_name_quicksupport = 2131100093;
	public static final int domain_registerPL = 2131099832;
	public static final int errorMessage_CrashMessageText = 2131099844;
	public static final int errorMessage_InternalAndroidError = 2131099845;
	public static final int errorMessage_UdpReceiveTimeout = 2131099846;
	/**
	 * The eight errorMessage_connect_ ids occupy 2131099848 to 2131099855 and are declared
	 * alphabetically by name rather than by value. ACTION_CONNECT_ABORT, for example, is
	 * 2131099852 yet comes before ERROR_CONNECT_PENDING at 2131099848.
	 */
	public static final int errorMessage_connect_ACTION_CONNECT_ABORT = 2131099852;
	public static final int errorMessage_connect_ERROR_AUTHENTIFICATION = 2131099855;
	public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED = 2131099853;
	public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT = 2131099854;
	public static final int errorMessage_connect_ERROR_CONNECT_PENDING = 2131099848;
	public static final int errorMessage_connect_ERROR_MASTER_RESPONSE = 2131099849;
	public static final int errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID = 2131099850;
	public static final int errorMessage_connect_MEETING_OVER = 2131099851;
	/**
	 * filetransfer_button_show_remote (2131099756) and the dialog ids after it are numbered
	 * downward in declaration order: the close-session text is 2131099755, and the file-exists
	 * header, override and skip are 2131099752 to 2131099754.
	 */
	public static final int filetransfer_button_show_remote = 2131099756;
	public static final int filetransfer_dialog_close_session_text = 2131099755;
	public static final int filetransfer_dialog_file_exists_header = 2131099752;
	public static final int filetransfer_dialog_file_exists_override = 2131099753;
	public static final int filetransfer_dialog_file_exists_skip = 2131099754;
	/**
	 * These error ids and the two errordialog ids fill 2131099744 to 2131099751: opdenied
	 * 2131099744, create_dir_failed 2131099745, filesystem 2131099746, writing 2131099747,
	 * partner_cancel 2131099748, inet_lost 2131099749, drop_root 2131099750 and sdcard_lost
	 * 2131099751.
	 */
	public static final int filetransfer_error_create_dir_failed = 2131099745;
	public static final int filetransfer_error_drop_root = 2131099750;
	public static final int filetransfer_error_filesystem = 2131099746;
	public static final int filetransfer_error_opdenied = 2131099744;
	public static final int filetransfer_error_sdcard_lost = 2131099751;
	public static final int filetransfer_error_writing = 2131099747;
	public static final int filetransfer_errordialog_inet_lost = 2131099749;
	public static final int filetransfer_errordialog_partner_cancel = 2131099748;
	public static final int filetransfer_external_storage = 2131099741;
	public static final int filetransfer_login_bubble = 2131099757;
	public static final int filetransfer_my_documents = 2131099739;
	public static final int filetransfer_my_movies = 2131099735;
	public static final int filetransfer_my_music = 2131099733;
	public static final int filetransfer_my_network = 2131099740;
	public static final int filetransfer_my_photos = 2131099737;
	public static final int filetransfer_my_pictures = 2131099736;
	public static final int filetransfer_noactfound = 2131099707;
	public static final int mail_feedback_subject = 2131100040;
	/**
	 * The body (2131099681) is declared before the header (2131099680), which has the lower value.
	 */
	public static final int meeting_dialog_askrecord_body = 2131099681;
	public static final int meeting_dialog_askrecord_header = 2131099680;
	public static final int meeting_domain_teamviewer = 2131099662;
	public static final int meeting_fragment_login_button_connect = 2131099652;
	public static final int meeting_fragment_login_description_meeting_id = 2131099654;
	public static final int meeting_help_multitouch = 2131100092;
	public static final int meeting_instant_meeting = 2131099663;
	public static final int meeting_main_activity_button_link = 2131099657;
	public static final int meeting_main_activity_button_more = 2131099655;
	public static final int meeting_main_activity_button_settings = 2131099656;
	public static final int meeting_main_activity_connecting_to_meeting = 2131099661;
	public static final int meeting_main_activity_description_text = 2131099658;
	public static final int meeting_meetinginfo_conference_how_to_desc = 2131099665;
	public static final int meeting_meetinginfo_organized_by = 2131099664;
	public static final int meeting_message_license_participant_limit_reached = 2131099836;
	public static final int meeting_session_description_meeting_info = 2131099660;
	public static final int meeting_widget_chat_send_to = 2131099670;
	public static final int meeting_widget_name_audio = 2131099669;
	public static final int meeting_widget_name_chat = 2131099668;
	public static final int meeting_widget_name_conference_call = 2131099667;
	public static final int meeting_widget_name_sessionlist = 2131099666;
	public static final int meeting_widget_name_whiteboard = 2131099672;
	public static final int meeting_widget_whiteboard_colors = 2131099677;
	public static final int meeting_widget_whiteboard_control = 2131099673;
	public static final int meeting_widget_whiteboard_fontsize = 2131099679;
	public static final int meeting_widget_whiteboard_make_input = 2131099674;
	public static final int meeting_widget_whiteboard_size = 2131099678;
	public static final int meeting_widget_whiteboard_tools = 2131099676;
	public static final int meeting_widget_whiteboard_use_pen = 2131099675;
	/**
	 * The confirmation text is 2131099840 and its title, declared next, is 2131099839.
	 * message_TcpReconnectStarted_Title and message_TcpReconnectStarted higher up hold 2131099837
	 * and 2131099838.
	 */
	public static final int message_RemoteRebootConfirmation = 2131099840;
	public static final int message_RemoteRebootConfirmation_Title = 2131099839;
	public static final int options_General = 2131099971;
	public static final int options_StaticPasswordCaption = 2131100136;
	public static final int options_StaticPasswordSummary = 2131100137;
	public static final int options_UseDynamicPassword = 2131100132;
	public static final int options_UseDynamicPasswordDesc = 2131100133;
	public static final int options_UseStaticPassword = 2131100134;
	public static final int options_UseStaticPasswordDesc = 2131100135;
	public static final int options_meeting_name = 2131099650;
	public static final int options_meeting_name_desc = 2131099651;
	public static final int to = 2131099831;
	public static final int url_tvconsoleCommentSession = 2131099833;
	/**
	 * The low-memory caption is 2131099859, above the three low-memory messages at 2131099856 to
	 * 2131099858. The max-texture-size group takes 2131099860 to 2131099864, and its
	 * remote-control message, 2131099861, is declared much earlier.
	 */
	public static final int warningMessage_LowOnCaption = 2131099859;
	public static final int warningMessage_LowOnMemory = 2131099858;
	public static final int warningMessage_LowOnMemoryInMeetingSession = 2131099856;
	public static final int warningMessage_LowOnMemoryInRemoteControlSession = 2131099857;
	public static final int warningMessage_MaxTextureSizeMeetingMessage = 2131099864;
	public static final int warningMessage_MaxTextureSizeRemoteControlAnswerNegative = 2131099862;
	public static final int warningMessage_MaxTextureSizeRemoteControlAnswerPositive = 2131099863;
	public static final int warningMessage_MaxTextureSizeRemoteControlTitle = 2131099860;
	public static final int were_copied_successfully = 2131099743;
	public static final int widget_audio_microphone_muted = 2131099700;
	public static final int widget_audio_microphone_recording = 2131099701;
	public static final int widget_audio_playback_paused = 2131099702;
	public static final int widget_audio_playback_playing = 2131099703;
	/**
	 * The country-name fields cover 2131099685 to 2131099699 but are ordered by field name in
	 * character-code order, which puts the upper-case UK_code44 (2131099697) and US_code1
	 * (2131099698) first. For the same reason ireland (2131099690) is declared before netherlands
	 * (2131099689).
	 */
	public static final int widget_conference_country_name_UK_code44 = 2131099697;
	public static final int widget_conference_country_name_US_code1 = 2131099698;
	public static final int widget_conference_country_name_austria = 2131099685;
	public static final int widget_conference_country_name_belgium = 2131099686;
	public static final int widget_conference_country_name_france = 2131099687;
	public static final int widget_conference_country_name_germany = 2131099688;
	public static final int widget_conference_country_name_ireland = 2131099690;
	public static final int widget_conference_country_name_italy = 2131099691;
	public static final int widget_conference_country_name_netherlands = 2131099689;
	public static final int widget_conference_country_name_other = 2131099699;
	public static final int widget_conference_country_name_poland = 2131099692;
	public static final int widget_conference_country_name_skypeout = 2131099693;
	public static final int widget_conference_country_name_spain = 2131099694;
	public static final int widget_conference_country_name_sweden = 2131099695;
	public static final int widget_conference_country_name_switzerland = 2131099696;
	/**
	 * widget_conference_text_please_dial, declared last of the three, is the lowest at 2131099682,
	 * followed by conference_pin at 2131099683 and no_conference_setup at 2131099684, just below
	 * the first country-name value.
	 */
	public static final int widget_conference_text_conference_pin = 2131099683;
	public static final int widget_conference_text_no_conference_setup = 2131099684;
	public static final int widget_conference_text_please_dial = 2131099682;

	// Ids declared above without an initializer.
	static {
		// Runs once, when the class is initialized, which a read of any blank field above
		// triggers; reads of inline constants are compiled into the caller and do not. Each of the
		// 23 blank finals is assigned exactly once here. No assignment reads another field, so
		// their order among themselves does not matter.
		IDS_LICENSE_ACTIVATED_OK = 2131100086;
		IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES = 2131100087;
		IDS_LICENSE_ACTIVATE_CONNECTION_ERROR = 2131100080;
		IDS_LICENSE_ACTIVATE_EXPIRED = 2131100084;
		IDS_LICENSE_ACTIVATE_EXPIREDCLIENT = 2131100083;
		IDS_LICENSE_ACTIVATE_INVALID = 2131100082;
		IDS_LICENSE_ACTIVATE_MOVE = 2131100088;
		IDS_LICENSE_ACTIVATE_MOVE_CAPTION = 2131100089;
		IDS_LICENSE_ACTIVATE_SAMEID = 2131100085;
		IDS_LICENSE_ACTIVATE_WRONGVERSION = 2131100081;
		// app_name differs from app_name_meeting (2131099649) and app_name_quicksupport
		// (2131100093); the three are separate ids.
		app_name = 2131099648;
		cancel = 2131099819;
		errorMessage_NoStorageAvailableText = 2131099842;
		errorMessage_NoStorageAvailableTitle = 2131099841;
		no = 2131099821;
		ok = 2131099818;
		options_Copyright = 2131099816;
		options_EventClearLog = 2131100002;
		options_EventClearLogText = 2131100003;
		options_EventLogTitleLogLevel = 2131100010;
		options_ShowEventlog = 2131100015;
		sendEmail_ActivityNotFoundException = 2131100112;
		yes = 2131099820;
	}
}
