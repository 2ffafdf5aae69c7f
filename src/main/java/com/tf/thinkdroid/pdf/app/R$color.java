/*
 * Color resource ids that serve as integer handles for looking up colors. Many entries come in
 * families, either a base name with _calc and _show variants or a base name with a _blue_theme
 * twin. Each member has its own id, so choosing a variant means choosing a different constant
 * rather than changing one. All are compile-time constants, so their values are inlined wherever
 * they are used, and any change needs those users recompiled.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$color {
    public static final int render_view_background=0x7f0c0077;
    public static final int pdf_text=0x7f0c006c;
    public static final int selected_background=0x7f0c00a5;
    public static final int control_handler_in=0x7f0c0039;
    public static final int control_handler_out=0x7f0c003a;
    public static final int about_accord_text_color = 0x7f0c0006;
    public static final int about_link_background_color = 0x7f0c0007;
    public static final int about_link_text_color = 0x7f0c0008;
    public static final int popupwindow_border_color = 0x7f0c0076;
    public static final int popupwindow_background_color = 0x7f0c0075;
    
    /**
     * Declaration order does not follow id order: s_item_selected_start is 0x7f0c0084 while its
     * matching end is 0x7f0c0081, so nothing may assume that start is below end or that paired
     * names are adjacent.
     */
    public static final int s_item_selected_start=0x7f0c0084;
    public static final int s_item_selected_end=0x7f0c0081;
    /**
     * The _calc and _show variants line up with the base ids above: start is 0x7f0c0084,
     * start_calc 0x7f0c0085 and start_show 0x7f0c0086.
     */
    public static final int s_item_selected_start_calc=0x7f0c0085;
    public static final int s_item_selected_end_calc=0x7f0c0082;
    public static final int s_item_selected_start_show=0x7f0c0086;
    public static final int s_item_selected_end_show=0x7f0c0083;
    public static final int common_default_color=0x7f0c0027;
    /**
     * Each _blue_theme entry is a distinct id one above its base, e.g. common_default_color
     * 0x7f0c0027 and its twin 0x7f0c0028; the pairing exists only in the names.
     */
    public static final int common_default_color_blue_theme=0x7f0c0028;
	public static final int common_default_pressed=0x7f0c0029;
    public static final int common_default_pressed_blue_theme=0x7f0c002a;
    /**
     * The drop popup border, background and arrow triples each take three consecutive ids, e.g.
     * s_drop_popup_border 0x7f0c007e, _calc 0x7f0c007f and _show 0x7f0c0080.
     */
    public static final int s_drop_popup_border=0x7f0c007e;
    public static final int s_drop_popup_border_calc=0x7f0c007f;
    public static final int s_drop_popup_border_show=0x7f0c0080;
    public static final int s_drop_popup_background=0x7f0c007b;
    public static final int s_drop_popup_background_calc=0x7f0c007c;
    public static final int s_drop_popup_background_show=0x7f0c007d;
    public static final int s_drop_popup_arrow=0x7f0c0078;
    public static final int s_drop_popup_arrow_calc=0x7f0c0079;
    public static final int s_drop_popup_arrow_show=0x7f0c007a;
	public static final int s_text_enable=0x7f0c00a1;
    public static final int s_text_enable_calc=0x7f0c00a2;
    public static final int s_text_enable_show=0x7f0c00a3;

    /**
     * Enable and disable text colors are separate triples: s_text_enable starts at 0x7f0c00a1 and
     * s_text_disable at 0x7f0c009e, so the lower ids belong to the disable set.
     */
    public static final int s_text_disable=0x7f0c009e;
    public static final int s_text_disable_calc=0x7f0c009f;
    public static final int s_text_disable_show=0x7f0c00a0;
    public static final int s_seperate=0x7f0c0090;
    public static final int s_seperate_calc=0x7f0c0091;
    public static final int s_seperate_show=0x7f0c0092;
    
    /**
     * This outline group is declared out of order, yet its nine ids fill 0x7f0c0087 through
     * 0x7f0c008f with no gaps.
     */
    public static final int s_outline_enable_show = 0x7f0c008c;
    public static final int s_outline_seperate=0x7f0c008d;
    public static final int s_outline_enable=0x7f0c008a;
    public static final int s_outline_disable=0x7f0c0087;
    public static final int s_outline_disable_calc=0x7f0c0088;
    public static final int s_outline_enable_calc=0x7f0c008b;
	public static final int s_outline_seperate_calc=0x7f0c008e;
    public static final int s_outline_seperate_show=0x7f0c008f;
    public static final int s_outline_disable_show = 0x7f0c0089;
       
    public static final int s_tab_name_seperate=0x7f0c0098;
    public static final int s_tab_name_unselected=0x7f0c009b;
    public static final int s_tab_name_selected=0x7f0c0095;
    public static final int s_tab_name_seperate_calc=0x7f0c0099;
    public static final int s_tab_name_unselected_calc=0x7f0c009c;
    public static final int s_tab_name_selected_calc=0x7f0c0096;
    public static final int s_tab_name_seperate_show=0x7f0c009a;
    public static final int s_tab_name_unselected_show=0x7f0c009d;
    public static final int s_tab_name_selected_show=0x7f0c0097;



	/**
	 * The capital V in gallery_View_selected_border is part of the identifier; Java names are
	 * case-sensitive, so callers must match it exactly.
	 */
	public static final int gallery_View_selected_border=0x7f0c0056;
    public static final int gallery_view_background=0x7f0c0057;
    public static final int gallery_view_selected_background=0x7f0c0059;
    public static final int gallery_view_page_num=0x7f0c0058;
    public static final int text_selected=0x7f0c00b6;
    public static final int popup_bar_seperate=0x7f0c0074;
	public static final int notification_text_color = 0x7f0c0069;
    
    /**
     * The tab gradient start id 0x7f0c0094 sits above its end id 0x7f0c0093, as with the item
     * selection pair.
     */
    public static final int s_tab_background_gradient_start=0x7f0c0094;
    public static final int s_tab_background_gradient_end=0x7f0c0093;
    public static final int search_item_selected_background=0x7f0c00a4;
    
    public static final int common_text_home_menu = 0x7f0c0037;
    public static final int common_text_home_menu_blue_theme = 0x7f0c0038;
    
    //file filter
    public static final int common_file_filter_all = 0x7f0c002b;
    /**
     * Each filter color has a blue-theme twin with the next id, e.g. common_file_filter_pdf
     * 0x7f0c0031 and its twin 0x7f0c0032.
     */
    public static final int common_file_filter_all_blue_theme = 0x7f0c002c;
    public static final int common_file_filter_write = 0x7f0c0035;
    public static final int common_file_filter_write_blue_theme = 0x7f0c0036;
    public static final int common_file_filter_calc = 0x7f0c002d;
    public static final int common_file_filter_calc_blue_theme = 0x7f0c002e;
    public static final int common_file_filter_show = 0x7f0c0033;
    public static final int common_file_filter_show_blue_theme = 0x7f0c0034;
    public static final int common_file_filter_hwp = 0x7f0c002f;
    public static final int common_file_filter_hwp_blue_theme = 0x7f0c0030;
    public static final int common_file_filter_pdf = 0x7f0c0031;
    public static final int common_file_filter_pdf_blue_theme = 0x7f0c0032;
    
    /**
     * Action bar ids are not in declaration order: actionbar_background is 0x7f0c0009 and
     * actionbar_text 0x7f0c000e, with the others between them.
     */
    public static final int actionbar_background = 0x7f0c0009;
    public static final int actionbar_shadow = 0x7f0c000d;
    public static final int actionbar_text = 0x7f0c000e;
    public static final int actionbar_label_color = 0x7f0c000c;
    public static final int actionbar_icon_pressed = 0x7f0c000b;
    public static final int actionbar_bg_actionmode = 0x7f0c000a;
    
    public static final int popup_bar_background = 0x7f0c0073;
    
    public static final int fs_finderview_background = 0x7f0c004a;
    public static final int fs_finderview_btn_bg_normal = 0x7f0c004c;
    public static final int fs_finderview_btn_bg_pressed = 0x7f0c004d;
    public static final int fs_finderview_separator = 0x7f0c0054;
    public static final int fs_finderview_divider = 0x7f0c004e;
    public static final int fs_finderview_text = 0x7f0c0055;
    public static final int fs_finderview_hinttext = 0x7f0c004f;
    public static final int fs_finderview_insert_box = 0x7f0c0050;
    public static final int fs_finderview_popup_bg = 0x7f0c0052;
    public static final int fs_finderview_popup_stroke = 0x7f0c0053;
    /**
     * fs_fiderview_focused_bg is spelled as it stands and must be referenced that way; it holds
     * the lowest id of the finder group, 0x7f0c0049.
     */
    public static final int fs_fiderview_focused_bg = 0x7f0c0049;
    public static final int fs_finderview_bottom_line = 0x7f0c004b;
    public static final int fs_finderview_message_layout_bg = 0x7f0c0051;

    public static final int pathtext = 0x7f0c006a;
    public static final int pathtext_shadow = 0x7f0c006b;
    
    /**
     * The context menu bar entries are declared out of id order, running from
     * sp_contextmenu_selected at 0x7f0c00ab to sp_contextmenubar_top_line at 0x7f0c00ae.
     */
    public static final int sp_contextmenubar_bg = 0x7f0c00ac;
    public static final int sp_contextmenu_selected = 0x7f0c00ab;
    public static final int sp_contextmenubar_top_line = 0x7f0c00ae;
    public static final int sp_contextmenubar_shadow = 0x7f0c00ad;
    
    /**
     * point1 to point6 take consecutive ids from 0x7f0c006d, so pointN equals 0x7f0c006d + N - 1,
     * and point6 gives 0x7f0c0072.
     */
    public static final int point1 = 0x7f0c006d;
    public static final int point2 = 0x7f0c006e;
    public static final int point3 = 0x7f0c006f;
    public static final int point4 = 0x7f0c0070;
    public static final int point5 = 0x7f0c0071;
    public static final int point6 = 0x7f0c0072;
    
    /**
     * gray0 to gray8 likewise run from 0x7f0c005a, so grayN is 0x7f0c005a + N, e.g. gray8 is
     * 0x7f0c0062. This arithmetic holds only for the values listed here, so code should read the
     * fields.
     */
    public static final int gray0 = 0x7f0c005a;
    public static final int gray1 = 0x7f0c005b;
    public static final int gray2 = 0x7f0c005c;
    public static final int gray3 = 0x7f0c005d;
    public static final int gray4 = 0x7f0c005e;
    public static final int gray5 = 0x7f0c005f;
    public static final int gray6 = 0x7f0c0060;
    public static final int gray7 = 0x7f0c0061;
    public static final int gray8 = 0x7f0c0062;
}
