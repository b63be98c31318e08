package com.ixnevan.resources;

/**
 * Every field is a compile-time constant inlined by javac into each reader, so a changed value
 * needs those readers recompiled.
 */
public final class AppDrawable
{
    /**
     * Listed first, yet its value 2130837578 falls between list_icon_folder (2130837577) and
     * logfile_refresh (2130837579); values rise with the alphabetical order of names, not
     * declaration order.
     */
    public static final int listitem_selector = 2130837578;
    /**
     * The 104 values fill 2130837504 to 2130837607 with no gap or repeat.
     */
    public static final int actionbar_bg_clear = 2130837507;
    public static final int actionbar_compat_logo_up = 2130837510;
    public static final int actionbar_compat_logo_up_dark = 2130837511;
    public static final int actionbar_compat_logo = 2130837509;
    public static final int actionbar_dropdown_icon_down = 2130837515;
    public static final int actionbar_dropdown_icon_down_dark = 2130837516;
    public static final int actionbar_icon_actionoverflow_dark= 2130837519;
    public static final int actionbar_overflow = 2130837530;
    /**
     * Lowest value in this class, 2130837504; the plain icons and their pressed and notpressed
     * variants below each get their own value.
     */
    public static final int actionbar_add_contact = 2130837504;
    public static final int actionbar_add_group = 2130837505;
    public static final int actionbar_add_pc = 2130837506;
    public static final int actionbar_bg_remote = 2130837508;
    public static final int actionbar_compat_logo_up_notpressed = 2130837512;
    public static final int actionbar_compat_logo_up_pressed = 2130837513;
    public static final int actionbar_dropdown = 2130837514;
    public static final int actionbar_dropdown_item = 2130837517;
    public static final int actionbar_forward = 2130837518;
    /**
     * Each notpressed and pressed pair takes consecutive values, notpressed first, for example
     * 2130837520 and 2130837521.
     */
    public static final int actionbar_icon_actionoverflow_notpressed = 2130837520;
    public static final int actionbar_icon_actionoverflow_pressed = 2130837521;
    public static final int actionbar_icon_add_computer_notpressed = 2130837522;
    public static final int actionbar_icon_add_computer_pressed = 2130837523;
    public static final int actionbar_icon_add_contact_notpressed = 2130837524;
    public static final int actionbar_icon_add_contact_pressed = 2130837525;
    public static final int actionbar_icon_add_group_notpressed = 2130837526;
    public static final int actionbar_icon_add_group_pressed = 2130837527;
    public static final int actionbar_icon_done_notpressed = 2130837528;
    public static final int actionbar_icon_done_pressed = 2130837529;
    public static final int actionbar_separator = 2130837531;
    public static final int actionbar_up = 2130837532;
    public static final int background = 2130837533;
    public static final int button_back = 2130837534;
    public static final int button_background_normal = 2130837535;
    public static final int button_background_normal_pressed = 2130837536;
    public static final int button_blue = 2130837537;
    public static final int button_blue_disabled = 2130837538;
    public static final int button_blue_pressed = 2130837539;
    public static final int button_grau = 2130837540;
    public static final int button_grau_connect = 2130837541;
    public static final int button_grau_connect_pressed = 2130837542;
    public static final int button_grau_disabled = 2130837543;
    public static final int button_grau_pressed = 2130837544;
    public static final int button_home = 2130837545;
    public static final int button_nenu = 2130837546;
    public static final int buttonbar_background = 2130837547;
    public static final int buttonbar_logo = 2130837548;
    public static final int buttonbar_separator = 2130837549;
    public static final int checkbox_active = 2130837550;
    public static final int checkbox_active_disabled = 2130837551;
    public static final int checkbox_inactive = 2130837552;
    public static final int checkbox_inactive_disabled = 2130837553;
    public static final int clientoptionsview_selector = 2130837554;
    public static final int cursor = 2130837555;
    public static final int delete = 2130837556;
    public static final int dropdown = 2130837557;
    public static final int dropdown_button = 2130837558;
    public static final int dropdown_button_pressed = 2130837559;
    public static final int dropdownlist_background = 2130837560;
    public static final int history_dropdown_background = 2130837561;
    public static final int icon = 2130837562;
    public static final int id_label_background = 2130837563;
    public static final int id_label_left = 2130837564;
    public static final int id_label_right = 2130837565;
    /**
     * The key_extra entries run 2130837566 to 2130837572 in alphabetical order of their suffixes.
     */
    public static final int key_extra_alt = 2130837566;
    public static final int key_extra_apple = 2130837567;
    public static final int key_extra_ctrl = 2130837568;
    public static final int key_extra_exit = 2130837569;
    public static final int key_extra_keyboard = 2130837570;
    public static final int key_extra_shift = 2130837571;
    public static final int key_extra_win = 2130837572;
    public static final int lineinput = 2130837573;
    public static final int lineinput_disabled = 2130837574;
    public static final int list_button_blue_connect = 2130837575;
    public static final int list_button_blue_connect_pressed = 2130837576;
    public static final int list_icon_folder = 2130837577;
    public static final int logfile_refresh = 2130837579;
    public static final int logfile_sendmail = 2130837580;
    public static final int mouse_off = 2130837581;
    public static final int note_background = 2130837582;
    public static final int note_left = 2130837583;
    public static final int note_right_quicksupport = 2130837584;
    public static final int note_right_small = 2130837585;
    public static final int note_top = 2130837586;
    public static final int note_top_quicksupport = 2130837587;
    public static final int option_listdialog_arrow = 2130837588;
    public static final int options_background = 2130837589;
    public static final int progress_bg_holo_light = 2130837590;
    public static final int progress_primary_holo_light = 2130837591;
    /**
     * AppId.quicksupport_logo shares this name but holds 2131492911; as both are plain int, the
     * compiler accepts either in the other's place.
     */
    public static final int quicksupport_logo = 2130837592;
    public static final int quicksupport_logo_label = 2130837593;
    public static final int spinner = 2130837594;
    public static final int style_button = 2130837595;
    public static final int style_button_blue = 2130837596;
    public static final int style_checkbox = 2130837597;
    public static final int style_connect_button = 2130837598;
    public static final int style_edittext = 2130837599;
    public static final int style_list_button_blue_connect = 2130837600;
    public static final int style_spinner = 2130837601;
    public static final int test_overflow = 2130837602;
    public static final int text_box_background = 2130837603;
    public static final int transparent = 2130837604;
    public static final int tv_notification_icon = 2130837605;
    public static final int tvprogressbar = 2130837606;
    /**
     * Highest value here, 2130837607, one above tvprogressbar.
     */
    public static final int widget_toolbar_button_background_selector = 2130837607;
}
