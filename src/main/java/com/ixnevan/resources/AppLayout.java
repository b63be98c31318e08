package com.ixnevan.resources;

/**
 * Values fill 2130903040 to 2130903067, 28 names with no gap or repeat.
 */
public final class AppLayout
{
    public static final int activity_copyright = 2130903045;
    public static final int actionbar_compat = 2130903040;
    public static final int actionbar_compat_dropdown_layout = 2130903042;
    public static final int actionbar_compat_dropdown_item = 2130903041;
    public static final int actionbar_compat_overflow_layout = 2130903043;
    public static final int actionbar_separator = 2130903044;
    public static final int clientoptionsview_item_normal = 2130903049;
    public static final int clientoptionsview_item_cb = 2130903048;
    /**
     * AppId.activity_main holds 2131492879; only the name is shared, and both being int, the
     * compiler cannot catch one passed for the other.
     */
    public static final int activity_main = 2130903046;
    public static final int activity_showeventlog = 2130903047;
    public static final int dialog_lineinput = 2130903052;
    public static final int dialog_passwordinput = 2130903054;
    public static final int dialog_progress = 2130903055;
    public static final int dialog_teamviewer_standard = 2130903057;
    public static final int fragment_options = 2130903058;
    public static final int fragment_qs = 2130903059;
    public static final int fragment_showeventlog = 2130903060;
    public static final int fragment_versioninfo = 2130903061;
    public static final int dialog_fragment_web_loading = 2130903051;
    public static final int listitem_options = 2130903064;
    public static final int listitem_options_header = 2130903066;
    public static final int listitem_options_dialog = 2130903065;
    public static final int dialog_options_input = 2130903053;
    public static final int help = 2130903062;
    public static final int logevent = 2130903067;
    /**
     * lineinput (2130903063), dialog_lineinput (2130903052) and dialog_fragment_lineinput
     * (2130903050) are three separate values.
     */
    public static final int lineinput = 2130903063;
    public static final int dialog_teamviewer_frag_dialog = 2130903056;
    public static final int dialog_fragment_lineinput = 2130903050;
}
