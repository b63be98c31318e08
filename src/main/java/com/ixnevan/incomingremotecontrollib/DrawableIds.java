/*
 * Holds one int constant per drawable name, 104 in all, with no methods and no state. Values start
 * at 0x7f020000 and rise by exactly one per line in name order up to 0x7f020067, so no value is
 * skipped or repeated. Every value shares the 0x7f02 upper half, which keeps them apart from the
 * other id classes here, whose upper halves are 0x7f03, 0x7f05, 0x7f09, 0x7f0c and 0x7f0d. Because
 * each field is a static final int with a constant initializer, Java copies the number itself into
 * any class that reads it, so a changed value only reaches classes that are compiled again.
 */
package com.ixnevan.incomingremotecontrollib;

/**
 * Declared final so it cannot be extended; it still has the default public constructor, but an
 * instance carries nothing since every member is static.
 */
public final class DrawableIds {
	/**
	 * Lowest value in the class; a field's value is 0x7f020000 plus its zero-based position in
	 * this list, so background at position 29 is 0x7f02001d.
	 */
	public static final int actionbar_add_contact = 0x7f020000;
	public static final int actionbar_add_group = 0x7f020001;
	public static final int actionbar_add_pc = 0x7f020002;
	public static final int actionbar_bg_clear = 0x7f020003;
	public static final int actionbar_bg_remote = 0x7f020004;
	public static final int actionbar_compat_logo = 0x7f020005;
	public static final int actionbar_compat_logo_up = 0x7f020006;
	public static final int actionbar_compat_logo_up_dark = 0x7f020007;
	public static final int actionbar_compat_logo_up_notpressed = 0x7f020008;
	public static final int actionbar_compat_logo_up_pressed = 0x7f020009;
	/**
	 * The last digit moves from 9 to a here only because the numbers are hexadecimal;
	 * actionbar_dropdown is at position 10, which is 0xa.
	 */
	public static final int actionbar_dropdown = 0x7f02000a;
	public static final int actionbar_dropdown_icon_down = 0x7f02000b;
	public static final int actionbar_dropdown_icon_down_dark = 0x7f02000c;
	public static final int actionbar_dropdown_item = 0x7f02000d;
	public static final int actionbar_forward = 0x7f02000e;
	public static final int actionbar_icon_actionoverflow_dark = 0x7f02000f;
	/**
	 * Name order puts each notpressed and pressed pair next to each other, so their values differ
	 * by one, as with 0x7f020010 and 0x7f020011 here.
	 */
	public static final int actionbar_icon_actionoverflow_notpressed = 0x7f020010;
	public static final int actionbar_icon_actionoverflow_pressed = 0x7f020011;
	public static final int actionbar_icon_add_computer_notpressed = 0x7f020012;
	public static final int actionbar_icon_add_computer_pressed = 0x7f020013;
	public static final int actionbar_icon_add_contact_notpressed = 0x7f020014;
	public static final int actionbar_icon_add_contact_pressed = 0x7f020015;
	public static final int actionbar_icon_add_group_notpressed = 0x7f020016;
	public static final int actionbar_icon_add_group_pressed = 0x7f020017;
	public static final int actionbar_icon_done_notpressed = 0x7f020018;
	public static final int actionbar_icon_done_pressed = 0x7f020019;
	public static final int actionbar_overflow = 0x7f02001a;
	public static final int actionbar_separator = 0x7f02001b;
	public static final int actionbar_up = 0x7f02001c;
	public static final int background = 0x7f02001d;
	public static final int button_back = 0x7f02001e;
	public static final int button_background_normal = 0x7f02001f;
	public static final int button_background_normal_pressed = 0x7f020020;
	public static final int button_blue = 0x7f020021;
	public static final int button_blue_disabled = 0x7f020022;
	public static final int button_blue_pressed = 0x7f020023;
	/**
	 * button_grau and its four variants fill the consecutive values 0x7f020024 through 0x7f020028,
	 * ordered by name rather than by button state.
	 */
	public static final int button_grau = 0x7f020024;
	public static final int button_grau_connect = 0x7f020025;
	public static final int button_grau_connect_pressed = 0x7f020026;
	public static final int button_grau_disabled = 0x7f020027;
	public static final int button_grau_pressed = 0x7f020028;
	public static final int button_home = 0x7f020029;
	public static final int button_nenu = 0x7f02002a;
	public static final int buttonbar_background = 0x7f02002b;
	public static final int buttonbar_logo = 0x7f02002c;
	public static final int buttonbar_separator = 0x7f02002d;
	public static final int checkbox_active = 0x7f02002e;
	public static final int checkbox_active_disabled = 0x7f02002f;
	public static final int checkbox_inactive = 0x7f020030;
	public static final int checkbox_inactive_disabled = 0x7f020031;
	public static final int clientoptionsview_selector = 0x7f020032;
	public static final int cursor = 0x7f020033;
	public static final int delete = 0x7f020034;
	public static final int dropdown = 0x7f020035;
	public static final int dropdown_button = 0x7f020036;
	public static final int dropdown_button_pressed = 0x7f020037;
	public static final int dropdownlist_background = 0x7f020038;
	public static final int history_dropdown_background = 0x7f020039;
	/**
	 * Position 58 in the list, hence 0x3a in the low digits.
	 */
	public static final int icon = 0x7f02003a;
	public static final int id_label_background = 0x7f02003b;
	public static final int id_label_left = 0x7f02003c;
	public static final int id_label_right = 0x7f02003d;
	public static final int key_extra_alt = 0x7f02003e;
	public static final int key_extra_apple = 0x7f02003f;
	public static final int key_extra_ctrl = 0x7f020040;
	public static final int key_extra_exit = 0x7f020041;
	public static final int key_extra_keyboard = 0x7f020042;
	public static final int key_extra_shift = 0x7f020043;
	public static final int key_extra_win = 0x7f020044;
	public static final int lineinput = 0x7f020045;
	public static final int lineinput_disabled = 0x7f020046;
	public static final int list_button_blue_connect = 0x7f020047;
	public static final int list_button_blue_connect_pressed = 0x7f020048;
	public static final int list_icon_folder = 0x7f020049;
	public static final int listitem_selector = 0x7f02004a;
	public static final int logfile_refresh = 0x7f02004b;
	public static final int logfile_sendmail = 0x7f02004c;
	public static final int mouse_off = 0x7f02004d;
	public static final int note_background = 0x7f02004e;
	public static final int note_left = 0x7f02004f;
	public static final int note_right_quicksupport = 0x7f020050;
	public static final int note_right_small = 0x7f020051;
	public static final int note_top = 0x7f020052;
	public static final int note_top_quicksupport = 0x7f020053;
	public static final int option_listdialog_arrow = 0x7f020054;
	public static final int options_background = 0x7f020055;
	public static final int progress_bg_holo_light = 0x7f020056;
	public static final int progress_primary_holo_light = 0x7f020057;
	public static final int quicksupport_logo = 0x7f020058;
	public static final int quicksupport_logo_label = 0x7f020059;
	/**
	 * Position 90, which is 0x5a, so spinner is 0x7f02005a.
	 */
	public static final int spinner = 0x7f02005a;
	public static final int style_button = 0x7f02005b;
	public static final int style_button_blue = 0x7f02005c;
	public static final int style_checkbox = 0x7f02005d;
	public static final int style_connect_button = 0x7f02005e;
	public static final int style_edittext = 0x7f02005f;
	public static final int style_list_button_blue_connect = 0x7f020060;
	public static final int style_spinner = 0x7f020061;
	public static final int test_overflow = 0x7f020062;
	public static final int text_box_background = 0x7f020063;
	public static final int transparent = 0x7f020064;
	public static final int tv_notification_icon = 0x7f020065;
	public static final int tvprogressbar = 0x7f020066;
	/**
	 * Highest value, offset 0x67, which is 103, giving 104 fields; any new entry needs a value not
	 * already used here, and 0x7f020068 is the first one above this range.
	 */
	public static final int widget_toolbar_button_background_selector = 0x7f020067;

}
