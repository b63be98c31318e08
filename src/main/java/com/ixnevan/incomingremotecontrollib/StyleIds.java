/*
 * Holds 50 int constants, one per style name, covering every value from 0x7f090000 to 0x7f090031
 * exactly once. Fields are listed in name order by character code, but their values do not follow
 * that order, so a field's position says nothing about its number. Capitalized names sort before
 * all lowercase ones, which is why listSeparatorTextViewStyle and the other lowercase names come
 * last.
 */
package com.ixnevan.incomingremotecontrollib;

public final class StyleIds {
	/**
	 * The ActionBarCompat names take 0x7f09001c to 0x7f090027 as a block, but not in listed order:
	 * ActionBarCompatHomeItem is 0x23 while ActionBarCompatItem below it is 0x22.
	 */
	public static final int ActionBarCompat = 0x7f09001c;
	public static final int ActionBarCompatHomeItem = 0x7f090023;
	public static final int ActionBarCompatItem = 0x7f090022;
	public static final int ActionBarCompatItemBase = 0x7f09001d;
	public static final int ActionBarCompatProgressIndicator = 0x7f09001e;
	public static final int ActionBarCompatRemoteTitle = 0x7f090021;
	public static final int ActionBarCompatTitle = 0x7f090020;
	public static final int ActionBarCompatTitleBase = 0x7f09001f;
	public static final int ActionBarCompat_DropDown = 0x7f090025;
	public static final int ActionBarCompat_DropDown_Animations = 0x7f090026;
	public static final int ActionBarCompat_DropDown_Animations_Fade = 0x7f090027;
	/**
	 * AppTheme is 0x7f090003, while smaller values belong to names further down, such as
	 * TVDialogButtonStyle at 0x7f090001.
	 */
	public static final int AppTheme = 0x7f090003;
	public static final int AppThemeFullscreen = 0x7f090004;
	public static final int Clip = 0x7f090016;
	public static final int Clip_Animation = 0x7f090017;
	public static final int Clip_Animation_FadeMedium = 0x7f090018;
	public static final int DropDownList = 0x7f090019;
	public static final int DropDownList_Animations = 0x7f09001a;
	public static final int DropDownList_Animations_SlideDown = 0x7f09001b;
	public static final int ShowHelpTheme = 0x7f090002;
	public static final int TVAutoCompleteTextView = 0x7f090007;
	public static final int TVButton = 0x7f09000a;
	public static final int TVButtonBlue = 0x7f09000f;
	public static final int TVButtonMeeting = 0x7f09000b;
	public static final int TVButtonShadow = 0x7f09000c;
	public static final int TVCheckbox = 0x7f090006;
	public static final int TVConnectButton = 0x7f090010;
	public static final int TVConnectButtonBlue = 0x7f090011;
	public static final int TVDialogButtonStyle = 0x7f090001;
	public static final int TVDialogButtonStyleProgressFT = 0x7f09002f;
	/**
	 * Lowest value in the class, 0x7f090000, although it sits in the middle of the list.
	 */
	public static final int TVDialogTextViewStyle = 0x7f090000;
	public static final int TVEditText = 0x7f090008;
	public static final int TVHorizontalProgress = 0x7f090015;
	public static final int TVImageButton = 0x7f09000d;
	public static final int TVImageButtonMeeting = 0x7f09000e;
	public static final int TVNote = 0x7f090012;
	/**
	 * Highest value, 0x7f090031; the first free value above this range is 0x7f090032.
	 */
	public static final int TVNoteRightQuickSupport = 0x7f090031;
	public static final int TVNoteRightSmall = 0x7f090013;
	public static final int TVNoteTop = 0x7f090014;
	public static final int TVNoteTopQuickSupport = 0x7f090030;
	public static final int TVSpinner = 0x7f090009;
	public static final int TVTextView = 0x7f090005;
	public static final int TeamViewerPreferenceTheme = 0x7f090028;
	public static final int Theme_Transparent = 0x7f090024;
	/**
	 * Lowercase names start here because character codes put every uppercase letter before every
	 * lowercase one.
	 */
	public static final int listSeparatorTextViewStyle = 0x7f090029;
	public static final int listViewStyle = 0x7f09002a;
	public static final int main_toolbar_text_caption_Style = 0x7f09002c;
	public static final int preferenceStyle = 0x7f09002d;
	public static final int tabHostStyle = 0x7f09002b;
	public static final int tvTextStyle = 0x7f09002e;

}
