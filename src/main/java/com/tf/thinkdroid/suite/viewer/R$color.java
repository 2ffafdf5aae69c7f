/*
 * Lists the color-resource IDs, each with type byte 0x0c under package 0x7f and a low-16-bit entry
 * index from 0x00 to 0xc6, one per name with none repeated. Indices follow declaration order, so a
 * name's position in the file gives its index: content_top_divider is 0 and
 * write_viewer_document_background is 0xc6 (198), making 199 entries. Many names form families
 * that share a prefix or suffix yet stay separate resources, such as themed pairs and three-way
 * variants. As static final ints the values are compile-time constants copied into code that reads
 * them.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$color {
    /**
     * The first six entries, indices 0 to 5, come before the alphabetical run that starts at
     * about_accord_text_color (6), so the file as a whole is not sorted by name.
     */
    public static final int content_top_divider = 0x7f0c0000;
    public static final int file_action_menubar_divider = 0x7f0c0001;
    public static final int home_menu_bg = 0x7f0c0002;
    public static final int home_menu_divider = 0x7f0c0003;
    public static final int home_menu_selected_bottom = 0x7f0c0004;
    public static final int home_menu_selected_top = 0x7f0c0005;
    public static final int about_accord_text_color = 0x7f0c0006;
    public static final int about_link_background_color = 0x7f0c0007;
    public static final int about_link_text_color = 0x7f0c0008;
    /**
     * The actionbar_ colors take consecutive indices 9 to 14 (0x09 to 0x0e).
     */
    public static final int actionbar_background = 0x7f0c0009;
    public static final int actionbar_bg_actionmode = 0x7f0c000a;
    public static final int actionbar_icon_pressed = 0x7f0c000b;
    public static final int actionbar_label_color = 0x7f0c000c;
    public static final int actionbar_shadow = 0x7f0c000d;
    public static final int actionbar_text = 0x7f0c000e;
    public static final int bg_local_directory_path = 0x7f0c000f;
    /**
     * The calc_ block begins here at 0x10 (16) and runs through calc_tab_unselected at 0x25 (37),
     * one contiguous range of 22 IDs covering grid, header, selection and tab colors.
     */
    public static final int calc_grid_color = 0x7f0c0010;
    public static final int calc_header_color_background = 0x7f0c0011;
    public static final int calc_header_color_line = 0x7f0c0012;
    public static final int calc_header_color_selection = 0x7f0c0013;
    public static final int calc_header_color_text = 0x7f0c0014;
    public static final int calc_inner_selection_handle = 0x7f0c0015;
    public static final int calc_selection_box = 0x7f0c0016;
    public static final int calc_selection_formula_handle = 0x7f0c0017;
    public static final int calc_selection_handle = 0x7f0c0018;
    /**
     * Each calc_tab_ state name is listed separately from its calc_tab_title_ counterpart under
     * its own ID, e.g. calc_tab_selected at 0x1e and calc_tab_title_selected at 0x22.
     */
    public static final int calc_tab_emphasize = 0x7f0c0019;
    public static final int calc_tab_moving = 0x7f0c001a;
    public static final int calc_tab_new_normal = 0x7f0c001b;
    public static final int calc_tab_new_plus = 0x7f0c001c;
    public static final int calc_tab_new_pressed = 0x7f0c001d;
    public static final int calc_tab_selected = 0x7f0c001e;
    public static final int calc_tab_title_emphasize = 0x7f0c001f;
    public static final int calc_tab_title_hidden = 0x7f0c0020;
    public static final int calc_tab_title_moving = 0x7f0c0021;
    public static final int calc_tab_title_selected = 0x7f0c0022;
    public static final int calc_tab_title_unselected = 0x7f0c0023;
    public static final int calc_tab_underline = 0x7f0c0024;
    public static final int calc_tab_unselected = 0x7f0c0025;
    public static final int choose_file_filepath_text = 0x7f0c0026;
    /**
     * From 0x27 to 0x38 each common_ color is followed by a _blue_theme partner at the next index,
     * nine pairs in all; for example common_default_color is 0x27 and
     * common_default_color_blue_theme is 0x28, two distinct resources.
     */
    public static final int common_default_color = 0x7f0c0027;
    public static final int common_default_color_blue_theme = 0x7f0c0028;
    public static final int common_default_pressed = 0x7f0c0029;
    public static final int common_default_pressed_blue_theme = 0x7f0c002a;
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
     * control_handler_in and control_handler_out are separate IDs at 0x39 and 0x3a.
     */
    public static final int control_handler_in = 0x7f0c0039;
    public static final int control_handler_out = 0x7f0c003a;
    public static final int default_background = 0x7f0c003b;
    public static final int default_color = 0x7f0c003c;
    public static final int default_divider = 0x7f0c003d;
    public static final int default_filelist_info_text = 0x7f0c003e;
    public static final int default_filelist_text = 0x7f0c003f;
    public static final int default_pressed = 0x7f0c0040;
    /**
     * The file_filter_ entries at 0x41 to 0x46 are separate IDs from the common_file_filter_ ones
     * above even where the suffix matches; for example file_filter_pdf is 0x44 while
     * common_file_filter_pdf is 0x31.
     */
    public static final int file_filter_all = 0x7f0c0041;
    public static final int file_filter_calc = 0x7f0c0042;
    public static final int file_filter_hwp = 0x7f0c0043;
    public static final int file_filter_pdf = 0x7f0c0044;
    public static final int file_filter_show = 0x7f0c0045;
    public static final int file_filter_write = 0x7f0c0046;
    public static final int file_icon_pressed = 0x7f0c0047;
    public static final int filelist_divider = 0x7f0c0048;
    /**
     * fs_fiderview_focused_bg, at 0x49, is spelled differently from the fs_finderview_ entries
     * that follow at 0x4a to 0x55, and a reference must use the name exactly as written.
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
     * gallery_View_selected_border has an upper-case V, and Java names are case-sensitive, so a
     * reference spelled gallery_view_selected_border would not compile against this class.
     */
    public static final int gallery_View_selected_border = 0x7f0c0056;
    public static final int gallery_view_background = 0x7f0c0057;
    public static final int gallery_view_page_num = 0x7f0c0058;
    public static final int gallery_view_selected_background = 0x7f0c0059;
    /**
     * gray0 to gray8 are nine numbered entries at 0x5a to 0x62, in step so that grayN is 0x5a plus
     * N; for example gray5 is 0x5f.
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
    /**
     * The two home_for_layout_normal_ dividers (0x63, 0x64) and home_menu_default_color (0x65) are
     * distinct from home_menu_divider and home_menu_bg at the top of the file.
     */
    public static final int home_for_layout_normal_divider = 0x7f0c0063;
    public static final int home_for_layout_normal_middle_divider = 0x7f0c0064;
    public static final int home_menu_default_color = 0x7f0c0065;
    public static final int list_background = 0x7f0c0066;
    public static final int list_divider = 0x7f0c0067;
    public static final int list_empty_message_color = 0x7f0c0068;
    public static final int notification_text_color = 0x7f0c0069;
    public static final int pathtext = 0x7f0c006a;
    public static final int pathtext_shadow = 0x7f0c006b;
    public static final int pdf_text = 0x7f0c006c;
    /**
     * point1 to point6 follow the same numbering, pointN being 0x6c plus N; for example point4 is
     * 0x70.
     */
    public static final int point1 = 0x7f0c006d;
    public static final int point2 = 0x7f0c006e;
    public static final int point3 = 0x7f0c006f;
    public static final int point4 = 0x7f0c0070;
    public static final int point5 = 0x7f0c0071;
    public static final int point6 = 0x7f0c0072;
    public static final int popup_bar_background = 0x7f0c0073;
    public static final int popup_bar_seperate = 0x7f0c0074;
    public static final int popupwindow_background_color = 0x7f0c0075;
    public static final int popupwindow_border_color = 0x7f0c0076;
    public static final int render_view_background = 0x7f0c0077;
    /**
     * From s_drop_popup_arrow at 0x78 to s_text_enable_show at 0xa3, all but two s_ colors come in
     * triples of a base name then _calc then _show at three consecutive indices, e.g. s_seperate
     * at 0x90, s_seperate_calc at 0x91 and s_seperate_show at 0x92.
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
     * The two s_tab_background_gradient_ entries, at 0x93 and 0x94, have no _calc or _show
     * partners, so the triple pattern skips them; gradient_end takes the lower index of the two.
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
    public static final int s_text_disable = 0x7f0c009e;
    public static final int s_text_disable_calc = 0x7f0c009f;
    public static final int s_text_disable_show = 0x7f0c00a0;
    public static final int s_text_enable = 0x7f0c00a1;
    public static final int s_text_enable_calc = 0x7f0c00a2;
    public static final int s_text_enable_show = 0x7f0c00a3;
    /**
     * search_item_selected_background (0xa4) and selected_background (0xa5) are distinct IDs, each
     * naming its own resource.
     */
    public static final int search_item_selected_background = 0x7f0c00a4;
    public static final int selected_background = 0x7f0c00a5;
    /**
     * The show_comment_, show_slide_ and sp_contextmenu entries take 0xa6 to 0xae in declaration
     * order.
     */
    public static final int show_comment_btn_selection_color = 0x7f0c00a6;
    public static final int show_comment_btn_text_color = 0x7f0c00a7;
    public static final int show_comment_content_text_color = 0x7f0c00a8;
    public static final int show_slide_layout_border_color = 0x7f0c00a9;
    public static final int show_slide_show_toolbar_touch_color = 0x7f0c00aa;
    public static final int sp_contextmenu_selected = 0x7f0c00ab;
    public static final int sp_contextmenubar_bg = 0x7f0c00ac;
    public static final int sp_contextmenubar_shadow = 0x7f0c00ad;
    public static final int sp_contextmenubar_top_line = 0x7f0c00ae;
    /**
     * The text_ entries at 0xaf to 0xb8 are separate IDs from the common_text_home_menu and
     * file_filter_ colors with similar suffixes; for example text_home_menu is 0xb3 while
     * common_text_home_menu is 0x37.
     */
    public static final int text_calc = 0x7f0c00af;
    public static final int text_default = 0x7f0c00b0;
    public static final int text_filelist_desc = 0x7f0c00b1;
    public static final int text_filelist_title = 0x7f0c00b2;
    public static final int text_home_menu = 0x7f0c00b3;
    public static final int text_hwp = 0x7f0c00b4;
    public static final int text_pdf = 0x7f0c00b5;
    public static final int text_selected = 0x7f0c00b6;
    public static final int text_show = 0x7f0c00b7;
    public static final int text_write = 0x7f0c00b8;
    /**
     * tooltip_background_color, at 0xb9, sits between the text_ and write_ blocks.
     */
    public static final int tooltip_background_color = 0x7f0c00b9;
    /**
     * The write_ colors run 0xba to 0xc5 (186 to 197); write_document_background at 0xbd and
     * write_viewer_document_background at 0xc6 are two separate IDs.
     */
    public static final int write_caret = 0x7f0c00ba;
    public static final int write_cell_handler = 0x7f0c00bb;
    public static final int write_cell_handler_border = 0x7f0c00bc;
    public static final int write_document_background = 0x7f0c00bd;
    public static final int write_dragging_area = 0x7f0c00be;
    public static final int write_dragging_frame = 0x7f0c00bf;
    public static final int write_selection_area = 0x7f0c00c0;
    public static final int write_selection_bar = 0x7f0c00c1;
    public static final int write_shape_tracker = 0x7f0c00c2;
    public static final int write_table_gridlines = 0x7f0c00c3;
    public static final int write_table_handler = 0x7f0c00c4;
    public static final int write_table_mod_preview = 0x7f0c00c5;
    public static final int write_viewer_document_background = 0x7f0c00c6;
}
