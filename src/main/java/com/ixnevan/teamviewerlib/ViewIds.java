/*
 * Holds 73 view ids as public int constants sorted by name, capitals first, so values do not
 * follow listing order; each value from 2131492864 to 2131492936 appears exactly once, and this
 * range overlaps neither DrawableIds nor LayoutIds.
 */
package com.ixnevan.teamviewerlib;

/**
 * View resource ids of the library project.
 */
public final class ViewIds {

	/**
	 * Character-code sorting puts names starting with a capital, such as LineInputButton1, ahead
	 * of every lowercase name, which is why these five lead the list.
	 */
	public static final int LineInputButton1 = 2131492928;
	public static final int LineInputButton2 = 2131492929;
	/**
	 * Neighbours in the list are not neighbours in value: LineInputText is 2131492883 while
	 * LineInputButton2 just above is 2131492929, so no id can be worked out from its position.
	 */
	public static final int LineInputText = 2131492883;
	public static final int LinearLayout01 = 2131492927;
	public static final int View01 = 2131492925;
	/**
	 * The lowest id in this class; actionbar_compat also names a layout in LayoutIds with value
	 * 2130903040, a separate id.
	 */
	public static final int actionbar_compat = 2131492864;
	public static final int actionbar_compat_item_refresh = 2131492867;
	public static final int actionbar_compat_item_refresh_progress = 2131492866;
	public static final int actionbar_compat_title = 2131492865;
	public static final int actionbar_compat_title_arrow = 2131492871;
	public static final int actionbar_compat_title_layout = 2131492870;
	public static final int actionbar_dropdown_item_image = 2131492874;
	public static final int actionbar_dropdown_item_text = 2131492875;
	/**
	 * activity_main also names a layout in LayoutIds (2130903046), which differs from this value.
	 */
	public static final int activity_main = 2131492879;
	public static final int cb_pref_c = 2131492930;
	public static final int cb_pref_header = 2131492931;
	public static final int cb_pref_text = 2131492932;
	public static final int clientoptions_cb = 2131492881;
	public static final int clientoptions_text = 2131492882;
	public static final int copyright_textview = 2131492878;
	public static final int custom_dialog_container = 2131492897;
	public static final int dialog_progress_text = 2131492895;
	public static final int dialog_progress_wheel = 2131492894;
	public static final int dialog_standard_image = 2131492908;
	public static final int dialog_standard_text = 2131492909;
	public static final int disconnectButton = 2131492917;
	public static final int dropdown_list = 2131492876;
	public static final int dyngateIDLayout = 2131492912;
	public static final int helpCloseButton = 2131492926;
	public static final int helpWebView = 2131492923;
	public static final int help_ShowHelpCheckBox = 2131492924;
	public static final int home_button = 2131492869;
	public static final int layout_root = 2131492907;
	public static final int list = 2131492885;
	public static final int logEventWebView = 2131492922;
	public static final int logEvent_ClearLog = 2131492921;
	public static final int logEvent_LogLevel = 2131492920;
	public static final int logEvent_Refresh = 2131492918;
	public static final int logEvent_SendEmail = 2131492919;
	public static final int main = 2131492873;
	public static final int mainDyngateID = 2131492913;
	public static final int mainPassword = 2131492916;
	public static final int menuOptions = 2131492936;
	public static final int menuShowLogFile = 2131492934;
	public static final int menuShowVersionInfo = 2131492935;
	public static final int menu_refresh = 2131492868;
	public static final int navigation = 2131492880;
	public static final int optionsList = 2131492910;
	public static final int options_header_tv = 2131492933;
	public static final int passInputButtonCancel = 2131492891;
	/**
	 * passInputButtonOk (2131492889) and passInputButtonOkICS (2131492893) are separate ids, four
	 * apart, so each name must be used where that exact view is meant.
	 */
	public static final int passInputButtonOk = 2131492889;
	public static final int passInputButtonOkICS = 2131492893;
	public static final int passInputText = 2131492887;
	public static final int passInputTextView = 2131492886;
	public static final int passwordLayout = 2131492915;
	/**
	 * quicksupport_logo here is 2131492911, while DrawableIds has the same name as 2130837592.
	 */
	public static final int quicksupport_logo = 2131492911;
	public static final int sendIDButton = 2131492914;
	public static final int separator = 2131492872;
	public static final int separatorCancelOk = 2131492892;
	public static final int separatorNegNeutral = 2131492903;
	public static final int separatorNeutralNeg = 2131492901;
	public static final int separatorNeutralPos = 2131492905;
	public static final int separatorOkCancel = 2131492890;
	public static final int separatorPosNeutral = 2131492899;
	public static final int separatorTop = 2131492888;
	public static final int textView1 = 2131492884;
	public static final int tvDialogInputButtonNegative = 2131492902;
	public static final int tvDialogInputButtonNeutral = 2131492900;
	public static final int tvDialogInputButtonNeutralICS = 2131492904;
	public static final int tvDialogInputButtonPositive = 2131492898;
	public static final int tvDialogInputButtonPositiveICS = 2131492906;
	public static final int tvDialogMessage = 2131492896;
	/**
	 * Listed last by name, yet its value 2131492877 lies near the bottom of the range; the highest
	 * value, 2131492936, belongs to menuOptions.
	 */
	public static final int versioninfo_layout = 2131492877;
}
