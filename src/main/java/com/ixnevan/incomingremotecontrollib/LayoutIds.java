/*
 * Holds 28 int constants, one per layout name, numbered 0x7f030000 through 0x7f03001b in name
 * order with a step of one and no gaps.
 */
package com.ixnevan.incomingremotecontrollib;

public final class LayoutIds {
	public static final int actionbar_compat = 0x7f030000;
	public static final int actionbar_compat_dropdown_item = 0x7f030001;
	public static final int actionbar_compat_dropdown_layout = 0x7f030002;
	public static final int actionbar_compat_overflow_layout = 0x7f030003;
	/**
	 * Same name as DrawableIds.actionbar_separator but a different value, 0x7f030004 against
	 * 0x7f02001b, since each class keeps its own range; the two cannot stand in for each other.
	 */
	public static final int actionbar_separator = 0x7f030004;
	public static final int activity_copyright = 0x7f030005;
	public static final int activity_main = 0x7f030006;
	public static final int activity_showeventlog = 0x7f030007;
	public static final int clientoptionsview_item_cb = 0x7f030008;
	public static final int clientoptionsview_item_normal = 0x7f030009;
	public static final int dialog_fragment_lineinput = 0x7f03000a;
	public static final int dialog_fragment_web_loading = 0x7f03000b;
	/**
	 * Position 12 in the list, which is 0x0c.
	 */
	public static final int dialog_lineinput = 0x7f03000c;
	public static final int dialog_options_input = 0x7f03000d;
	public static final int dialog_passwordinput = 0x7f03000e;
	public static final int dialog_progress = 0x7f03000f;
	public static final int dialog_teamviewer_frag_dialog = 0x7f030010;
	public static final int dialog_teamviewer_standard = 0x7f030011;
	public static final int fragment_options = 0x7f030012;
	public static final int fragment_qs = 0x7f030013;
	public static final int fragment_showeventlog = 0x7f030014;
	public static final int fragment_versioninfo = 0x7f030015;
	public static final int help = 0x7f030016;
	public static final int lineinput = 0x7f030017;
	public static final int listitem_options = 0x7f030018;
	public static final int listitem_options_dialog = 0x7f030019;
	public static final int listitem_options_header = 0x7f03001a;
	/**
	 * Highest value in this class; the first free value above it is 0x7f03001c.
	 */
	public static final int logevent = 0x7f03001b;
}
