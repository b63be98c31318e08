package com.ixnevan.resources;

/**
 * The 50 values fill 2131296256 to 2131296305 with no gap or repeat; declaration order does not
 * follow them.
 */
public final class AppStyle
{
    /**
     * AppTheme is 2131296259, above ShowHelpTheme at 2131296258 though declared first.
     */
    public static final int AppTheme = 2131296259;
    public static final int AppThemeFullscreen = 2131296260;
    public static final int ShowHelpTheme = 2131296258;
    public static final int TVCheckbox = 2131296262;
    public static final int TVTextView = 2131296261;
    public static final int TVDialogTextViewStyle = 2131296256;
    public static final int TVEditText = 2131296264;
    public static final int TVSpinner = 2131296265;
    public static final int TVAutoCompleteTextView = 2131296263;
    public static final int TVDialogButtonStyle = 2131296257;
    public static final int TVButton = 2131296266;
    public static final int TVButtonMeeting = 2131296267;
    public static final int TVButtonShadow = 2131296268;
    public static final int TVImageButton = 2131296269;
    public static final int TVImageButtonMeeting = 2131296270;
    public static final int TVButtonBlue = 2131296271;
    public static final int TVConnectButton = 2131296272;
    public static final int TVConnectButtonBlue = 2131296273;
    public static final int TVNote = 2131296274;
    public static final int TVNoteRightSmall = 2131296275;
    public static final int TVNoteTop = 2131296276;
    public static final int TVHorizontalProgress = 2131296277;
    /**
     * Underscored names such as Clip_Animation_FadeMedium are independent constants; the name
     * suggests nesting, but each value stands alone.
     */
    public static final int Clip = 2131296278;
    public static final int Clip_Animation = 2131296279;
    public static final int Clip_Animation_FadeMedium = 2131296280;
    public static final int DropDownList = 2131296281;
    public static final int DropDownList_Animations = 2131296282;
    public static final int DropDownList_Animations_SlideDown = 2131296283;
    public static final int ActionBarCompat = 2131296284;
    /**
     * ActionBarCompatItemBase (2131296285) is declared after these yet holds the value between
     * ActionBarCompat and ActionBarCompatProgressIndicator.
     */
    public static final int ActionBarCompatProgressIndicator = 2131296286;
    public static final int ActionBarCompatTitleBase = 2131296287;
    public static final int ActionBarCompatItemBase = 2131296285;
    public static final int ActionBarCompatTitle = 2131296288;
    public static final int ActionBarCompatRemoteTitle= 2131296289;
    public static final int ActionBarCompatItem = 2131296290;
    public static final int ActionBarCompatHomeItem = 2131296291;
    public static final int Theme_Transparent = 2131296292;
    public static final int ActionBarCompat_DropDown = 2131296293;
    public static final int ActionBarCompat_DropDown_Animations = 2131296294;
    public static final int ActionBarCompat_DropDown_Animations_Fade = 2131296295;
    public static final int TeamViewerPreferenceTheme= 2131296296;
    public static final int listSeparatorTextViewStyle = 2131296297;
    public static final int listViewStyle = 2131296298;
    public static final int tabHostStyle = 2131296299;
    public static final int main_toolbar_text_caption_Style = 2131296300;
    public static final int preferenceStyle = 2131296301;
    public static final int tvTextStyle = 2131296302;
    public static final int TVDialogButtonStyleProgressFT = 2131296303;
    /**
     * These two note styles take the highest values in the class, 2131296304 and 2131296305.
     */
    public static final int TVNoteTopQuickSupport =  2131296304;
    public static final int TVNoteRightQuickSupport =  2131296305;
}
