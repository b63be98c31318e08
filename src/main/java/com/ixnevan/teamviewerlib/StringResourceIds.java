/*
 * Holds a flat table of named int constants, grouped by name prefix into areas such as connection
 * status, licensing, file transfer, meetings, options and warnings. The fields come in two kinds
 * that look alike to callers. Fields with an initializer are compile-time constants, which javac
 * copies into every class that reads them. Blank finals get their value from the single static
 * block at the end, and callers read them from this class at run time. The class declares no
 * methods, so its only run-time work is that static block, which runs once when the class is
 * initialized.
 */
package com.ixnevan.teamviewerlib;

/**
 * Final, so it cannot be subclassed. Fields are declared in case-sensitive name order, with
 * uppercase names before lowercase ones (ActivityNotFoundException, then IDS_..., then accName).
 * Declaration order therefore says nothing about numeric order: values from one feature are spread
 * across the list, and neighbouring values can belong to unrelated names.
 */
public final class StringResourceIds
{
  /**
   * Despite its exception-like name this is only an int constant, 2131100113. It differs from
   * sendEmail_ActivityNotFoundException (2131100112) and
   * qs_sendIDMessage_ActivityNotFoundException (2131100127), so the three names cannot be swapped
   * for one another.
   */
  public static final int ActivityNotFoundException = 2131100113;
  /**
   * DemoInfoText (2131100077) and DemoInfo5 (2131100078) are adjacent values even though they are
   * declared in the opposite order. The sort is by character, and '5' sorts before 'T'.
   */
  public static final int DemoInfo5 = 2131100078;
  public static final int DemoInfoText = 2131100077;
  /**
   * First of the blank finals; its value, 2131099924, comes from the static block. javac rejects
   * the class if any blank final is left unassigned at the end of that block or is assigned twice.
   * Adding a field here without an initializer therefore also requires exactly one assignment
   * below. Unlike the initialized fields, this one is not a constant expression, so it cannot be
   * used as a switch case label.
   */
  public static final int IDS_AUTH_RETRY;
  public static final int IDS_AUTH_RETRY_DYN_OR_FIXED_PWD;
  public static final int IDS_AUTH_RETRY_PRES_PWD;
  /**
   * The BUDDY_SERVERERROR fields are declared in text order (1, 10, 11 ... 19, 2, 20 ...) but
   * numbered in suffix order. For example, _1 is 2131099940, _2 is 2131099941, _9 is 2131099948
   * and _10 is 2131099949. The value is therefore 2131099939 plus the suffix, up to _30.
   */
  public static final int IDS_BUDDY_SERVERERROR_1;
  public static final int IDS_BUDDY_SERVERERROR_10;
  public static final int IDS_BUDDY_SERVERERROR_11;
  public static final int IDS_BUDDY_SERVERERROR_12;
  public static final int IDS_BUDDY_SERVERERROR_13;
  public static final int IDS_BUDDY_SERVERERROR_14;
  public static final int IDS_BUDDY_SERVERERROR_15;
  public static final int IDS_BUDDY_SERVERERROR_16;
  public static final int IDS_BUDDY_SERVERERROR_17;
  public static final int IDS_BUDDY_SERVERERROR_18;
  public static final int IDS_BUDDY_SERVERERROR_19;
  public static final int IDS_BUDDY_SERVERERROR_2;
  public static final int IDS_BUDDY_SERVERERROR_20;
  public static final int IDS_BUDDY_SERVERERROR_21;
  public static final int IDS_BUDDY_SERVERERROR_22;
  public static final int IDS_BUDDY_SERVERERROR_23;
  public static final int IDS_BUDDY_SERVERERROR_24;
  public static final int IDS_BUDDY_SERVERERROR_25;
  public static final int IDS_BUDDY_SERVERERROR_26;
  public static final int IDS_BUDDY_SERVERERROR_27;
  public static final int IDS_BUDDY_SERVERERROR_28;
  public static final int IDS_BUDDY_SERVERERROR_29;
  public static final int IDS_BUDDY_SERVERERROR_3;
  public static final int IDS_BUDDY_SERVERERROR_30;
  /**
   * Breaks the suffix-plus-base pattern: _30 is 2131099969 and _32 is the very next value,
   * 2131099970. Any arithmetic that turns a suffix into a value would be off by one here.
   */
  public static final int IDS_BUDDY_SERVERERROR_32;
  public static final int IDS_BUDDY_SERVERERROR_4;
  public static final int IDS_BUDDY_SERVERERROR_5;
  public static final int IDS_BUDDY_SERVERERROR_6;
  public static final int IDS_BUDDY_SERVERERROR_7;
  public static final int IDS_BUDDY_SERVERERROR_8;
  public static final int IDS_BUDDY_SERVERERROR_9;
  /**
   * TITLE (2131099885), DETECTED (2131099886) and SUSPECTED (2131099887) are inline constants. The
   * next two values, IDS_NONCOMMERCIAL_TITLE (2131099888) and IDS_NONCOMMERCIAL (2131099889), are
   * blank finals set in the static block. A contiguous run of values can therefore mix both kinds.
   */
  public static final int IDS_COMMERCIAL_DETECTED = 2131099886;
  public static final int IDS_COMMERCIAL_SUSPECTED = 2131099887;
  public static final int IDS_COMMERCIAL_TITLE = 2131099885;
  /**
   * The license activation messages occupy one unbroken run, all inline. CONNECTION_ERROR is
   * 2131100080, then WRONGVERSION, INVALID, EXPIREDCLIENT, EXPIRED and SAMEID, then ACTIVATED_OK
   * at 2131100086, ACTIVATED_OK_SHOW_MOVES at 2131100087, MOVE at 2131100088 and MOVE_CAPTION at
   * 2131100089. Because they are constant expressions, they can serve as switch case labels.
   */
  public static final int IDS_LICENSE_ACTIVATED_OK = 2131100086;
  public static final int IDS_LICENSE_ACTIVATED_OK_SHOW_MOVES = 2131100087;
  public static final int IDS_LICENSE_ACTIVATE_CONNECTION_ERROR = 2131100080;
  public static final int IDS_LICENSE_ACTIVATE_EXPIRED = 2131100084;
  public static final int IDS_LICENSE_ACTIVATE_EXPIREDCLIENT = 2131100083;
  public static final int IDS_LICENSE_ACTIVATE_INVALID = 2131100082;
  public static final int IDS_LICENSE_ACTIVATE_MOVE = 2131100088;
  public static final int IDS_LICENSE_ACTIVATE_MOVE_CAPTION = 2131100089;
  public static final int IDS_LICENSE_ACTIVATE_SAMEID = 2131100085;
  public static final int IDS_LICENSE_ACTIVATE_WRONGVERSION = 2131100081;
  /**
   * This and every IDS_STATUS field below are blank finals. A switch statement that uses any of
   * them as a case label does not compile, while the inline IDS_LICENSE constants above do work
   * there.
   */
  public static final int IDS_NONCOMMERCIAL;
  public static final int IDS_NONCOMMERCIAL_TITLE;
  public static final int IDS_QUICK_ACCESS_REJECTED;
  /**
   * Authentication status values lie between 2131099891 (BLOCKED) and 2131099897
   * (AUTHENTICATIONREJECTED), in an order unrelated to the names. For example, BLACKLISTED is
   * 2131099894 and INCOMPATIBLE is 2131099895.
   */
  public static final int IDS_STATUS_AUTHENTICATIONREJECTED;
  public static final int IDS_STATUS_AUTHENTICATION_BLACKLISTED;
  public static final int IDS_STATUS_AUTHENTICATION_BLOCKED;
  public static final int IDS_STATUS_AUTHENTICATION_NOINCOMING;
  public static final int IDS_STATUS_AUTHENTICATION_NOLANCONNECTION;
  public static final int IDS_STATUS_ConnectMasterError;
  public static final int IDS_STATUS_ConnectNoRoute;
  public static final int IDS_STATUS_ConnectToMasterFailed;
  public static final int IDS_STATUS_ConnectToOwnID;
  public static final int IDS_STATUS_INCOMPATIBLE;
  /**
   * The NOROUTE values fill 2131099898 (KeepAliveLost) to 2131099917 (CommercialUse). The four
   * IDS_STATUS_Connect... fields continue the run at 2131099918 to 2131099921, and
   * IDS_AUTH_RETRY_PRES_PWD follows at 2131099922.
   */
  public static final int IDS_STATUS_MSG_NOROUTE_CommercialUse;
  public static final int IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined;
  public static final int IDS_STATUS_MSG_NOROUTE_ControlIDNotFound;
  public static final int IDS_STATUS_MSG_NOROUTE_DenyIncoming;
  public static final int IDS_STATUS_MSG_NOROUTE_ExcessiveUse;
  public static final int IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse;
  public static final int IDS_STATUS_MSG_NOROUTE_IdNotFound;
  public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveInactive;
  public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveLost;
  public static final int IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout;
  public static final int IDS_STATUS_MSG_NOROUTE_LicenseBlocked;
  public static final int IDS_STATUS_MSG_NOROUTE_LicenseExpired;
  public static final int IDS_STATUS_MSG_NOROUTE_LoggedOut;
  public static final int IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion;
  public static final int IDS_STATUS_MSG_NOROUTE_NoControlSupport;
  public static final int IDS_STATUS_MSG_NOROUTE_NoMachineAvailable;
  public static final int IDS_STATUS_MSG_NOROUTE_NoServer;
  public static final int IDS_STATUS_MSG_NOROUTE_SessionLimit;
  public static final int IDS_STATUS_MSG_NOROUTE_SmartAccessDenied;
  public static final int IDS_STATUS_MSG_NOROUTE_TimeoutBlock;
  /**
   * The UIEVENT values run 2131100070 to 2131100076 in the order CTRLEVENTS, STARTMENU_CENTER,
   * APPSBAR, CHARMBAR, SWITCHAPP, MOVEMENU, SNAP. This is not the alphabetical order of their
   * declarations.
   */
  public static final int IDS_UIEVENT_APPSBAR = 2131100072;
  public static final int IDS_UIEVENT_CHARMBAR = 2131100073;
  public static final int IDS_UIEVENT_CTRLEVENTS = 2131100070;
  public static final int IDS_UIEVENT_MOVEMENU = 2131100075;
  public static final int IDS_UIEVENT_SNAP = 2131100076;
  public static final int IDS_UIEVENT_STARTMENU_CENTER = 2131100071;
  public static final int IDS_UIEVENT_SWITCHAPP = 2131100074;
  /**
   * Blank final with value 2131099890, placed between IDS_NONCOMMERCIAL (2131099889) and
   * IDS_STATUS_AUTHENTICATION_BLOCKED (2131099891). It is a different value from
   * errorMessage_PARTNER_NEW_MAJOR_VERSION (2131100101).
   */
  public static final int NewMajorVersion;
  /**
   * The four tutorial steps are consecutive in step order, 2131099804 to 2131099807. No code in
   * this class relies on that spacing.
   */
  public static final int TutorialStep1Text = 2131099804;
  public static final int TutorialStep2Text = 2131099805;
  public static final int TutorialStep3Text = 2131099806;
  public static final int TutorialStep4Text = 2131099807;
  public static final int accName = 2131099801;
  /**
   * The action values run 2131100051 (action_Caption) to 2131100059 (action_ChangeMonitor),
   * ordered Caption, RemoteReboot, Block, Allow, MonitorOff, MonitorOn, CtrlAltDel, lock_computer,
   * ChangeMonitor. action_SelectMachine sits outside this run at 2131099939.
   */
  public static final int action_BlockRemoteInput_Allow = 2131100054;
  public static final int action_BlockRemoteInput_Block = 2131100053;
  public static final int action_BlockRemoteInput_MonitorOff = 2131100055;
  public static final int action_BlockRemoteInput_MonitorOn = 2131100056;
  public static final int action_Caption = 2131100051;
  public static final int action_ChangeMonitor = 2131100059;
  public static final int action_CtrlAltDel = 2131100057;
  public static final int action_RemoteReboot = 2131100052;
  public static final int action_SelectMachine = 2131099939;
  public static final int action_lock_computer = 2131100058;
  /**
   * 2131099648 is the lowest value in the table, and app_name_meeting takes the next one,
   * 2131099649. app_name_quicksupport is far away at 2131100093.
   */
  public static final int app_name = 2131099648;
  public static final int app_name_meeting = 2131099649;
  public static final int app_name_quicksupport = 2131100093;
  public static final int back = 2131099824;
  public static final int buddyAlias = 2131099933;
  public static final int buddyGroup = 2131099934;
  public static final int buddyLoginText = 2131099776;
  public static final int buddyNote = 2131099936;
  public static final int buddyOffline = 2131099938;
  public static final int buddyOnline = 2131099937;
  public static final int buddyPassword = 2131099935;
  public static final int buttonConnect = 2131099769;
  public static final int cancel = 2131099819;
  public static final int clientDialogAbort = 2131099705;
  public static final int clientDialogQuit = 2131099704;
  public static final int close = 2131100050;
  public static final int closeConnection_Text = 2131100060;
  public static final int connect = 2131099874;
  public static final int connectBubbleText = 2131099770;
  /**
   * Several connect names differ only in letter case, for example connectfailed (inline,
   * 2131099878) versus connectFailedTimeout (blank final, 2131099879). Java names are
   * case-sensitive, so a slip in case selects a different constant or fails to compile.
   */
  public static final int connectFailedTimeout;
  public static final int connectFailedVersion;
  public static final int connectNoConnection = 2131099768;
  public static final int connected = 2131099880;
  public static final int connectfailed = 2131099878;
  public static final int connecting = 2131099877;
  /**
   * connectingPleaseWait (2131099881) is set in the static block, while its value neighbours
   * connected (2131099880) and connectionClosed (2131099883) are inline. Only the inline ones are
   * copied into callers at compile time.
   */
  public static final int connectingPleaseWait;
  public static final int connectingToKeepAlive = 2131099876;
  public static final int connectingWaitForAccept;
  public static final int connectionClosed = 2131099883;
  public static final int connectionOkStatusMessage = 2131099875;
  public static final int deleteHistory = 2131099767;
  public static final int details_newComputer = 2131099803;
  public static final int details_newContact = 2131099802;
  public static final int diaInternetLost = 2131099780;
  public static final int dialog_change_name_description = 2131100049;
  public static final int domain_registerPL = 2131099832;
  public static final int done = 2131099825;
  public static final int dyngateID = 2131099932;
  public static final int enterGroupName = 2131099930;
  /**
   * Caption and text pairs are not at a fixed offset from each other. AndroidVersionTooOld_Caption
   * is 2131100106 and its text is 2131100107, one higher. ScreenshotFailure is 2131100103 and its
   * _Caption is 2131100104, also one higher, but here the caption is the higher value.
   */
  public static final int errorMessage_AndroidVersionTooOld = 2131100107;
  public static final int errorMessage_AndroidVersionTooOld_Caption = 2131100106;
  public static final int errorMessage_CrashMessageCaption = 2131099843;
  public static final int errorMessage_CrashMessageText = 2131099844;
  public static final int errorMessage_InternalAndroidError;
  /**
   * The text here is inline at 2131100105, while its caption below is a blank final at 2131100102.
   * The two halves of the pair are thus of different kinds.
   */
  public static final int errorMessage_LoadingNativeScreenshotLibrary = 2131100105;
  public static final int errorMessage_LoadingNativeScreenshotLibrary_Caption;
  public static final int errorMessage_NoStorageAvailableText;
  public static final int errorMessage_NoStorageAvailableTitle;
  public static final int errorMessage_PARTNER_NEW_MAJOR_VERSION;
  public static final int errorMessage_QSPermissionDenied = 2131100109;
  public static final int errorMessage_QSPermissionDenied_Caption = 2131100108;
  public static final int errorMessage_QSSignatureMismatch = 2131100111;
  public static final int errorMessage_QSSignatureMismatch_Caption = 2131100110;
  public static final int errorMessage_ScreenshotFailure;
  public static final int errorMessage_ScreenshotFailure_Caption;
  public static final int errorMessage_TcpReconnectFailed;
  public static final int errorMessage_UNSUPPORTED_CONNECTION_TYPE;
  public static final int errorMessage_UdpReceiveTimeout;
  /**
   * The connect error messages fill 2131099848 (ERROR_CONNECT_PENDING) to 2131099855
   * (ERROR_AUTHENTIFICATION), all set in the static block. The spelling AUTHENTIFICATION is part
   * of the field name and must be used as written.
   */
  public static final int errorMessage_connect_ACTION_CONNECT_ABORT;
  public static final int errorMessage_connect_ERROR_AUTHENTIFICATION;
  public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED;
  public static final int errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT;
  public static final int errorMessage_connect_ERROR_CONNECT_PENDING;
  public static final int errorMessage_connect_ERROR_MASTER_RESPONSE;
  public static final int errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID;
  public static final int errorMessage_connect_MEETING_OVER;
  public static final int featureNotSupported;
  /**
   * Blank finals. access_denied is 2131099765 and access_confirm is 2131099766, just after
   * filetransfer_session_abort (2131099764).
   */
  public static final int filetransfer_access_confirm;
  public static final int filetransfer_access_denied;
  /**
   * The file transfer strings span 2131099706 (filetransfer_title) to 2131099766
   * (filetransfer_access_confirm). Inline fields and blank finals are interleaved throughout that
   * range.
   */
  public static final int filetransfer_bubble_clip = 2131099732;
  public static final int filetransfer_bubble_to_local = 2131099731;
  public static final int filetransfer_bubble_to_remote = 2131099730;
  public static final int filetransfer_button_show_remote = 2131099756;
  public static final int filetransfer_clip_clear_selection = 2131099720;
  public static final int filetransfer_clip_download_selection = 2131099721;
  public static final int filetransfer_context_delete = 2131099719;
  public static final int filetransfer_context_rename = 2131099718;
  public static final int filetransfer_createfolder_cant = 2131099715;
  public static final int filetransfer_delete_cant = 2131099713;
  public static final int filetransfer_delete_dialog_body = 2131099712;
  public static final int filetransfer_delete_dialog_header = 2131099711;
  public static final int filetransfer_dialog_close_session_text = 2131099755;
  /**
   * The file-exists dialog uses three consecutive blank finals: header 2131099752, override
   * 2131099753 and skip 2131099754. They follow filetransfer_error_sdcard_lost (2131099751), which
   * is inline.
   */
  public static final int filetransfer_dialog_file_exists_header;
  public static final int filetransfer_dialog_file_exists_override;
  public static final int filetransfer_dialog_file_exists_skip;
  public static final int filetransfer_dropdown_switch_to_local = 2131099724;
  public static final int filetransfer_dropdown_switch_to_remote = 2131099725;
  public static final int filetransfer_error_create_dir_failed;
  public static final int filetransfer_error_drop_root = 2131099750;
  public static final int filetransfer_error_filesystem;
  public static final int filetransfer_error_opdenied;
  public static final int filetransfer_error_sdcard_lost = 2131099751;
  public static final int filetransfer_error_writing = 2131099747;
  public static final int filetransfer_errordialog_inet_lost = 2131099749;
  public static final int filetransfer_errordialog_partner_cancel = 2131099748;
  public static final int filetransfer_external_storage = 2131099741;
  public static final int filetransfer_files_of = 2131099728;
  public static final int filetransfer_files_of_android = 2131099729;
  public static final int filetransfer_load_title = 2131099722;
  public static final int filetransfer_login_bubble = 2131099757;
  public static final int filetransfer_login_text = 2131099727;
  public static final int filetransfer_login_title = 2131099723;
  public static final int filetransfer_menu_disconnect = 2131099717;
  public static final int filetransfer_menu_newfolder = 2131099716;
  public static final int filetransfer_my_desktop = 2131099738;
  public static final int filetransfer_my_documents = 2131099739;
  public static final int filetransfer_my_downloads = 2131099734;
  public static final int filetransfer_my_movies = 2131099735;
  public static final int filetransfer_my_music = 2131099733;
  public static final int filetransfer_my_network = 2131099740;
  public static final int filetransfer_my_photos = 2131099737;
  public static final int filetransfer_my_pictures = 2131099736;
  public static final int filetransfer_noactfound = 2131099707;
  public static final int filetransfer_rename_cant = 2131099714;
  public static final int filetransfer_rename_dialog_header = 2131099710;
  /**
   * The session error values run getdir 2131099758, invalsession 2131099759, fserror 2131099760,
   * servererror 2131099761, getdiraccess 2131099762 and other 2131099763, with abort at
   * 2131099764.
   */
  public static final int filetransfer_session_abort;
  public static final int filetransfer_session_err_fserror;
  public static final int filetransfer_session_err_getdir;
  public static final int filetransfer_session_err_getdiraccess;
  public static final int filetransfer_session_err_invalsession;
  public static final int filetransfer_session_err_other;
  public static final int filetransfer_session_err_servererror;
  public static final int filetransfer_spinner_loading = 2131099726;
  public static final int filetransfer_switch_to_local = 2131099709;
  public static final int filetransfer_switch_to_remote = 2131099708;
  public static final int filetransfer_title = 2131099706;
  public static final int groups = 2131099828;
  public static final int helpMultitouch = 2131100090;
  public static final int helpSingletouch = 2131100091;
  public static final int license = 2131099822;
  /**
   * The license names are numbered in a different order from their declarations. Free is
   * 2131100027, then Trial, FreeReg, Host, SB, Business, Enterprise, Premium and Corporate
   * (2131100035), then server_trial, server_Enterprise, Channel_String_S and Channel_String_P
   * (2131100039). All are blank finals.
   */
  public static final int license_Business;
  public static final int license_Channel_String_P;
  public static final int license_Channel_String_S;
  public static final int license_Corporate;
  public static final int license_Enterprise;
  public static final int license_Free;
  public static final int license_FreeReg;
  public static final int license_Host;
  public static final int license_Premium;
  public static final int license_SB;
  public static final int license_Trial;
  public static final int license_server_Enterprise;
  public static final int license_server_trial;
  public static final int loginKeepSignedIn = 2131099779;
  public static final int loginNoConnection = 2131099778;
  public static final int login_title = 2131099774;
  public static final int login_user_hint = 2131099775;
  /**
   * The feedback mail values are subject 2131100040, receiver 2131100041 and content 2131100042,
   * so the value order differs from the declaration order.
   */
  public static final int mail_feedback_content = 2131100042;
  public static final int mail_feedback_receiver = 2131100041;
  public static final int mail_feedback_subject = 2131100040;
  /**
   * meeting_participant is 2131100043, meeting_you 2131100044, meeting_all 2131100045 and
   * meeting_all_organizers 2131100046, all blank finals. The inline meeting_role_presenter
   * (2131100047) and meeting_role_organizer (2131100048) continue the same run.
   */
  public static final int meeting_all;
  public static final int meeting_all_organizers;
  public static final int meeting_dialog_askrecord_body = 2131099681;
  public static final int meeting_dialog_askrecord_header = 2131099680;
  public static final int meeting_domain_teamviewer = 2131099662;
  public static final int meeting_fragment_login_button_connect = 2131099652;
  public static final int meeting_fragment_login_button_connect_hint = 2131099653;
  public static final int meeting_fragment_login_description_meeting_id = 2131099654;
  public static final int meeting_help_multitouch = 2131100092;
  public static final int meeting_instant_meeting = 2131099663;
  public static final int meeting_main_activity_button_link = 2131099657;
  public static final int meeting_main_activity_button_more = 2131099655;
  public static final int meeting_main_activity_button_settings = 2131099656;
  public static final int meeting_main_activity_connecting_to_meeting = 2131099661;
  public static final int meeting_main_activity_description_meeting_info = 2131099659;
  public static final int meeting_main_activity_description_text = 2131099658;
  public static final int meeting_meetinginfo_conference_how_to_desc = 2131099665;
  public static final int meeting_meetinginfo_organized_by = 2131099664;
  /**
   * The license-limit messages are kicked at 2131099834, declined at 2131099835 and limit_reached
   * at 2131099836, all set in the static block.
   */
  public static final int meeting_message_license_limit_participants_declined;
  public static final int meeting_message_license_limit_participants_kicked;
  public static final int meeting_message_license_participant_limit_reached;
  public static final int meeting_participant;
  public static final int meeting_role_organizer = 2131100048;
  public static final int meeting_role_presenter = 2131100047;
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
  public static final int meeting_you;
  public static final int menuSave = 2131099797;
  public static final int message_RemoteRebootConfirmation = 2131099840;
  public static final int message_RemoteRebootConfirmation_Title = 2131099839;
  /**
   * The Title (2131099837) sits just below the message (2131099838). The related
   * errorMessage_TcpReconnectFailed is 2131099847, in the error block rather than next to this
   * pair.
   */
  public static final int message_TcpReconnectStarted;
  public static final int message_TcpReconnectStarted_Title;
  public static final int monitor = 2131099826;
  public static final int navigation_buddylist = 2131099813;
  public static final int navigation_buddylist_phone = 2131099814;
  public static final int navigation_connect = 2131099812;
  public static final int navigation_filetransfer = 2131099815;
  public static final int newGroup = 2131099931;
  public static final int next = 2131100079;
  public static final int no = 2131099821;
  public static final int noteRegister = 2131099777;
  public static final int notificationtext_1min_left = 2131099809;
  public static final int notificationtext_still_connected = 2131099811;
  public static final int of = 2131099742;
  /**
   * Blank final with value 2131099818. It sits directly before the inline cancel (2131099819), yes
   * (2131099820) and no (2131099821). Of those four values, only this one cannot be used as a
   * switch case label.
   */
  public static final int ok;
  public static final int options = 2131099871;
  public static final int options_Advanced = 2131099991;
  /**
   * The options_ blank finals cluster in small runs. Automatic is 2131099976, OptimizeQuality
   * 2131099977 and OptimizeSpeed 2131099978, and InputMethodMouse and InputMethodTouch are
   * 2131099993 and 2131099994.
   */
  public static final int options_Automatic;
  public static final int options_ConnectionClearLog = 2131100011;
  public static final int options_ConnectionClearLogText = 2131100012;
  public static final int options_ConnectionInfo = 2131100021;
  public static final int options_ConnectionLogEmailText = 2131100014;
  public static final int options_ConnectionLogSubject = 2131100013;
  public static final int options_ConnectionType = 2131100022;
  public static final int options_Control = 2131099984;
  public static final int options_Copyright = 2131099816;
  public static final int options_CrashLogDefaultReceiver;
  public static final int options_CrashLogDefaultSubject;
  public static final int options_CrashLogDefaultText;
  public static final int options_EnableUDP = 2131099980;
  public static final int options_EnableUDPDesc = 2131099981;
  public static final int options_EventClearLog = 2131100002;
  public static final int options_EventClearLogText = 2131100003;
  public static final int options_EventLog = 2131099999;
  /**
   * The event log defaults are Receiver 2131100004, Subject 2131100005 and EmailText 2131100006.
   * The crash log defaults follow at 2131100007 to 2131100009 in the same receiver, subject, text
   * order.
   */
  public static final int options_EventLogDefaultReceiver;
  public static final int options_EventLogDefaultSubject;
  public static final int options_EventLogDesc = 2131100000;
  public static final int options_EventLogEmailText;
  public static final int options_EventLogLevel = 2131100001;
  public static final int options_EventLogTitleLogLevel = 2131100010;
  public static final int options_General = 2131099971;
  public static final int options_Help = 2131099985;
  public static final int options_HelpDesc = 2131099986;
  public static final int options_HelpOnStart = 2131099987;
  public static final int options_HelpOnStartDesc = 2131099988;
  public static final int options_InputMethod = 2131099992;
  public static final int options_InputMethodMouse;
  public static final int options_InputMethodTouch;
  public static final int options_LegalInfo = 2131100020;
  public static final int options_LicenseEnterKeyCaption = 2131100025;
  public static final int options_Loggin = 2131099998;
  public static final int options_OptimizeQuality;
  public static final int options_OptimizeSpeed;
  public static final int options_PartnerID = 2131100023;
  public static final int options_PreferredResolution = 2131099995;
  /**
   * BestFit is 2131099997 and DontChange is 2131099996, one below, so the value order is the
   * reverse of the declaration order.
   */
  public static final int options_PreferredResolutionBestFit;
  public static final int options_PreferredResolutionDontChange;
  public static final int options_Quality = 2131099975;
  public static final int options_QualitySettings = 2131099990;
  public static final int options_RememberHistoryPasswords = 2131099983;
  public static final int options_RemoveWallpaper = 2131099979;
  public static final int options_Security = 2131099982;
  public static final int options_SessionDuration = 2131100024;
  public static final int options_ShowConnectionlog = 2131100016;
  public static final int options_ShowEventlog = 2131100015;
  public static final int options_ShowRemoteCursor = 2131100018;
  public static final int options_ShowSessionInfo = 2131100017;
  /**
   * The password option values are the highest in the table. UseDynamicPassword is 2131100132 and
   * its Desc 2131100133, UseStaticPassword and its Desc are 2131100134 and 2131100135, then
   * StaticPasswordCaption is 2131100136 and StaticPasswordSummary 2131100137.
   */
  public static final int options_StaticPasswordCaption = 2131100136;
  public static final int options_StaticPasswordSummary = 2131100137;
  public static final int options_Tutorial = 2131099989;
  public static final int options_UseDynamicPassword = 2131100132;
  public static final int options_UseDynamicPasswordDesc = 2131100133;
  public static final int options_UseStaticPassword = 2131100134;
  public static final int options_UseStaticPasswordDesc = 2131100135;
  public static final int options_Version = 2131099974;
  public static final int options_VersionInfo = 2131100019;
  public static final int options_VersionInfoDesc = 2131099973;
  public static final int options_VersionInformation = 2131099972;
  public static final int options_meeting_name = 2131099650;
  public static final int options_meeting_name_default_value;
  public static final int options_meeting_name_desc = 2131099651;
  public static final int partner_context_menu_delete = 2131099793;
  public static final int partner_context_menu_delete_machine = 2131099795;
  public static final int partner_context_menu_properties = 2131099792;
  public static final int partner_context_menu_properties_machine = 2131099794;
  public static final int partner_context_menu_remoteConfirm = 2131099791;
  public static final int partner_context_menu_remoteUsingPW = 2131099790;
  public static final int partner_dialog_deleteBuddyBody = 2131099783;
  public static final int partner_dialog_deleteBuddyBody_machine = 2131099785;
  public static final int partner_dialog_deleteBuddyHeader = 2131099782;
  public static final int partner_dialog_deleteBuddyHeader_machine = 2131099784;
  public static final int partner_dialog_deleteGroupBody = 2131099787;
  public static final int partner_dialog_deleteGroupHeader = 2131099786;
  public static final int partner_menu_delete_group = 2131099789;
  public static final int partner_menu_rename_group = 2131099788;
  public static final int partner_no_items = 2131099796;
  public static final int passwordHeader = 2131099772;
  public static final int passwordHint = 2131099873;
  public static final int passwordText = 2131099773;
  public static final int plAccountPasswordHint = 2131099929;
  public static final int popupSaveChanges = 2131099799;
  public static final int popupSaveChangesHead = 2131099798;
  public static final int presentaionDisabledByPartner;
  public static final int protocolNegotiationFailed;
  public static final int qs_actionbarTitle = 2131100094;
  /**
   * The qs_ action values are continue 2131100096, allow 2131100097, deny 2131100098 and
   * contactSupport 2131100099. They sit right after qs_actionbarTitle (2131100094) and qs_exitApp
   * (2131100095), which are inline.
   */
  public static final int qs_allow;
  public static final int qs_buttonDisconnect = 2131100122;
  public static final int qs_buttonSendID = 2131100123;
  public static final int qs_contactSupport;
  public static final int qs_continue;
  public static final int qs_deny;
  public static final int qs_dyngateBubbleText = 2131100128;
  public static final int qs_dyngateIDLabel = 2131100117;
  public static final int qs_exitApp = 2131100095;
  public static final int qs_incomingConnectionMessage;
  public static final int qs_incomingConnectionTitle;
  public static final int qs_menuOptions = 2131100131;
  public static final int qs_menuShowLogFile = 2131100129;
  public static final int qs_menuShowVersionInfo = 2131100130;
  /**
   * The notification strings are title 2131100116, connect_text 2131100119, connect_ticker
   * 2131100120 and disconnect_text 2131100121. qs_passwordLabel (2131100118) lies between title
   * and connect_text.
   */
  public static final int qs_notification_connect_text;
  public static final int qs_notification_connect_ticker;
  public static final int qs_notification_disconnect_text;
  public static final int qs_notification_title;
  public static final int qs_passwordLabel = 2131100118;
  public static final int qs_sendIDChooser = 2131100124;
  public static final int qs_sendIDMessageBody = 2131100126;
  public static final int qs_sendIDMessageSubject = 2131100125;
  public static final int qs_sendIDMessage_ActivityNotFoundException = 2131100127;
  public static final int register = 2131099926;
  /**
   * The remote control permission values run WasAllowed 2131100061, WasDenied, TVDenied,
   * TVAllowed, PermanentlyDenied, DisableRemoteInputAllowed and DisableRemoteInputDenied
   * (2131100067). viewScreenWasDenied (2131100068) and the inline waitForViewScreen (2131100069)
   * follow.
   */
  public static final int remoteControlDisableRemoteInputAllowed;
  public static final int remoteControlDisableRemoteInputDenied;
  public static final int remoteControlPermanentlyDenied;
  public static final int remoteControlTVAllowed;
  public static final int remoteControlTVDenied;
  public static final int remoteControlWasAllowed;
  public static final int remoteControlWasDenied;
  public static final int resolution = 2131099827;
  public static final int send = 2131099829;
  public static final int sendEmail_ActivityNotFoundException;
  public static final int send_feedback = 2131099830;
  public static final int signIn = 2131099927;
  public static final int signOut = 2131099928;
  public static final int supportedFeatureMessage_NoBlockInput = 2131099868;
  public static final int supportedFeatureMessage_NoRemoteReboot = 2131099866;
  public static final int supportedFeatureMessage_NoRemoveWallpaper = 2131099869;
  public static final int supportedFeatureMessage_NoSAS = 2131099867;
  public static final int supportedFeatureMessage_NoScreenResChange;
  public static final int teamViewerID = 2131099823;
  public static final int teamViewerIDHint = 2131099872;
  public static final int teamviewer;
  public static final int testconnection_bubble = 2131099771;
  public static final int tickertext_1min_left = 2131099808;
  public static final int tickertext_still_connected = 2131099810;
  public static final int to;
  public static final int toastSavingFailed = 2131099800;
  public static final int url_tvconsoleCommentSession = 2131099833;
  public static final int viewScreenWasDenied;
  public static final int waitForViewScreen = 2131100069;
  /**
   * LowOnCaption is the only inline field in the warning group, at 2131099859. The blank finals
   * around it are LowOnMemory variants at 2131099856 to 2131099858 and MaxTextureSize messages at
   * 2131099860 to 2131099864.
   */
  public static final int warningMessage_LowOnCaption = 2131099859;
  public static final int warningMessage_LowOnMemory;
  public static final int warningMessage_LowOnMemoryInMeetingSession;
  public static final int warningMessage_LowOnMemoryInRemoteControlSession;
  public static final int warningMessage_MaxTextureSizeMeetingMessage;
  public static final int warningMessage_MaxTextureSizeRemoteControlAnswerNegative;
  public static final int warningMessage_MaxTextureSizeRemoteControlAnswerPositive;
  public static final int warningMessage_MaxTextureSizeRemoteControlMessage;
  public static final int warningMessage_MaxTextureSizeRemoteControlTitle;
  public static final int were_copied_successfully = 2131099743;
  public static final int widget_audio_microphone_muted = 2131099700;
  public static final int widget_audio_microphone_recording = 2131099701;
  public static final int widget_audio_playback_paused = 2131099702;
  public static final int widget_audio_playback_playing = 2131099703;
  public static final int widget_chat_text_hint_entertext_field = 2131099671;
  /**
   * The country names are numbered in a different order from their declarations. austria is
   * 2131099685, belgium 2131099686, france 2131099687, germany 2131099688 and netherlands
   * 2131099689, then ireland 2131099690, and so on up to other at 2131099699.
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
  public static final int widget_conference_text_conference_pin = 2131099683;
  public static final int widget_conference_text_no_conference_setup = 2131099684;
  public static final int widget_conference_text_please_dial = 2131099682;
  /**
   * Last declared field, inline at 2131099820.
   */
  public static final int yes = 2131099820;

