/*
 * Gives each color name a fixed integer identifier in the 0x7f0c range, listed by name with values
 * rising in the same order. Most names come in families: a common_ name followed by a _blue_theme
 * twin, or an s_ name followed by _calc and _show variants. Each variant takes the next value
 * after its base. All are compile-time constants, so readers inline them.
 */
package com.tf.thinkdroid.show;

public final class R$color {
    /**
     * Values start here at 0x7f0c0006 and rise with the alphabetical order of names throughout the
     * class.
     */
    public static final int about_accord_text_color = 0x7f0c0006;
    public static final int about_link_background_color = 0x7f0c0007;
    public static final int about_link_text_color = 0x7f0c0008;
    /**
     * The four actionbar_ colors take 0x7f0c0009 to 0x7f0c000c, directly after the about_ group.
     */
    public static final int actionbar_background = 0x7f0c0009;
    public static final int actionbar_bg_actionmode = 0x7f0c000a;
    public static final int actionbar_icon_pressed = 0x7f0c000b;
    public static final int actionbar_label_color = 0x7f0c000c;
    /**
     * From here each common_ color is followed by its _blue_theme counterpart at the next value.
     * For example, common_default_color is 0x7f0c0027 and common_default_color_blue_theme is
     * 0x7f0c0028.
     */
    public static final int common_default_color = 0x7f0c0027;
    public static final int common_default_color_blue_theme = 0x7f0c0028;
    public static final int common_default_pressed = 0x7f0c0029;
    public static final int common_default_pressed_blue_theme = 0x7f0c002a;
    /**
     * The common_file_filter_ pairs cover all, calc, hwp, pdf, show and write. Each base sits at
     * an odd value and its _blue_theme twin one higher, from 0x7f0c002b to 0x7f0c0036.
     */
    public static final int common_file_filter_all = 0x7f0c002b;
    public static final int common_file_filter_all_blue_theme = 0x7f0c002c;
    public static final int common_file_filter_calc = 0x7f0c002d;
    public static final int common_file_filter_calc_blue_theme = 0x7f0c002e;
    public static final int common_file_filter_hwp = 0x7f0c002f;
    public static final int common_file_filter_hwp_blue_theme = 0x7f0c0030;
    public static final int common_file_filter_pdf = 0x7f0c0031;
    public static final int common_file_filter_pdf_blue_theme = 0x7f0c0032;
    public static final int common_file_filter_show = 0x7f0c0033;
    public static final int common_file_filter_show_blue_theme = 0x7f0c0034;
    public static final int common_file_filter_write = 0x7f0c0035;
    public static final int common_file_filter_write_blue_theme = 0x7f0c0036;
    public static final int common_text_home_menu = 0x7f0c0037;
    public static final int common_text_home_menu_blue_theme = 0x7f0c0038;
    /**
     * fs_fiderview_focused_bg sorts ahead of the fs_finderview_ names, since d comes before n.
     * That is why it holds the group's lowest value, 0x7f0c0049, and callers must use this exact
     * name.
     */
    public static final int fs_fiderview_focused_bg = 0x7f0c0049;
    public static final int fs_finderview_background = 0x7f0c004a;
    public static final int fs_finderview_bottom_line = 0x7f0c004b;
    public static final int fs_finderview_btn_bg_normal = 0x7f0c004c;
    public static final int fs_finderview_btn_bg_pressed = 0x7f0c004d;
    public static final int fs_finderview_divider = 0x7f0c004e;
    public static final int fs_finderview_hinttext = 0x7f0c004f;
    public static final int fs_finderview_insert_box = 0x7f0c0050;
    public static final int fs_finderview_message_layout_bg = 0x7f0c0051;
    public static final int fs_finderview_popup_bg = 0x7f0c0052;
    public static final int fs_finderview_popup_stroke = 0x7f0c0053;
    public static final int fs_finderview_separator = 0x7f0c0054;
    public static final int fs_finderview_text = 0x7f0c0055;
    /**
     * notification_text_color, pathtext and pathtext_shadow take 0x7f0c0069 to 0x7f0c006b.
     * pathtext sorts before pathtext_shadow because it is a prefix of it.
     */
    public static final int notification_text_color = 0x7f0c0069;
    public static final int pathtext = 0x7f0c006a;
    public static final int pathtext_shadow = 0x7f0c006b;
    /**
     * The two popupwindow_ colors sit at consecutive values 0x7f0c0075 and 0x7f0c0076.
     */
    public static final int popupwindow_background_color = 0x7f0c0075;
    public static final int popupwindow_border_color = 0x7f0c0076;
    /**
     * Most s_ colors below come as triples: the base name, then _calc one higher and _show two
     * higher. For example, s_drop_popup_arrow is 0x7f0c0078, s_drop_popup_arrow_calc is 0x7f0c0079
     * and s_drop_popup_arrow_show is 0x7f0c007a.
     */
    public static final int s_drop_popup_arrow = 0x7f0c0078;
    public static final int s_drop_popup_arrow_calc = 0x7f0c0079;
    public static final int s_drop_popup_arrow_show = 0x7f0c007a;
    public static final int s_drop_popup_background = 0x7f0c007b;
    public static final int s_drop_popup_background_calc = 0x7f0c007c;
    public static final int s_drop_popup_background_show = 0x7f0c007d;
    public static final int s_drop_popup_border = 0x7f0c007e;
    public static final int s_drop_popup_border_calc = 0x7f0c007f;
    public static final int s_drop_popup_border_show = 0x7f0c0080;
    public static final int s_item_selected_end = 0x7f0c0081;
    public static final int s_item_selected_end_calc = 0x7f0c0082;
    public static final int s_item_selected_end_show = 0x7f0c0083;
    public static final int s_item_selected_start = 0x7f0c0084;
    public static final int s_item_selected_start_calc = 0x7f0c0085;
    public static final int s_item_selected_start_show = 0x7f0c0086;
    public static final int s_outline_disable = 0x7f0c0087;
    public static final int s_outline_disable_calc = 0x7f0c0088;
    public static final int s_outline_disable_show = 0x7f0c0089;
    public static final int s_outline_enable = 0x7f0c008a;
    public static final int s_outline_enable_calc = 0x7f0c008b;
    public static final int s_outline_enable_show = 0x7f0c008c;
    public static final int s_outline_seperate = 0x7f0c008d;
    public static final int s_outline_seperate_calc = 0x7f0c008e;
    public static final int s_outline_seperate_show = 0x7f0c008f;
    public static final int s_seperate = 0x7f0c0090;
    public static final int s_seperate_calc = 0x7f0c0091;
    public static final int s_seperate_show = 0x7f0c0092;
    /**
     * The two s_tab_background_gradient_ colors have no _calc or _show variants. Because end sorts
     * before start, end holds 0x7f0c0093 and start holds 0x7f0c0094.
     */
    public static final int s_tab_background_gradient_end = 0x7f0c0093;
    public static final int s_tab_background_gradient_start = 0x7f0c0094;
    public static final int s_tab_name_selected = 0x7f0c0095;
    public static final int s_tab_name_selected_calc = 0x7f0c0096;
    public static final int s_tab_name_selected_show = 0x7f0c0097;
    public static final int s_tab_name_seperate = 0x7f0c0098;
    public static final int s_tab_name_seperate_calc = 0x7f0c0099;
    public static final int s_tab_name_seperate_show = 0x7f0c009a;
    public static final int s_tab_name_unselected = 0x7f0c009b;
    public static final int s_tab_name_unselected_calc = 0x7f0c009c;
    public static final int s_tab_name_unselected_show = 0x7f0c009d;
    /**
     * The text colors follow the same triple pattern, with disable before enable: s_text_disable
     * at 0x7f0c009e through s_text_enable_show at 0x7f0c00a3.
     */
    public static final int s_text_disable = 0x7f0c009e;
    public static final int s_text_disable_calc = 0x7f0c009f;
    public static final int s_text_disable_show = 0x7f0c00a0;
    public static final int s_text_enable = 0x7f0c00a1;
    public static final int s_text_enable_calc = 0x7f0c00a2;
    public static final int s_text_enable_show = 0x7f0c00a3;
    /**
     * The show_comment_ and show_slide_ colors run from 0x7f0c00a6 to 0x7f0c00aa. They sort after
     * every s_ name because the underscore comes before h.
     */
    public static final int show_comment_btn_selection_color = 0x7f0c00a6;
    public static final int show_comment_btn_text_color = 0x7f0c00a7;
    public static final int show_comment_content_text_color = 0x7f0c00a8;
    public static final int show_slide_layout_border_color = 0x7f0c00a9;
    public static final int show_slide_show_toolbar_touch_color = 0x7f0c00aa;
    /**
     * The four sp_ colors close the class at 0x7f0c00ab to 0x7f0c00ae. sp_contextmenu_selected
     * precedes the sp_contextmenubar_ names because the underscore sorts before b.
     */
    public static final int sp_contextmenu_selected = 0x7f0c00ab;
    public static final int sp_contextmenubar_bg = 0x7f0c00ac;
    public static final int sp_contextmenubar_shadow = 0x7f0c00ad;
    public static final int sp_contextmenubar_top_line = 0x7f0c00ae;
}
