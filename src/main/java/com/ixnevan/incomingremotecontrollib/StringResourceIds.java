/*
 * Maps 490 symbolic names to fixed int values, so callers can refer to each value by name instead
 * of writing the number. Every field is a public static final int with a literal initializer, so
 * each is a compile-time constant that javac copies into any class using it. No method, mutable
 * state or call order is involved; the class is only read. All values share the upper half 0x7f06,
 * and the lower halves run from 0x0000 to 0x01e9 with each number in that range used exactly once.
 */
package com.ixnevan.incomingremotecontrollib;

/**
 * The class is final and holds only static fields, so it is used through the class name, and
 * subclassing is ruled out. Because these are constant variables, they can serve as switch case
 * labels. A changed value here reaches other classes only when they are recompiled, since their
 * compiled code holds the old number rather than a reference to this field.
 */
public final class StringResourceIds
{
	/**
	 * This is an int field, not an exception type. It shares its name ending with
	 * sendEmail_ActivityNotFoundException (0x7f0601d0) and
	 * qs_sendIDMessage_ActivityNotFoundException (0x7f0601df), and all three hold different
	 * numbers, so a test against one never matches another.
	 */
	public static final int ActivityNotFoundException = 0x7f0601d1;
	/**
	 * Fields are listed in ASCII name order, not by value: uppercase names come before lowercase
	 * ones, and here '5' sorts before 'T'. So DemoInfo5 (0x7f0601ae) is listed above DemoInfoText
	 * (0x7f0601ad) although its value is one higher. To find a value's numeric neighbours, search
	 * by value rather than reading down the list.
	 */
	public static final int DemoInfo5 = 0x7f0601ae;
	public static final int DemoInfoText = 0x7f0601ad;
	/**
	 * The three IDS_AUTH_RETRY values descend as listed: 0x7f060114, 0x7f060113, 0x7f060112. The
	 * block is bounded by IDS_STATUS_ConnectToOwnID at 0x7f060111 below and
	 * presentaionDisabledByPartner at 0x7f060115 above.
	 */
	public static final int IDS_AUTH_RETRY = 0x7f060114;
	public static final int IDS_AUTH_RETRY_DYN_OR_FIXED_PWD = 0x7f060113;
	public static final int IDS_AUTH_RETRY_PRES_PWD = 0x7f060112;
	/**
	 * For suffixes 1 to 30 the value is 0x7f060124 + (n - 1). For example, n = 16 gives 0x124 + 15
	 * = 0x133, which matches IDS_BUDDY_SERVERERROR_16. There is no suffix 31, and _32 holds
	 * 0x7f060142, directly after _30 at 0x7f060141. The formula applied to 32 would give
	 * 0x7f060143, which is options_General, so a numeric suffix cannot be turned into a field
	 * value by arithmetic alone.
	 */
	public static final int IDS_BUDDY_SERVERERROR_1 = 0x7f060124;
	public static final int IDS_BUDDY_SERVERERROR_10 = 0x7f06012d;
	public static final int IDS_BUDDY_SERVERERROR_11 = 0x7f06012e;
	public static final int IDS_BUDDY_SERVERERROR_12 = 0x7f06012f;
	public static final int IDS_BUDDY_SERVERERROR_13 = 0x7f060130;
	public static final int IDS_BUDDY_SERVERERROR_14 = 0x7f060131;
	public static final int IDS_BUDDY_SERVERERROR_15 = 0x7f060132;
	public static final int IDS_BUDDY_SERVERERROR_16 = 0x7f060133;
	public static final int IDS_BUDDY_SERVERERROR_17 = 0x7f060134;
	public static final int IDS_BUDDY_SERVERERROR_18 = 0x7f060135;
	public static final int IDS_BUDDY_SERVERERROR_19 = 0x7f060136;
	/**
	 * Because names sort as text, suffix 2 appears after 19. Its value, 0x7f060125, is still one
	 * above suffix 1.
	 */
	public static final int IDS_BUDDY_SERVERERROR_2 = 0x7f060125;
	public static final int IDS_BUDDY_SERVERERROR_20 = 0x7f060137;
	public static final int IDS_BUDDY_SERVERERROR_21 = 0x7f060138;
	public static final int IDS_BUDDY_SERVERERROR_22 = 0x7f060139;
	public static final int IDS_BUDDY_SERVERERROR_23 = 0x7f06013a;
	public static final int IDS_BUDDY_SERVERERROR_24 = 0x7f06013b;
	public static final int IDS_BUDDY_SERVERERROR_25 = 0x7f06013c;
	public static final int IDS_BUDDY_SERVERERROR_26 = 0x7f06013d;
	public static final int IDS_BUDDY_SERVERERROR_27 = 0x7f06013e;
	public static final int IDS_BUDDY_SERVERERROR_28 = 0x7f06013f;
	public static final int IDS_BUDDY_SERVERERROR_29 = 0x7f060140;
	public static final int IDS_BUDDY_SERVERERROR_3 = 0x7f060126;
	public static final int IDS_BUDDY_SERVERERROR_30 = 0x7f060141;
	public static final int IDS_BUDDY_SERVERERROR_32 = 0x7f060142;
	public static final int IDS_BUDDY_SERVERERROR_4 = 0x7f060127;
	public static final int IDS_BUDDY_SERVERERROR_5 = 0x7f060128;
	public static final int IDS_BUDDY_SERVERERROR_6 = 0x7f060129;
	public static final int IDS_BUDDY_SERVERERROR_7 = 0x7f06012a;
	public static final int IDS_BUDDY_SERVERERROR_8 = 0x7f06012b;
	public static final int IDS_BUDDY_SERVERERROR_9 = 0x7f06012c;
	/**
	 * The title has the lowest value of this trio: TITLE 0x7f0600ed, DETECTED 0x7f0600ee,
	 * SUSPECTED 0x7f0600ef. The two IDS_NONCOMMERCIAL fields follow in the same pattern, with the
	 * title at 0x7f0600f0 and the body at 0x7f0600f1.
	 */
	public static final int IDS_COMMERCIAL_DETECTED = 0x7f0600ee;
	public static final int IDS_COMMERCIAL_SUSPECTED = 0x7f0600ef;
	public static final int IDS_COMMERCIAL_TITLE = 0x7f0600ed;
	/**
	 * The ten IDS_LICENSE_ fields fill 0x7f0601b0 to 0x7f0601b9 with no other field between them.
	 * In value order they run CONNECTION_ERROR, WRONGVERSION, INVALID, EXPIREDCLIENT, EXPIRED,
	 * SAMEID, ACTIVATED_OK, ACTIVATED_OK_SHOW_MOVES, MOVE and MOVE_CAPTION. A range test on those
	 * bounds selects exactly these ten.
	 */
	public static final int IDS_LICENSE_ACTIVATED_OK = 0x7f0601b6;
	public static final int IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES = 0x7f0601b7;
	public static final int IDS_LICENSE_ACTIVATE_CONNECTION_ERROR = 0x7f0601b0;
	public static final int IDS_LICENSE_ACTIVATE_EXPIRED = 0x7f0601b4;
	public static final int IDS_LICENSE_ACTIVATE_EXPIREDCLIENT = 0x7f0601b3;
	public static final int IDS_LICENSE_ACTIVATE_INVALID = 0x7f0601b2;
	public static final int IDS_LICENSE_ACTIVATE_MOVE = 0x7f0601b8;
	public static final int IDS_LICENSE_ACTIVATE_MOVE_CAPTION = 0x7f0601b9;
	public static final int IDS_LICENSE_ACTIVATE_SAMEID = 0x7f0601b5;
	public static final int IDS_LICENSE_ACTIVATE_WRONGVERSION = 0x7f0601b1;
	public static final int IDS_NONCOMMERCIAL = 0x7f0600f1;
	public static final int IDS_NONCOMMERCIAL_TITLE = 0x7f0600f0;
	/**
	 * IDS_QUICK_ACCESS_REJECTED (0x7f0600f8) sits by value between IDS_STATUS_INCOMPATIBLE
	 * (0x7f0600f7) and IDS_STATUS_AUTHENTICATIONREJECTED (0x7f0600f9). Grouping fields by name
	 * prefix therefore does not match grouping by value.
	 */
	public static final int IDS_QUICK_ACCESS_REJECTED = 0x7f0600f8;
	public static final int IDS_STATUS_AUTHENTICATIONREJECTED = 0x7f0600f9;
	/**
	 * By value the four IDS_STATUS_AUTHENTICATION_ fields run BLOCKED 0x7f0600f3, NOINCOMING
	 * 0x7f0600f4, NOLANCONNECTION 0x7f0600f5, BLACKLISTED 0x7f0600f6. Name sorting puts
	 * BLACKLISTED first although its value is the highest of the four.
	 */
	public static final int IDS_STATUS_AUTHENTICATION_BLACKLISTED = 0x7f0600f6;
	public static final int IDS_STATUS_AUTHENTICATION_BLOCKED = 0x7f0600f3;
	public static final int IDS_STATUS_AUTHENTICATION_NOINCOMING = 0x7f0600f4;
	public static final int IDS_STATUS_AUTHENTICATION_NOLANCONNECTION = 0x7f0600f5;
	/**
	 * These mixed-case IDS_STATUS_Connect fields occupy 0x7f06010e to 0x7f060111: ToMasterFailed,
	 * MasterError, NoRoute, ToOwnID. Java names are case sensitive, so IDS_STATUS_ConnectNoRoute
	 * is a separate field from every IDS_STATUS_MSG_NOROUTE_ one.
	 */
	public static final int IDS_STATUS_ConnectMasterError = 0x7f06010f;
	public static final int IDS_STATUS_ConnectNoRoute = 0x7f060110;
	public static final int IDS_STATUS_ConnectToMasterFailed = 0x7f06010e;
	public static final int IDS_STATUS_ConnectToOwnID = 0x7f060111;
	public static final int IDS_STATUS_INCOMPATIBLE = 0x7f0600f7;
	/**
	 * The twenty IDS_STATUS_MSG_NOROUTE_ fields fill 0x7f0600fa to 0x7f06010d without a break
	 * (0x10d - 0xfa + 1 = 20). KeepAliveLost holds the lowest value and CommercialUse, which is
	 * listed first, holds the highest.
	 */
	public static final int IDS_STATUS_MSG_NOROUTE_CommercialUse = 0x7f06010d;
	public static final int IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined = 0x7f060109;
	public static final int IDS_STATUS_MSG_NOROUTE_ControlIDNotFound = 0x7f060104;
	public static final int IDS_STATUS_MSG_NOROUTE_DenyIncoming = 0x7f0600ff;
	public static final int IDS_STATUS_MSG_NOROUTE_ExcessiveUse = 0x7f060106;
	public static final int IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse = 0x7f0600fe;
	public static final int IDS_STATUS_MSG_NOROUTE_IdNotFound = 0x7f06010a;
	public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveInactive = 0x7f0600fc;
	public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveLost = 0x7f0600fa;
	public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout = 0x7f0600fd;
	public static final int IDS_STATUS_MSG_NOROUTE_LicenseBlocked = 0x7f060107;
	public static final int IDS_STATUS_MSG_NOROUTE_LicenseExpired = 0x7f06010c;
	public static final int IDS_STATUS_MSG_NOROUTE_LoggedOut = 0x7f0600fb;
	public static final int IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion = 0x7f060108;
	public static final int IDS_STATUS_MSG_NOROUTE_NoControlSupport = 0x7f060105;
	public static final int IDS_STATUS_MSG_NOROUTE_NoMachineAvailable = 0x7f06010b;
	public static final int IDS_STATUS_MSG_NOROUTE_NoServer = 0x7f060100;
	public static final int IDS_STATUS_MSG_NOROUTE_SessionLimit = 0x7f060101;
	public static final int IDS_STATUS_MSG_NOROUTE_SmartAccessDenied = 0x7f060102;
	public static final int IDS_STATUS_MSG_NOROUTE_TimeoutBlock = 0x7f060103;
	/**
	 * The seven IDS_UIEVENT_ fields fill 0x7f0601a6 to 0x7f0601ac. In value order they are
	 * CTRLEVENTS, STARTMENU_CENTER, APPSBAR, CHARMBAR, SWITCHAPP, MOVEMENU, SNAP.
	 */
	public static final int IDS_UIEVENT_APPSBAR = 0x7f0601a8;
	public static final int IDS_UIEVENT_CHARMBAR = 0x7f0601a9;
	public static final int IDS_UIEVENT_CTRLEVENTS = 0x7f0601a6;
	public static final int IDS_UIEVENT_MOVEMENU = 0x7f0601ab;
	public static final int IDS_UIEVENT_SNAP = 0x7f0601ac;
	public static final int IDS_UIEVENT_STARTMENU_CENTER = 0x7f0601a7;
	public static final int IDS_UIEVENT_SWITCHAPP = 0x7f0601aa;
	/**
	 * NewMajorVersion (0x7f0600f2) and errorMessage_PARTNER_NEW_MAJOR_VERSION (0x7f0601c5) are
	 * separate values, so code that compares against one does not react to the other.
	 */
	public static final int NewMajorVersion = 0x7f0600f2;
	/**
	 * Step n holds 0x7f06009c + (n - 1); for example, step 3 gives 0x9c + 2 = 0x9e. With
	 * single-digit step numbers, name order and value order agree.
	 */
	public static final int TutorialStep1Text = 0x7f06009c;
	public static final int TutorialStep2Text = 0x7f06009d;
	public static final int TutorialStep3Text = 0x7f06009e;
	public static final int TutorialStep4Text = 0x7f06009f;
	public static final int accName = 0x7f060099;
	/**
	 * The action_ fields other than action_SelectMachine fill 0x7f060193 to 0x7f06019b, while
	 * action_SelectMachine sits far away at 0x7f060123. Within the block, the BlockRemoteInput
	 * values run Block 0x195, Allow 0x196, MonitorOff 0x197, MonitorOn 0x198, which is not their
	 * listed order.
	 */
	public static final int action_BlockRemoteInput_Allow = 0x7f060196;
	public static final int action_BlockRemoteInput_Block = 0x7f060195;
	public static final int action_BlockRemoteInput_MonitorOff = 0x7f060197;
	public static final int action_BlockRemoteInput_MonitorOn = 0x7f060198;
	public static final int action_Caption = 0x7f060193;
	public static final int action_ChangeMonitor = 0x7f06019b;
	public static final int action_CtrlAltDel = 0x7f060199;
	public static final int action_RemoteReboot = 0x7f060194;
	public static final int action_SelectMachine = 0x7f060123;
	public static final int action_lock_computer = 0x7f06019a;
	/**
	 * app_name holds 0x7f060000, the lowest value in the class, with app_name_meeting right after
	 * it. app_name_quicksupport is not adjacent; it is at 0x7f0601bd.
	 */
	public static final int app_name = 0x7f060000;
	public static final int app_name_meeting = 0x7f060001;
	public static final int app_name_quicksupport = 0x7f0601bd;
	public static final int back = 0x7f0600b0;
	/**
	 * buddyAlias through buddyOffline fill 0x7f06011d to 0x7f060122 in the order Alias, Group,
	 * Password, Note, Online, Offline. buddyLoginText lies outside that run, at 0x7f060080.
	 */
	public static final int buddyAlias = 0x7f06011d;
	public static final int buddyGroup = 0x7f06011e;
	public static final int buddyLoginText = 0x7f060080;
	public static final int buddyNote = 0x7f060120;
	public static final int buddyOffline = 0x7f060122;
	public static final int buddyOnline = 0x7f060121;
	public static final int buddyPassword = 0x7f06011f;
	public static final int buttonConnect = 0x7f060079;
	public static final int cancel = 0x7f0600ab;
	public static final int clientDialogAbort = 0x7f060039;
	public static final int clientDialogQuit = 0x7f060038;
	public static final int close = 0x7f060192;
	public static final int closeConnection_Text = 0x7f06019c;
	/**
	 * The connect-named fields from 0x7f0600e2 (connect) to 0x7f0600eb (connectionClosed) form one
	 * run. connectNoConnection (0x78), connectBubbleText (0x7a) and connectingWaitForAccept (0x85)
	 * lie elsewhere, so a shared prefix does not imply adjacent values.
	 */
	public static final int connect = 0x7f0600e2;
	public static final int connectBubbleText = 0x7f06007a;
	public static final int connectFailedTimeout = 0x7f0600e7;
	public static final int connectFailedVersion = 0x7f0600ea;
	public static final int connectNoConnection = 0x7f060078;
	public static final int connected = 0x7f0600e8;
	public static final int connectfailed = 0x7f0600e6;
	public static final int connecting = 0x7f0600e5;
	public static final int connectingPleaseWait = 0x7f0600e9;
	public static final int connectingToKeepAlive = 0x7f0600e4;
	public static final int connectingWaitForAccept = 0x7f060085;
	public static final int connectionClosed = 0x7f0600eb;
	public static final int connectionOkStatusMessage = 0x7f0600e3;
	public static final int deleteHistory = 0x7f060077;
	public static final int details_newComputer = 0x7f06009b;
	public static final int details_newContact = 0x7f06009a;
	public static final int diaInternetLost = 0x7f060084;
	public static final int dialog_change_name_description = 0x7f060191;
	public static final int domain_registerPL = 0x7f0600b8;
	public static final int done = 0x7f0600b1;
	public static final int dyngateID = 0x7f06011c;
	public static final int enterGroupName = 0x7f06011a;
	/**
	 * Caption and text pairs are not consistently ordered. AndroidVersionTooOld has its caption at
	 * 0x1ca and text at 0x1cb, while ScreenshotFailure has its text at 0x1c7 and caption at 0x1c8.
	 * LoadingNativeScreenshotLibrary's caption (0x1c6) and text (0x1c9) are three apart, so
	 * neither "caption = text - 1" nor "+ 1" holds in general.
	 */
	public static final int errorMessage_AndroidVersionTooOld = 0x7f0601cb;
	public static final int errorMessage_AndroidVersionTooOld_Caption = 0x7f0601ca;
	public static final int errorMessage_CrashMessageCaption = 0x7f0600c3;
	public static final int errorMessage_CrashMessageText = 0x7f0600c4;
	public static final int errorMessage_InternalAndroidError = 0x7f0600c5;
	public static final int errorMessage_LoadingNativeScreenshotLibrary = 0x7f0601c9;
	public static final int errorMessage_LoadingNativeScreenshotLibrary_Caption = 0x7f0601c6;
	public static final int errorMessage_NoStorageAvailableText = 0x7f0600c2;
	public static final int errorMessage_NoStorageAvailableTitle = 0x7f0600c1;
	public static final int errorMessage_PARTNER_NEW_MAJOR_VERSION = 0x7f0601c5;
	public static final int errorMessage_QSPermissionDenied = 0x7f0601cd;
	public static final int errorMessage_QSPermissionDenied_Caption = 0x7f0601cc;
	public static final int errorMessage_QSSignatureMismatch = 0x7f0601cf;
	public static final int errorMessage_QSSignatureMismatch_Caption = 0x7f0601ce;
	public static final int errorMessage_ScreenshotFailure = 0x7f0601c7;
	public static final int errorMessage_ScreenshotFailure_Caption = 0x7f0601c8;
	public static final int errorMessage_TcpReconnectFailed = 0x7f0600c7;
	public static final int errorMessage_UNSUPPORTED_CONNECTION_TYPE = 0x7f0601c4;
	public static final int errorMessage_UdpReceiveTimeout = 0x7f0600c6;
	/**
	 * The eight errorMessage_connect_ fields fill 0x7f0600c8 to 0x7f0600cf. ERROR_CONNECT_PENDING
	 * is lowest and ERROR_AUTHENTIFICATION is highest.
	 */
	public static final int errorMessage_connect_ACTION_CONNECT_ABORT = 0x7f0600cc;
	public static final int errorMessage_connect_ERROR_AUTHENTIFICATION = 0x7f0600cf;
	public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED = 0x7f0600cd;
	public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT = 0x7f0600ce;
	public static final int errorMessage_connect_ERROR_CONNECT_PENDING = 0x7f0600c8;
	public static final int errorMessage_connect_ERROR_MASTER_RESPONSE = 0x7f0600c9;
	public static final int errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID = 0x7f0600ca;
	public static final int errorMessage_connect_MEETING_OVER = 0x7f0600cb;
	public static final int featureNotSupported = 0x7f0600d9;
	/**
	 * The 59 filetransfer_ fields lie between 0x7f06003a and 0x7f060076, a span of 61 values. The
	 * other two slots belong to 'of' (0x5e) and were_copied_successfully (0x5f), so a range test
	 * on those bounds also matches those two fields.
	 */
	public static final int filetransfer_access_confirm = 0x7f060076;
	public static final int filetransfer_access_denied = 0x7f060075;
	public static final int filetransfer_bubble_clip = 0x7f060054;
	public static final int filetransfer_bubble_to_local = 0x7f060053;
	public static final int filetransfer_bubble_to_remote = 0x7f060052;
	public static final int filetransfer_button_show_remote = 0x7f06006c;
	public static final int filetransfer_clip_clear_selection = 0x7f060048;
	public static final int filetransfer_clip_download_selection = 0x7f060049;
	public static final int filetransfer_context_delete = 0x7f060047;
	public static final int filetransfer_context_rename = 0x7f060046;
	public static final int filetransfer_createfolder_cant = 0x7f060043;
	public static final int filetransfer_delete_cant = 0x7f060041;
	public static final int filetransfer_delete_dialog_body = 0x7f060040;
	public static final int filetransfer_delete_dialog_header = 0x7f06003f;
	public static final int filetransfer_dialog_close_session_text = 0x7f06006b;
	public static final int filetransfer_dialog_file_exists_header = 0x7f060068;
	public static final int filetransfer_dialog_file_exists_override = 0x7f060069;
	public static final int filetransfer_dialog_file_exists_skip = 0x7f06006a;
	public static final int filetransfer_dropdown_switch_to_local = 0x7f06004c;
	public static final int filetransfer_dropdown_switch_to_remote = 0x7f06004d;
	public static final int filetransfer_error_create_dir_failed = 0x7f060061;
	public static final int filetransfer_error_drop_root = 0x7f060066;
	public static final int filetransfer_error_filesystem = 0x7f060062;
	public static final int filetransfer_error_opdenied = 0x7f060060;
	public static final int filetransfer_error_sdcard_lost = 0x7f060067;
	public static final int filetransfer_error_writing = 0x7f060063;
	public static final int filetransfer_errordialog_inet_lost = 0x7f060065;
	public static final int filetransfer_errordialog_partner_cancel = 0x7f060064;
	public static final int filetransfer_external_storage = 0x7f06005d;
	public static final int filetransfer_files_of = 0x7f060050;
	public static final int filetransfer_files_of_android = 0x7f060051;
	public static final int filetransfer_load_title = 0x7f06004a;
	public static final int filetransfer_login_bubble = 0x7f06006d;
	public static final int filetransfer_login_text = 0x7f06004f;
	public static final int filetransfer_login_title = 0x7f06004b;
	public static final int filetransfer_menu_disconnect = 0x7f060045;
	public static final int filetransfer_menu_newfolder = 0x7f060044;
	public static final int filetransfer_my_desktop = 0x7f06005a;
	public static final int filetransfer_my_documents = 0x7f06005b;
	public static final int filetransfer_my_downloads = 0x7f060056;
	public static final int filetransfer_my_movies = 0x7f060057;
	public static final int filetransfer_my_music = 0x7f060055;
	public static final int filetransfer_my_network = 0x7f06005c;
	public static final int filetransfer_my_photos = 0x7f060059;
	public static final int filetransfer_my_pictures = 0x7f060058;
	public static final int filetransfer_noactfound = 0x7f06003b;
	public static final int filetransfer_rename_cant = 0x7f060042;
	public static final int filetransfer_rename_dialog_header = 0x7f06003e;
	public static final int filetransfer_session_abort = 0x7f060074;
	public static final int filetransfer_session_err_fserror = 0x7f060070;
	public static final int filetransfer_session_err_getdir = 0x7f06006e;
	public static final int filetransfer_session_err_getdiraccess = 0x7f060072;
	public static final int filetransfer_session_err_invalsession = 0x7f06006f;
	public static final int filetransfer_session_err_other = 0x7f060073;
	public static final int filetransfer_session_err_servererror = 0x7f060071;
	public static final int filetransfer_spinner_loading = 0x7f06004e;
	public static final int filetransfer_switch_to_local = 0x7f06003d;
	public static final int filetransfer_switch_to_remote = 0x7f06003c;
	public static final int filetransfer_title = 0x7f06003a;
	public static final int groups = 0x7f0600b4;
	public static final int helpMultitouch = 0x7f0601ba;
	public static final int helpSingletouch = 0x7f0601bb;
	public static final int license = 0x7f0600ae;
	/**
	 * The thirteen license_ fields fill 0x7f06017b to 0x7f060187, from license_Free up to
	 * license_Channel_String_P. The plain 'license' field is not part of this run; it holds
	 * 0x7f0600ae.
	 */
	public static final int license_Business = 0x7f060180;
	public static final int license_Channel_String_P = 0x7f060187;
	public static final int license_Channel_String_S = 0x7f060186;
	public static final int license_Corporate = 0x7f060183;
	public static final int license_Enterprise = 0x7f060181;
	public static final int license_Free = 0x7f06017b;
	public static final int license_FreeReg = 0x7f06017d;
	public static final int license_Host = 0x7f06017e;
	public static final int license_Premium = 0x7f060182;
	public static final int license_SB = 0x7f06017f;
	public static final int license_Trial = 0x7f06017c;
	public static final int license_server_Enterprise = 0x7f060185;
	public static final int license_server_trial = 0x7f060184;
	public static final int loginKeepSignedIn = 0x7f060083;
	public static final int loginNoConnection = 0x7f060082;
	public static final int login_title = 0x7f06007e;
	public static final int login_user_hint = 0x7f06007f;
	public static final int mail_feedback_content = 0x7f06018a;
	public static final int mail_feedback_receiver = 0x7f060189;
	public static final int mail_feedback_subject = 0x7f060188;
	/**
	 * meeting_ fields are spread over several separate runs: 0x7f060004 to 0x7f060021 (mixed with
	 * other fields), 0x7f0600ba to 0x7f0600bc, 0x7f06018b to 0x7f060190, and the single value
	 * 0x7f0601bc. No single range covers them all.
	 */
	public static final int meeting_all = 0x7f06018d;
	public static final int meeting_all_organizers = 0x7f06018e;
	public static final int meeting_dialog_askrecord_body = 0x7f060021;
	public static final int meeting_dialog_askrecord_header = 0x7f060020;
	public static final int meeting_domain_teamviewer = 0x7f06000e;
	public static final int meeting_fragment_login_button_connect = 0x7f060004;
	public static final int meeting_fragment_login_button_connect_hint = 0x7f060005;
	public static final int meeting_fragment_login_description_meeting_id = 0x7f060006;
	public static final int meeting_help_multitouch = 0x7f0601bc;
	public static final int meeting_instant_meeting = 0x7f06000f;
	public static final int meeting_main_activity_button_link = 0x7f060009;
	public static final int meeting_main_activity_button_more = 0x7f060007;
	public static final int meeting_main_activity_button_settings = 0x7f060008;
	public static final int meeting_main_activity_connecting_to_meeting = 0x7f06000d;
	public static final int meeting_main_activity_description_meeting_info = 0x7f06000b;
	public static final int meeting_main_activity_description_text = 0x7f06000a;
	public static final int meeting_meetinginfo_conference_how_to_desc = 0x7f060011;
	public static final int meeting_meetinginfo_organized_by = 0x7f060010;
	public static final int meeting_message_license_limit_participants_declined = 0x7f0600bb;
	public static final int meeting_message_license_limit_participants_kicked = 0x7f0600ba;
	public static final int meeting_message_license_participant_limit_reached = 0x7f0600bc;
	public static final int meeting_participant = 0x7f06018b;
	public static final int meeting_role_organizer = 0x7f060190;
	public static final int meeting_role_presenter = 0x7f06018f;
	public static final int meeting_session_description_meeting_info = 0x7f06000c;
	public static final int meeting_widget_chat_send_to = 0x7f060016;
	public static final int meeting_widget_name_audio = 0x7f060015;
	public static final int meeting_widget_name_chat = 0x7f060014;
	public static final int meeting_widget_name_conference_call = 0x7f060013;
	public static final int meeting_widget_name_sessionlist = 0x7f060012;
	public static final int meeting_widget_name_whiteboard = 0x7f060018;
	public static final int meeting_widget_whiteboard_colors = 0x7f06001d;
	public static final int meeting_widget_whiteboard_control = 0x7f060019;
	public static final int meeting_widget_whiteboard_fontsize = 0x7f06001f;
	public static final int meeting_widget_whiteboard_make_input = 0x7f06001a;
	public static final int meeting_widget_whiteboard_size = 0x7f06001e;
	public static final int meeting_widget_whiteboard_tools = 0x7f06001c;
	public static final int meeting_widget_whiteboard_use_pen = 0x7f06001b;
	public static final int meeting_you = 0x7f06018c;
	public static final int menuSave = 0x7f060095;
	public static final int message_RemoteRebootConfirmation = 0x7f0600c0;
	public static final int message_RemoteRebootConfirmation_Title = 0x7f0600bf;
	public static final int message_TcpReconnectStarted = 0x7f0600be;
	public static final int message_TcpReconnectStarted_Title = 0x7f0600bd;
	public static final int monitor = 0x7f0600b2;
	public static final int navigation_buddylist = 0x7f0600a5;
	public static final int navigation_buddylist_phone = 0x7f0600a6;
	public static final int navigation_connect = 0x7f0600a4;
	public static final int navigation_filetransfer = 0x7f0600a7;
	public static final int newGroup = 0x7f06011b;
	public static final int next = 0x7f0601af;
	public static final int no = 0x7f0600ad;
	public static final int noteRegister = 0x7f060081;
	public static final int notificationtext_1min_left = 0x7f0600a1;
	public static final int notificationtext_still_connected = 0x7f0600a3;
	public static final int of = 0x7f06005e;
	public static final int ok = 0x7f0600aa;
	public static final int options = 0x7f0600df;
	public static final int options_Advanced = 0x7f060157;
	public static final int options_Automatic = 0x7f060148;
	public static final int options_ConnectionClearLog = 0x7f06016b;
	public static final int options_ConnectionClearLogText = 0x7f06016c;
	public static final int options_ConnectionInfo = 0x7f060175;
	public static final int options_ConnectionLogEmailText = 0x7f06016e;
	public static final int options_ConnectionLogSubject = 0x7f06016d;
	public static final int options_ConnectionType = 0x7f060176;
	public static final int options_Control = 0x7f060150;
	public static final int options_Copyright = 0x7f0600a8;
	public static final int options_CrashLogDefaultReceiver = 0x7f060167;
	public static final int options_CrashLogDefaultSubject = 0x7f060168;
	public static final int options_CrashLogDefaultText = 0x7f060169;
	public static final int options_EnableUDP = 0x7f06014c;
	public static final int options_EnableUDPDesc = 0x7f06014d;
	public static final int options_EventClearLog = 0x7f060162;
	public static final int options_EventClearLogText = 0x7f060163;
	public static final int options_EventLog = 0x7f06015f;
	public static final int options_EventLogDefaultReceiver = 0x7f060164;
	public static final int options_EventLogDefaultSubject = 0x7f060165;
	public static final int options_EventLogDesc = 0x7f060160;
	public static final int options_EventLogEmailText = 0x7f060166;
	public static final int options_EventLogLevel = 0x7f060161;
	public static final int options_EventLogTitleLogLevel = 0x7f06016a;
	public static final int options_General = 0x7f060143;
	public static final int options_Help = 0x7f060151;
	public static final int options_HelpDesc = 0x7f060152;
	public static final int options_HelpOnStart = 0x7f060153;
	public static final int options_HelpOnStartDesc = 0x7f060154;
	public static final int options_InputMethod = 0x7f060158;
	public static final int options_InputMethodMouse = 0x7f060159;
	public static final int options_InputMethodTouch = 0x7f06015a;
	public static final int options_LegalInfo = 0x7f060174;
	public static final int options_LicenseEnterKeyCaption = 0x7f060179;
	public static final int options_Loggin = 0x7f06015e;
	public static final int options_OptimizeQuality = 0x7f060149;
	public static final int options_OptimizeSpeed = 0x7f06014a;
	public static final int options_PartnerID = 0x7f060177;
	public static final int options_PreferredResolution = 0x7f06015b;
	public static final int options_PreferredResolutionBestFit = 0x7f06015d;
	public static final int options_PreferredResolutionDontChange = 0x7f06015c;
	public static final int options_Quality = 0x7f060147;
	public static final int options_QualitySettings = 0x7f060156;
	public static final int options_RememberHistoryPasswords = 0x7f06014f;
	public static final int options_RemoveWallpaper = 0x7f06014b;
	public static final int options_Security = 0x7f06014e;
	public static final int options_SessionDuration = 0x7f060178;
	public static final int options_ShowConnectionlog = 0x7f060170;
	public static final int options_ShowEventlog = 0x7f06016f;
	public static final int options_ShowRemoteCursor = 0x7f060172;
	public static final int options_ShowSessionInfo = 0x7f060171;
	public static final int options_StaticPasswordCaption = 0x7f0601e8;
	public static final int options_StaticPasswordSummary = 0x7f0601e9;
	public static final int options_Tutorial = 0x7f060155;
	/**
	 * The six password-related options_ fields hold 0x7f0601e4 to 0x7f0601e9, the highest values
	 * in the class. Nothing here uses 0x7f0601ea or above.
	 */
	public static final int options_UseDynamicPassword = 0x7f0601e4;
	public static final int options_UseDynamicPasswordDesc = 0x7f0601e5;
	public static final int options_UseStaticPassword = 0x7f0601e6;
	public static final int options_UseStaticPasswordDesc = 0x7f0601e7;
	public static final int options_Version = 0x7f060146;
	public static final int options_VersionInfo = 0x7f060173;
	public static final int options_VersionInfoDesc = 0x7f060145;
	public static final int options_VersionInformation = 0x7f060144;
	public static final int options_meeting_name = 0x7f060002;
	public static final int options_meeting_name_default_value = 0x7f06017a;
	public static final int options_meeting_name_desc = 0x7f060003;
	/**
	 * The fifteen partner_ fields fill 0x7f060086 to 0x7f060094 without a gap. Each '_machine'
	 * variant is two above its plain form; for example, deleteBuddyHeader 0x86 pairs with
	 * deleteBuddyHeader_machine 0x88.
	 */
	public static final int partner_context_menu_delete = 0x7f060091;
	public static final int partner_context_menu_delete_machine = 0x7f060093;
	public static final int partner_context_menu_properties = 0x7f060090;
	public static final int partner_context_menu_properties_machine = 0x7f060092;
	public static final int partner_context_menu_remoteConfirm = 0x7f06008f;
	public static final int partner_context_menu_remoteUsingPW = 0x7f06008e;
	public static final int partner_dialog_deleteBuddyBody = 0x7f060087;
	public static final int partner_dialog_deleteBuddyBody_machine = 0x7f060089;
	public static final int partner_dialog_deleteBuddyHeader = 0x7f060086;
	public static final int partner_dialog_deleteBuddyHeader_machine = 0x7f060088;
	public static final int partner_dialog_deleteGroupBody = 0x7f06008b;
	public static final int partner_dialog_deleteGroupHeader = 0x7f06008a;
	public static final int partner_menu_delete_group = 0x7f06008d;
	public static final int partner_menu_rename_group = 0x7f06008c;
	public static final int partner_no_items = 0x7f060094;
	public static final int passwordHeader = 0x7f06007c;
	public static final int passwordHint = 0x7f0600e1;
	public static final int passwordText = 0x7f06007d;
	public static final int plAccountPasswordHint = 0x7f060119;
	public static final int popupSaveChanges = 0x7f060097;
	public static final int popupSaveChangesHead = 0x7f060096;
	public static final int presentaionDisabledByPartner = 0x7f060115;
	public static final int protocolNegotiationFailed = 0x7f0600ec;
	/**
	 * qs_ fields form two runs, 0x7f0601be to 0x7f0601c3 and 0x7f0601d2 to 0x7f0601e3. The
	 * errorMessage_ captions and texts and two ActivityNotFoundException fields occupy the values
	 * between them.
	 */
	public static final int qs_actionbarTitle = 0x7f0601be;
	public static final int qs_allow = 0x7f0601c1;
	public static final int qs_buttonDisconnect = 0x7f0601da;
	public static final int qs_buttonSendID = 0x7f0601db;
	public static final int qs_contactSupport = 0x7f0601c3;
	public static final int qs_continue = 0x7f0601c0;
	public static final int qs_deny = 0x7f0601c2;
	public static final int qs_dyngateBubbleText = 0x7f0601e0;
	public static final int qs_dyngateIDLabel = 0x7f0601d5;
	public static final int qs_exitApp = 0x7f0601bf;
	public static final int qs_incomingConnectionMessage = 0x7f0601d2;
	public static final int qs_incomingConnectionTitle = 0x7f0601d3;
	public static final int qs_menuOptions = 0x7f0601e3;
	public static final int qs_menuShowLogFile = 0x7f0601e1;
	public static final int qs_menuShowVersionInfo = 0x7f0601e2;
	public static final int qs_notification_connect_text = 0x7f0601d7;
	public static final int qs_notification_connect_ticker = 0x7f0601d8;
	public static final int qs_notification_disconnect_text = 0x7f0601d9;
	public static final int qs_notification_title = 0x7f0601d4;
	public static final int qs_passwordLabel = 0x7f0601d6;
	public static final int qs_sendIDChooser = 0x7f0601dc;
	public static final int qs_sendIDMessageBody = 0x7f0601de;
	public static final int qs_sendIDMessageSubject = 0x7f0601dd;
	public static final int qs_sendIDMessage_ActivityNotFoundException = 0x7f0601df;
	public static final int register = 0x7f060116;
	/**
	 * The remoteControl fields fill 0x7f06019d to 0x7f0601a3. viewScreenWasDenied (0x1a4) and
	 * waitForViewScreen (0x1a5) follow directly after.
	 */
	public static final int remoteControlDisableRemoteInputAllowed = 0x7f0601a2;
	public static final int remoteControlDisableRemoteInputDenied = 0x7f0601a3;
	public static final int remoteControlPermanentlyDenied = 0x7f0601a1;
	public static final int remoteControlTVAllowed = 0x7f0601a0;
	public static final int remoteControlTVDenied = 0x7f06019f;
	public static final int remoteControlWasAllowed = 0x7f06019d;
	public static final int remoteControlWasDenied = 0x7f06019e;
	public static final int resolution = 0x7f0600b3;
	public static final int send = 0x7f0600b5;
	public static final int sendEmail_ActivityNotFoundException = 0x7f0601d0;
	public static final int send_feedback = 0x7f0600b6;
	public static final int signIn = 0x7f060117;
	public static final int signOut = 0x7f060118;
	/**
	 * The five supportedFeatureMessage_ fields fill 0x7f0600da to 0x7f0600de. featureNotSupported
	 * sits just below them at 0x7f0600d9.
	 */
	public static final int supportedFeatureMessage_NoBlockInput = 0x7f0600dc;
	public static final int supportedFeatureMessage_NoRemoteReboot = 0x7f0600da;
	public static final int supportedFeatureMessage_NoRemoveWallpaper = 0x7f0600dd;
	public static final int supportedFeatureMessage_NoSAS = 0x7f0600db;
	public static final int supportedFeatureMessage_NoScreenResChange = 0x7f0600de;
	public static final int teamViewerID = 0x7f0600af;
	public static final int teamViewerIDHint = 0x7f0600e0;
	public static final int teamviewer = 0x7f0600a9;
	public static final int testconnection_bubble = 0x7f06007b;
	/**
	 * Each tickertext_ value is one below the matching notificationtext_ value: 1min_left is 0xa0
	 * and 0xa1, and still_connected is 0xa2 and 0xa3.
	 */
	public static final int tickertext_1min_left = 0x7f0600a0;
	public static final int tickertext_still_connected = 0x7f0600a2;
	public static final int to = 0x7f0600b7;
	public static final int toastSavingFailed = 0x7f060098;
	public static final int url_tvconsoleCommentSession = 0x7f0600b9;
	public static final int viewScreenWasDenied = 0x7f0601a4;
	public static final int waitForViewScreen = 0x7f0601a5;
	/**
	 * The nine warningMessage_ fields fill 0x7f0600d0 to 0x7f0600d8. LowOnMemoryInMeetingSession
	 * is lowest and MaxTextureSizeMeetingMessage is highest.
	 */
	public static final int warningMessage_LowOnCaption = 0x7f0600d3;
	public static final int warningMessage_LowOnMemory = 0x7f0600d2;
	public static final int warningMessage_LowOnMemoryInMeetingSession = 0x7f0600d0;
	public static final int warningMessage_LowOnMemoryInRemoteControlSession = 0x7f0600d1;
	public static final int warningMessage_MaxTextureSizeMeetingMessage = 0x7f0600d8;
	public static final int warningMessage_MaxTextureSizeRemoteControlAnswerNegative = 0x7f0600d6;
	public static final int warningMessage_MaxTextureSizeRemoteControlAnswerPositive = 0x7f0600d7;
	public static final int warningMessage_MaxTextureSizeRemoteControlMessage = 0x7f0600d5;
	public static final int warningMessage_MaxTextureSizeRemoteControlTitle = 0x7f0600d4;
	public static final int were_copied_successfully = 0x7f06005f;
	/**
	 * The four widget_audio_ fields fill 0x7f060034 to 0x7f060037, directly after the conference
	 * country names end at 0x33.
	 */
	public static final int widget_audio_microphone_muted = 0x7f060034;
	public static final int widget_audio_microphone_recording = 0x7f060035;
	public static final int widget_audio_playback_paused = 0x7f060036;
	public static final int widget_audio_playback_playing = 0x7f060037;
	/**
	 * This field sits at 0x7f060017, between meeting_widget_chat_send_to (0x16) and
	 * meeting_widget_name_whiteboard (0x18), even though its prefix differs from both.
	 */
	public static final int widget_chat_text_hint_entertext_field = 0x7f060017;
	/**
	 * The fifteen country-name fields fill 0x7f060025 to 0x7f060033. UK_code44 and US_code1 are
	 * listed first only because uppercase letters sort first, yet they hold 0x31 and 0x32. By
	 * value, netherlands (0x29) comes before ireland (0x2a).
	 */
	public static final int widget_conference_country_name_UK_code44 = 0x7f060031;
	public static final int widget_conference_country_name_US_code1 = 0x7f060032;
	public static final int widget_conference_country_name_austria = 0x7f060025;
	public static final int widget_conference_country_name_belgium = 0x7f060026;
	public static final int widget_conference_country_name_france = 0x7f060027;
	public static final int widget_conference_country_name_germany = 0x7f060028;
	public static final int widget_conference_country_name_ireland = 0x7f06002a;
	public static final int widget_conference_country_name_italy = 0x7f06002b;
	public static final int widget_conference_country_name_netherlands = 0x7f060029;
	public static final int widget_conference_country_name_other = 0x7f060033;
	public static final int widget_conference_country_name_poland = 0x7f06002c;
	public static final int widget_conference_country_name_skypeout = 0x7f06002d;
	public static final int widget_conference_country_name_spain = 0x7f06002e;
	public static final int widget_conference_country_name_sweden = 0x7f06002f;
	public static final int widget_conference_country_name_switzerland = 0x7f060030;
	/**
	 * The three conference text fields hold please_dial 0x22, conference_pin 0x23 and
	 * no_conference_setup 0x24. They sit just below the country names that start at 0x25.
	 */
	public static final int widget_conference_text_conference_pin = 0x7f060023;
	public static final int widget_conference_text_no_conference_setup = 0x7f060024;
	public static final int widget_conference_text_please_dial = 0x7f060022;
	/**
	 * ok, cancel, yes and no fill 0x7f0600aa to 0x7f0600ad in that value order, so yes (0xac) is
	 * two above ok and one below no.
	 */
	public static final int yes = 0x7f0600ac;
}
