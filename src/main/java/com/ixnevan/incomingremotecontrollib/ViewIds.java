/*
 * Holds 73 int constants, one per view name, covering every value from 0x7f0c0000 to 0x7f0c0048
 * exactly once. The list follows neither name order nor value order, so a field's value can only
 * be read from its own line. Several names here also appear in LayoutIds or DrawableIds with
 * different values, because each class has its own range.
 */
package com.ixnevan.incomingremotecontrollib;

public final class ViewIds {
	/**
	 * LineInputButton1 and LineInputButton2 hold 0x40 and 0x41, while LineInputText two lines
	 * below holds 0x13, so similar names do not imply nearby values.
	 */
	public static final int LineInputButton1 = 0x7f0c0040;
	public static final int LineInputButton2 = 0x7f0c0041;
	public static final int LineInputText = 0x7f0c0013;
	public static final int LinearLayout01 = 0x7f0c003f;
	public static final int View01 = 0x7f0c003d;
	/**
	 * Lowest value, 0x7f0c0000; LayoutIds.actionbar_compat has the same name but the value
	 * 0x7f030000, so the two fields are not interchangeable.
	 */
	public static final int actionbar_compat = 0x7f0c0000;
	public static final int actionbar_compat_item_refresh = 0x7f0c0003;
	public static final int actionbar_compat_item_refresh_progress = 0x7f0c0002;
	public static final int actionbar_compat_title = 0x7f0c0001;
	public static final int actionbar_compat_title_arrow = 0x7f0c0007;
	public static final int actionbar_compat_title_layout = 0x7f0c0006;
	public static final int actionbar_dropdown_item_image = 0x7f0c000a;
	public static final int actionbar_dropdown_item_text = 0x7f0c000b;
	/**
	 * Same name as LayoutIds.activity_main, 0x7f030006, but a different value here.
	 */
	public static final int activity_main = 0x7f0c000f;
	public static final int cb_pref_c = 0x7f0c0042;
	public static final int cb_pref_header = 0x7f0c0043;
	public static final int cb_pref_text = 0x7f0c0044;
	public static final int clientoptions_cb = 0x7f0c0011;
	public static final int clientoptions_text = 0x7f0c0012;
	public static final int copyright_textview = 0x7f0c000e;
	public static final int custom_dialog_container = 0x7f0c0021;
	public static final int dialog_progress_text = 0x7f0c001f;
	public static final int dialog_progress_wheel = 0x7f0c001e;
	public static final int dialog_standard_image = 0x7f0c002c;
	public static final int dialog_standard_text = 0x7f0c002d;
	public static final int dropdown_list = 0x7f0c000c;
	public static final int dyngateIDLayout = 0x7f0c0030;
	public static final int helpWebView = 0x7f0c003b;
	public static final int help_ShowHelpCheckBox = 0x7f0c003c;
	public static final int helpCloseButton = 0x7f0c003e;
	public static final int list = 0x7f0c0015;
	public static final int logEvent_ClearLog = 0x7f0c0039;
	public static final int logEvent_LogLevel = 0x7f0c0038;
	public static final int logEventWebView = 0x7f0c003a;
	public static final int logEvent_Refresh = 0x7f0c0036;
	public static final int logEvent_SendEmail = 0x7f0c0037;
	/**
	 * menu_refresh and home_button break name order; their values, 0x04 and 0x05, are next to each
	 * other all the same.
	 */
	public static final int menu_refresh = 0x7f0c0004;
	public static final int home_button = 0x7f0c0005;
	public static final int navigation = 0x7f0c0010;
	public static final int options_header_tv = 0x7f0c0045;
	public static final int separator = 0x7f0c0008;
	/**
	 * The separator values interleave with the dialog button values, for example
	 * separatorPosNeutral at 0x23 lies between tvDialogInputButtonPositive at 0x22 and
	 * tvDialogInputButtonNeutral at 0x24.
	 */
	public static final int separatorCancelOk = 0x7f0c001c;
	public static final int separatorNeutralNeg = 0x7f0c0025;
	public static final int separatorNegNeutral = 0x7f0c0027;
	public static final int separatorNeutralPos = 0x7f0c0029;
	public static final int separatorOkCancel = 0x7f0c001a;
	public static final int separatorPosNeutral = 0x7f0c0023;
	public static final int separatorTop = 0x7f0c0018;
	public static final int textView1 = 0x7f0c0014;
	public static final int tvDialogInputButtonNegative = 0x7f0c0026;
	public static final int tvDialogInputButtonNeutral = 0x7f0c0024;
	public static final int tvDialogInputButtonNeutralICS = 0x7f0c0028;
	public static final int tvDialogInputButtonPositive = 0x7f0c0022;
	public static final int tvDialogInputButtonPositiveICS = 0x7f0c002a;
	public static final int tvDialogMessage = 0x7f0c0020;
	/**
	 * From here on neither names nor values are in order: disconnectButton is 0x35, then
	 * sendIDButton is 0x32.
	 */
	public static final int disconnectButton = 0x7f0c0035;
	public static final int sendIDButton = 0x7f0c0032;
	public static final int passInputButtonOkICS = 0x7f0c001d;
	public static final int mainPassword = 0x7f0c0034;
	/**
	 * Highest value in this class; the first free value above it is 0x7f0c0049.
	 */
	public static final int menuOptions = 0x7f0c0048;
	public static final int menuShowVersionInfo = 0x7f0c0047;
	public static final int main = 0x7f0c0009;
	public static final int passwordLayout = 0x7f0c0033;
	public static final int mainDyngateID = 0x7f0c0031;
	public static final int optionsList = 0x7f0c002e;
	public static final int menuShowLogFile = 0x7f0c0046;
	public static final int passInputText = 0x7f0c0017;
	public static final int quicksupport_logo = 0x7f0c002f;
	public static final int passInputTextView = 0x7f0c0016;
	public static final int passInputButtonOk = 0x7f0c0019;
	public static final int passInputButtonCancel = 0x7f0c001b;
	public static final int versioninfo_layout = 0x7f0c000d;
	/**
	 * layout_root holds 0x2b, which lies between dialog_standard_image at 0x2c and the 0x2a of
	 * tvDialogInputButtonPositiveICS, another sign that list position and value are unrelated.
	 */
	public static final int layout_root = 0x7f0c002b;

}