  /**
   * Runs once, when the class is initialized, and assigns every blank final declared above.
   * Reading an inline constant elsewhere does not trigger this initialization, because javac has
   * already replaced the reference with its value. Reading any blank final such as ok does trigger
   * it. Every assignment is an int literal, so this block cannot fail, and reordering its
   * statements changes no value.
   */
  static
  {
    // Assignments follow the same name order as the declarations. Each blank final above appears
    // here exactly once, which javac enforces.
    IDS_AUTH_RETRY = 2131099924;
    IDS_AUTH_RETRY_DYN_OR_FIXED_PWD = 2131099923;
    IDS_AUTH_RETRY_PRES_PWD = 2131099922;
    IDS_BUDDY_SERVERERROR_1 = 2131099940;
    IDS_BUDDY_SERVERERROR_10 = 2131099949;
    IDS_BUDDY_SERVERERROR_11 = 2131099950;
    IDS_BUDDY_SERVERERROR_12 = 2131099951;
    IDS_BUDDY_SERVERERROR_13 = 2131099952;
    IDS_BUDDY_SERVERERROR_14 = 2131099953;
    IDS_BUDDY_SERVERERROR_15 = 2131099954;
    IDS_BUDDY_SERVERERROR_16 = 2131099955;
    IDS_BUDDY_SERVERERROR_17 = 2131099956;
    IDS_BUDDY_SERVERERROR_18 = 2131099957;
    IDS_BUDDY_SERVERERROR_19 = 2131099958;
    IDS_BUDDY_SERVERERROR_2 = 2131099941;
    IDS_BUDDY_SERVERERROR_20 = 2131099959;
    IDS_BUDDY_SERVERERROR_21 = 2131099960;
    IDS_BUDDY_SERVERERROR_22 = 2131099961;
    IDS_BUDDY_SERVERERROR_23 = 2131099962;
    IDS_BUDDY_SERVERERROR_24 = 2131099963;
    IDS_BUDDY_SERVERERROR_25 = 2131099964;
    IDS_BUDDY_SERVERERROR_26 = 2131099965;
    IDS_BUDDY_SERVERERROR_27 = 2131099966;
    IDS_BUDDY_SERVERERROR_28 = 2131099967;
    IDS_BUDDY_SERVERERROR_29 = 2131099968;
    IDS_BUDDY_SERVERERROR_3 = 2131099942;
    IDS_BUDDY_SERVERERROR_30 = 2131099969;
    // _32 gets 2131099970, directly after _30 at 2131099969.
    IDS_BUDDY_SERVERERROR_32 = 2131099970;
    IDS_BUDDY_SERVERERROR_4 = 2131099943;
    IDS_BUDDY_SERVERERROR_5 = 2131099944;
    IDS_BUDDY_SERVERERROR_6 = 2131099945;
    IDS_BUDDY_SERVERERROR_7 = 2131099946;
    IDS_BUDDY_SERVERERROR_8 = 2131099947;
    IDS_BUDDY_SERVERERROR_9 = 2131099948;
    // IDS_NONCOMMERCIAL (2131099889) is one above IDS_NONCOMMERCIAL_TITLE (2131099888), matching
    // the TITLE-first pattern of the inline IDS_COMMERCIAL fields.
    IDS_NONCOMMERCIAL = 2131099889;
    IDS_NONCOMMERCIAL_TITLE = 2131099888;
    IDS_QUICK_ACCESS_REJECTED = 2131099896;
    IDS_STATUS_AUTHENTICATIONREJECTED = 2131099897;
    IDS_STATUS_AUTHENTICATION_BLACKLISTED = 2131099894;
    IDS_STATUS_AUTHENTICATION_BLOCKED = 2131099891;
    IDS_STATUS_AUTHENTICATION_NOINCOMING = 2131099892;
    IDS_STATUS_AUTHENTICATION_NOLANCONNECTION = 2131099893;
    IDS_STATUS_ConnectMasterError = 2131099919;
    IDS_STATUS_ConnectNoRoute = 2131099920;
    IDS_STATUS_ConnectToMasterFailed = 2131099918;
    IDS_STATUS_ConnectToOwnID = 2131099921;
    IDS_STATUS_INCOMPATIBLE = 2131099895;
    IDS_STATUS_MSG_NOROUTE_CommercialUse = 2131099917;
    IDS_STATUS_MSG_NOROUTE_ConnectAlreadyJoined = 2131099913;
    IDS_STATUS_MSG_NOROUTE_ControlIDNotFound = 2131099908;
    IDS_STATUS_MSG_NOROUTE_DenyIncoming = 2131099903;
    IDS_STATUS_MSG_NOROUTE_ExcessiveUse = 2131099910;
    IDS_STATUS_MSG_NOROUTE_FreeRoutersInUse = 2131099902;
    IDS_STATUS_MSG_NOROUTE_IdNotFound = 2131099914;
    IDS_STATUS_MSG_NOROUTE_KeepAliveInactive = 2131099900;
    IDS_STATUS_MSG_NOROUTE_KeepAliveLost = 2131099898;
    IDS_STATUS_MSG_NOROUTE_KeepAliveTimeout = 2131099901;
    IDS_STATUS_MSG_NOROUTE_LicenseBlocked = 2131099911;
    IDS_STATUS_MSG_NOROUTE_LicenseExpired = 2131099916;
    IDS_STATUS_MSG_NOROUTE_LoggedOut = 2131099899;
    IDS_STATUS_MSG_NOROUTE_MeetingIncompatibleVersion = 2131099912;
    IDS_STATUS_MSG_NOROUTE_NoControlSupport = 2131099909;
    IDS_STATUS_MSG_NOROUTE_NoMachineAvailable = 2131099915;
    IDS_STATUS_MSG_NOROUTE_NoServer = 2131099904;
    IDS_STATUS_MSG_NOROUTE_SessionLimit = 2131099905;
    IDS_STATUS_MSG_NOROUTE_SmartAccessDenied = 2131099906;
    IDS_STATUS_MSG_NOROUTE_TimeoutBlock = 2131099907;
    // This value lies inside the IDS_ block even though the name has no IDS_ prefix.
    NewMajorVersion = 2131099890;
    // Because these values are read at run time rather than copied into callers, editing a number
    // here takes effect for callers without recompiling them. Editing an inline initializer above
    // does not reach already compiled callers until they are rebuilt.
    connectFailedTimeout = 2131099879;
    connectFailedVersion = 2131099882;
    connectingPleaseWait = 2131099881;
    connectingWaitForAccept = 2131099781;
    errorMessage_InternalAndroidError = 2131099845;
    errorMessage_LoadingNativeScreenshotLibrary_Caption = 2131100102;
    errorMessage_NoStorageAvailableText = 2131099842;
    errorMessage_NoStorageAvailableTitle = 2131099841;
    errorMessage_PARTNER_NEW_MAJOR_VERSION = 2131100101;
    errorMessage_ScreenshotFailure = 2131100103;
    errorMessage_ScreenshotFailure_Caption = 2131100104;
    errorMessage_TcpReconnectFailed = 2131099847;
    errorMessage_UNSUPPORTED_CONNECTION_TYPE = 2131100100;
    errorMessage_UdpReceiveTimeout = 2131099846;
    errorMessage_connect_ACTION_CONNECT_ABORT = 2131099852;
    errorMessage_connect_ERROR_AUTHENTIFICATION = 2131099855;
    errorMessage_connect_ERROR_AUTHENTIFICATION_CANCELED = 2131099853;
    errorMessage_connect_ERROR_AUTHENTIFICATION_MEETING_AUTH_ATTEMPT = 2131099854;
    errorMessage_connect_ERROR_CONNECT_PENDING = 2131099848;
    errorMessage_connect_ERROR_MASTER_RESPONSE = 2131099849;
    errorMessage_connect_ERROR_MASTER_UNKNOWN_MEETING_ID = 2131099850;
    errorMessage_connect_MEETING_OVER = 2131099851;
    featureNotSupported = 2131099865;
    filetransfer_access_confirm = 2131099766;
    filetransfer_access_denied = 2131099765;
    filetransfer_dialog_file_exists_header = 2131099752;
    filetransfer_dialog_file_exists_override = 2131099753;
    filetransfer_dialog_file_exists_skip = 2131099754;
    filetransfer_error_create_dir_failed = 2131099745;
    filetransfer_error_filesystem = 2131099746;
    filetransfer_error_opdenied = 2131099744;
    filetransfer_session_abort = 2131099764;
    filetransfer_session_err_fserror = 2131099760;
    filetransfer_session_err_getdir = 2131099758;
    filetransfer_session_err_getdiraccess = 2131099762;
    filetransfer_session_err_invalsession = 2131099759;
    filetransfer_session_err_other = 2131099763;
    filetransfer_session_err_servererror = 2131099761;
    // License values are assigned here in name order, which differs from their numeric order, for
    // example Business 2131100032 before Free 2131100027.
    license_Business = 2131100032;
    license_Channel_String_P = 2131100039;
    license_Channel_String_S = 2131100038;
    license_Corporate = 2131100035;
    license_Enterprise = 2131100033;
    license_Free = 2131100027;
    license_FreeReg = 2131100029;
    license_Host = 2131100030;
    license_Premium = 2131100034;
    license_SB = 2131100031;
    license_Trial = 2131100028;
    license_server_Enterprise = 2131100037;
    license_server_trial = 2131100036;
    meeting_all = 2131100045;
    meeting_all_organizers = 2131100046;
    meeting_message_license_limit_participants_declined = 2131099835;
    meeting_message_license_limit_participants_kicked = 2131099834;
    meeting_message_license_participant_limit_reached = 2131099836;
    meeting_participant = 2131100043;
    meeting_you = 2131100044;
    message_TcpReconnectStarted = 2131099838;
    message_TcpReconnectStarted_Title = 2131099837;
    // Lies within the run teamviewer 2131099817, ok 2131099818, cancel 2131099819, in which only
    // cancel is inline.
    ok = 2131099818;
    options_Automatic = 2131099976;
    options_CrashLogDefaultReceiver = 2131100007;
    options_CrashLogDefaultSubject = 2131100008;
    options_CrashLogDefaultText = 2131100009;
    options_EventLogDefaultReceiver = 2131100004;
    options_EventLogDefaultSubject = 2131100005;
    options_EventLogEmailText = 2131100006;
    options_InputMethodMouse = 2131099993;
    options_InputMethodTouch = 2131099994;
    options_OptimizeQuality = 2131099977;
    options_OptimizeSpeed = 2131099978;
    options_PreferredResolutionBestFit = 2131099997;
    options_PreferredResolutionDontChange = 2131099996;
    options_meeting_name_default_value = 2131100026;
    // The name is used exactly as spelled in the declaration. Its value 2131099925 directly
    // follows IDS_AUTH_RETRY (2131099924).
    presentaionDisabledByPartner = 2131099925;
    protocolNegotiationFailed = 2131099884;
    qs_allow = 2131100097;
    qs_contactSupport = 2131100099;
    qs_continue = 2131100096;
    qs_deny = 2131100098;
    qs_incomingConnectionMessage = 2131100114;
    qs_incomingConnectionTitle = 2131100115;
    qs_notification_connect_text = 2131100119;
    qs_notification_connect_ticker = 2131100120;
    qs_notification_disconnect_text = 2131100121;
    qs_notification_title = 2131100116;
    // These follow the run of remoteControl values from 2131100061 upward. Here
    // DisableRemoteInputAllowed (2131100066) precedes Denied (2131100067).
    remoteControlDisableRemoteInputAllowed = 2131100066;
    remoteControlDisableRemoteInputDenied = 2131100067;
    remoteControlPermanentlyDenied = 2131100065;
    remoteControlTVAllowed = 2131100064;
    remoteControlTVDenied = 2131100063;
    remoteControlWasAllowed = 2131100061;
    remoteControlWasDenied = 2131100062;
    sendEmail_ActivityNotFoundException = 2131100112;
    supportedFeatureMessage_NoScreenResChange = 2131099870;
    teamviewer = 2131099817;
    to = 2131099831;
    viewScreenWasDenied = 2131100068;
    warningMessage_LowOnMemory = 2131099858;
    warningMessage_LowOnMemoryInMeetingSession = 2131099856;
    warningMessage_LowOnMemoryInRemoteControlSession = 2131099857;
    warningMessage_MaxTextureSizeMeetingMessage = 2131099864;
    warningMessage_MaxTextureSizeRemoteControlAnswerNegative = 2131099862;
    warningMessage_MaxTextureSizeRemoteControlAnswerPositive = 2131099863;
    warningMessage_MaxTextureSizeRemoteControlMessage = 2131099861;
    // Final assignment, which completes class initialization. After this point every field holds
    // its value, and none can change.
    warningMessage_MaxTextureSizeRemoteControlTitle = 2131099860;
  }
}
