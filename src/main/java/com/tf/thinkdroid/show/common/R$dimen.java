/*
 * Holds a flat table of named int constants, one per dimension-style key, that other code reads
 * directly as R$dimen.name. The class has no methods or state beyond these values. Most fields are
 * compile-time constants, so their values are copied into each caller's class file when that
 * caller is compiled. Three fields are blank finals that receive their values in the static block
 * at the end instead. Those three are read from this class at run time, and touching them triggers
 * its one-time class initialization.
 */
package com.tf.thinkdroid.show.common;

/**
 * Final with no declared constructor, so Java supplies a public no-argument one. An instance would
 * carry no state, because every field is static.
 */
public final class R$dimen
{

    /**
     * Each value here fits in a positive int: 0x7f0a0094 is below 0x80000000, so the sign bit is
     * clear. Because the field is static final with a literal initializer, it is a constant
     * variable. Callers may use it in switch case labels and annotation values. Changing the
     * number only reaches callers once they are recompiled.
     */
    public static final int actionbar_height = 0x7f0a0094;
    public static final int actionbar_icon_size = 0x7f0a0095;
    public static final int actionbar_item_height = 0x7f0a0096;
    /**
     * Fields are listed in name order, not value order. This one holds 0x7f0a0012, yet it sits
     * between entries holding 0x7f0a0096 and 0x7f0a0013. Nearby lines give no hint of which values
     * are already taken, so a new or changed value must be checked against the whole table.
     */
    public static final int actionbar_item_icon_height = 0x7f0a0012;
    public static final int actionbar_item_icon_width = 0x7f0a0013;
    public static final int actionbar_item_width = 0x7f0a0097;
    public static final int actionbar_landscape_item_right_margin = 0x7f0a0098;
    public static final int actionbar_left_edge_margin = 0x7f0a0014;
    public static final int actionbar_portrait_item_right_margin = 0x7f0a0099;
    public static final int actionbar_right_edge_margin = 0x7f0a0015;
    public static final int actionbar_title_image_left_margin = 0x7f0a009a;
    public static final int actionbar_title_image_right_margin = 0x7f0a009b;
    public static final int actionbar_toggle_button_width = 0x7f0a009c;
    public static final int app_defaultsize_h = 0x7f0a009d;
    public static final int app_defaultsize_w = 0x7f0a009e;
    public static final int app_minimumsize_h = 0x7f0a009f;
    public static final int app_minimumsize_w = 0x7f0a00a0;
    public static final int app_multiwindow_defaultsize_h = 0x7f0a00a1;
    public static final int app_multiwindow_defaultsize_w = 0x7f0a00a2;
    public static final int app_multiwindow_minimumsize_h = 0x7f0a00a3;
    public static final int app_multiwindow_minimumsize_w = 0x7f0a00a4;
    /**
     * The mixed-case name still sorts correctly. Every name shares the prefix "button_m", and
     * after it the uppercase W in minWidth is compared against other characters in plain character
     * order.
     */
    public static final int button_minWidth = 0x7f0a00aa;
    public static final int caption_arrow_size = 0x7f0a0025;
    public static final int captionbar_height = 0x7f0a0026;
    public static final int captionbar_width = 0x7f0a0027;
    public static final int color_chooser_button_height = 0x7f0a0029;
    public static final int color_chooser_button_width = 0x7f0a002a;
    public static final int color_chooser_item_gap = 0x7f0a002b;
    public static final int color_chooser_item_size = 0x7f0a002c;
    public static final int color_view_bottom_padding = 0x7f0a00ad;
    public static final int color_view_height = 0x7f0a00ae;
    public static final int color_view_height_in_popup = 0x7f0a002d;
    public static final int color_view_side_padding = 0x7f0a00af;
    public static final int color_view_side_padding_on_actionbar = 0x7f0a00b0;
    public static final int color_view_top_bottom_padding_on_actionbar = 0x7f0a00b1;
    public static final int color_view_top_padding = 0x7f0a00b2;
    public static final int color_view_width = 0x7f0a00b3;
    public static final int color_view_width_in_popup = 0x7f0a002e;
    public static final int colorchooser_button_font_size = 0x7f0a002f;
    public static final int colorchooser_button_gap = 0x7f0a0030;
    public static final int colorchooser_button_height = 0x7f0a0031;
    public static final int colorchooser_button_padding = 0x7f0a00b4;
    public static final int colorchooser_button_width = 0x7f0a0032;
    public static final int colorchooser_color_container_gap = 0x7f0a0033;
    public static final int colorchooser_color_item_border = 0x7f0a0034;
    public static final int colorchooser_color_item_height = 0x7f0a0035;
    public static final int colorchooser_color_item_width = 0x7f0a0036;
    public static final int colorchooser_color_palette_height = 0x7f0a0037;
    public static final int colorchooser_color_palette_width = 0x7f0a0038;
    public static final int colorchooser_color_preview_height = 0x7f0a0039;
    public static final int colorchooser_color_preview_outline_corner = 0x7f0a00b5;
    public static final int colorchooser_color_preview_width = 0x7f0a003a;
    public static final int colorchooser_control_height_gap = 0x7f0a003b;
    public static final int colorchooser_recent_color_border_width = 0x7f0a003c;
    public static final int colorchooser_recent_color_icon_size = 0x7f0a003d;
    public static final int colorchooser_recent_color_item_gap = 0x7f0a003e;
    public static final int colorchooser_recent_color_item_gap_horizontal = 0x7f0a003f;
    public static final int colorchooser_recent_color_item_gap_vertical = 0x7f0a0040;
    public static final int colorchooser_recent_color_item_height = 0x7f0a0041;
    public static final int colorchooser_recent_color_item_width = 0x7f0a0042;
    public static final int colorchooser_seekbar_icon_size = 0x7f0a0043;
    public static final int colorchooser_seekbar_width = 0x7f0a0044;
    public static final int colorchooser_slidebar_item_gap = 0x7f0a0045;
    public static final int colorchooser_toolbar_gap_horizontal = 0x7f0a0046;
    public static final int contextmenu_arrow_half_width_pixel = 0x7f0a00b6;
    public static final int contextmenu_arrow_height_pixel = 0x7f0a00b7;
    public static final int contextmenu_height = 0x7f0a00b8;
    public static final int contextmenu_horizontal_padding = 0x7f0a00b9;
    public static final int contextmenu_vertical_padding = 0x7f0a00ba;
    public static final int contextmenubar_between_dist = 0x7f0a00bb;
    public static final int contextmenubar_bottom_height = 0x7f0a00bc;
    public static final int contextmenubar_bottom_outmargin = 0x7f0a00bd;
    public static final int contextmenubar_height = 0x7f0a00be;
    public static final int contextmenubar_icon_size = 0x7f0a00bf;
    public static final int contextmenubar_move_button_margin = 0x7f0a00c0;
    public static final int contextmenubar_scroll_bottom_margin = 0x7f0a00c1;
    public static final int contextmenubar_scroll_margin = 0x7f0a00c2;
    public static final int contextmenubar_shadow_distance = 0x7f0a00c3;
    public static final int contextmenubar_size = 0x7f0a00c4;
    public static final int contextmenubar_top_height = 0x7f0a00c5;
    public static final int contextmenubar_top_line_height = 0x7f0a00c6;
    public static final int contextmenubar_width = 0x7f0a0047;
    public static final int contextmenubutton_minimum_width = 0x7f0a00c7;
    public static final int depth_arrow_size = 0x7f0a004c;
    public static final int dictionary_height = 0x7f0a00c8;
    public static final int dictionary_width = 0x7f0a00c9;
    public static final int extended_viewer_contextmenu_action_size = 0x7f0a00ca;
    public static final int fs_findview_bottom_margin = 0x7f0a00d5;
    public static final int fs_findview_btn_height = 0x7f0a00d6;
    public static final int fs_findview_btn_width = 0x7f0a00d7;
    public static final int fs_findview_checkbox_padding = 0x7f0a00d8;
    public static final int fs_findview_closebutton_margin = 0x7f0a00d9;
    public static final int fs_findview_closebutton_padding = 0x7f0a00da;
    public static final int fs_findview_closebutton_size = 0x7f0a00db;
    /**
     * A blank final whose only assignment is in the static block, which gives it 0x7f0a00dc. By
     * name it sits between closebutton_size (0x7f0a00db) and edittext_horizontal_margin
     * (0x7f0a00dd). Because it has no initializer here, it is not a constant expression. It cannot
     * appear in a switch case label, and callers read it at run time rather than having the number
     * inlined.
     */
    public static final int fs_findview_divider_height;
    public static final int fs_findview_edittext_horizontal_margin = 0x7f0a00dd;
    public static final int fs_findview_edittext_icon_left_margin = 0x7f0a00de;
    public static final int fs_findview_edittext_icon_right_margin = 0x7f0a00df;
    public static final int fs_findview_edittext_left_margin = 0x7f0a00e0;
    /**
     * Assigned 0x7f0a00e1 in the static block. That value falls between edittext_left_margin
     * (0x7f0a00e0) and item_height (0x7f0a00e2), the fields on either side of it by name. Like the
     * other blank finals in this class, it cannot serve as a case label or annotation value.
     * Changing its value in the static block reaches callers without recompiling them.
     */
    public static final int fs_findview_height;
    public static final int fs_findview_horizontal_margin = 0x7f0a004f;
    public static final int fs_findview_item_height = 0x7f0a00e2;
    public static final int fs_findview_item_margin = 0x7f0a00e3;
    public static final int fs_findview_left_margin = 0x7f0a00e4;
    public static final int fs_findview_left_right_btn_left_margin = 0x7f0a00e5;
    public static final int fs_findview_left_right_btn_width = 0x7f0a00e6;
    public static final int fs_findview_message_layout_height = 0x7f0a00e7;
    public static final int fs_findview_popup_height = 0x7f0a00e8;
    public static final int fs_findview_popup_location_margin = 0x7f0a00e9;
    public static final int fs_findview_popup_padding = 0x7f0a00ea;
    public static final int fs_findview_popup_radius = 0x7f0a00eb;
    public static final int fs_findview_popup_row_height = 0x7f0a00ec;
    public static final int fs_findview_prev_next_btn_width = 0x7f0a00ed;
    public static final int fs_findview_prev_next_left_margin = 0x7f0a00ee;
    public static final int fs_findview_replace_left_margin = 0x7f0a00ef;
    public static final int fs_findview_right_margin = 0x7f0a00f0;
    public static final int fs_findview_separator_height = 0x7f0a00f1;
    public static final int fs_findview_separator_width = 0x7f0a00f2;
    public static final int fs_findview_top_margin = 0x7f0a00f3;
    /**
     * Gets 0x7f0a00f4 in the static block, one past top_margin (0x7f0a00f3) above it. Reading it
     * from another class forces this class to initialize first. After initialization it always
     * holds that value.
     */
    public static final int fs_findview_vertical_margin;
    /**
     * The item_ group mixes value ranges. For example, item_auto_shape_size holds 0x7f0a0103 while
     * item_height further down holds 0x7f0a0052. Grouping by name therefore says nothing about
     * which values are adjacent.
     */
    public static final int item_auto_shape_size = 0x7f0a0103;
    public static final int item_format_toolbar_icon_height = 0x7f0a0104;
    public static final int item_format_toolbar_icon_width = 0x7f0a0105;
    public static final int item_format_toolbar_spinner_icon_height = 0x7f0a0106;
    public static final int item_format_toolbar_spinner_icon_width = 0x7f0a0107;
    public static final int item_height = 0x7f0a0052;
    public static final int item_horizontal_padding = 0x7f0a0053;
    public static final int item_icon_height = 0x7f0a0108;
    public static final int item_icon_width = 0x7f0a0109;
    public static final int item_image_group_icon_height = 0x7f0a0054;
    public static final int item_image_group_icon_width = 0x7f0a0055;
    public static final int item_image_icon_height = 0x7f0a0056;
    public static final int item_image_icon_width = 0x7f0a0057;
    public static final int item_spinner_icon_height = 0x7f0a0058;
    public static final int item_spinner_icon_width = 0x7f0a0059;
    public static final int item_vertical_padding = 0x7f0a005a;
    public static final int keyboard_button_height = 0x7f0a010a;
    public static final int keyboard_button_width = 0x7f0a010b;
    public static final int kpopup_max_height = 0x7f0a005b;
    public static final int kpopup_max_width = 0x7f0a005c;
    public static final int object_control_handler_size = 0x7f0a010c;
    public static final int object_control_handler_size_padding = 0x7f0a010d;
    public static final int palette_height = 0x7f0a005e;
    public static final int palette_width = 0x7f0a005f;
    public static final int popupwindow_arrowsize = 0x7f0a0110;
    public static final int previewer_arc = 0x7f0a0060;
    public static final int previewer_center_padding = 0x7f0a0061;
    public static final int previewer_height = 0x7f0a0062;
    public static final int previewer_padding_bottom = 0x7f0a0063;
    public static final int previewer_padding_left = 0x7f0a0064;
    public static final int previewer_padding_right = 0x7f0a0065;
    public static final int previewer_padding_top = 0x7f0a0066;
    public static final int previewer_width = 0x7f0a0067;
    public static final int scribble_pad_custom_icon_bottom_padding = 0x7f0a0112;
    public static final int scribble_pad_custom_icon_horizontal_padding = 0x7f0a0113;
    public static final int scribble_pad_custom_icon_top_padding = 0x7f0a0114;
    public static final int scribble_pad_item_right_margin = 0x7f0a0115;
    public static final int scribble_pad_left_edge_margin = 0x7f0a0116;
    public static final int scribble_pad_right_edge_margin = 0x7f0a0117;
    public static final int scribblepad_colorview_height = 0x7f0a0068;
    public static final int scroll_delta = 0x7f0a0118;
    public static final int scroll_edge = 0x7f0a0119;
    public static final int scroll_speed = 0x7f0a011a;
    public static final int seekbar_thumb_size = 0x7f0a011b;
    public static final int selected_color_item_width = 0x7f0a011d;
    public static final int show_comment_btn_border_width = 0x7f0a011e;
    public static final int show_comment_btn_corner_radius = 0x7f0a011f;
    public static final int show_comment_btn_folded_corner_size = 0x7f0a0120;
    public static final int show_comment_btn_padding = 0x7f0a0121;
    public static final int show_comment_btn_selection_width = 0x7f0a0122;
    public static final int show_comment_btn_text_size = 0x7f0a0123;
    public static final int show_comment_content_bg_border_width = 0x7f0a0124;
    public static final int show_comment_content_bg_corner_radius = 0x7f0a0125;
    public static final int show_comment_content_padding = 0x7f0a0126;
    public static final int show_comment_content_text_size = 0x7f0a0127;
    public static final int show_comment_content_width = 0x7f0a0128;
    public static final int show_comment_space = 0x7f0a0129;
    public static final int show_edit_text_visibility_adjustment = 0x7f0a012a;
    /**
     * This show_slide_show_toolbar_ run is one stretch where name order and value order agree. The
     * values climb by one from 0x7f0a0003 to 0x7f0a0011 across the fifteen fields.
     */
    public static final int show_slide_show_toolbar_height = 0x7f0a0003;
    public static final int show_slide_show_toolbar_icon_dvider_height = 0x7f0a0004;
    public static final int show_slide_show_toolbar_icon_dvider_margin_left = 0x7f0a0005;
    public static final int show_slide_show_toolbar_icon_margin_left = 0x7f0a0006;
    public static final int show_slide_show_toolbar_icon_size = 0x7f0a0007;
    public static final int show_slide_show_toolbar_line_margin_top = 0x7f0a0008;
    public static final int show_slide_show_toolbar_pen_icon_size_margin_bottom = 0x7f0a0009;
    public static final int show_slide_show_toolbar_preview_icon_size_height = 0x7f0a000a;
    public static final int show_slide_show_toolbar_preview_icon_size_margin_bottom = 0x7f0a000b;
    public static final int show_slide_show_toolbar_preview_icon_size_margin_left = 0x7f0a000c;
    public static final int show_slide_show_toolbar_preview_icon_size_margin_top = 0x7f0a000d;
    public static final int show_slide_show_toolbar_preview_icon_size_width = 0x7f0a000e;
    public static final int show_slide_show_toolbar_side_margin_left = 0x7f0a000f;
    public static final int show_slide_show_toolbar_side_margin_top = 0x7f0a0010;
    public static final int show_slide_show_toolbar_top_margin = 0x7f0a0011;
    public static final int show_slides_handler_button_height_new = 0x7f0a0069;
    public static final int show_slides_handler_button_margin_bottom = 0x7f0a006a;
    public static final int show_slides_handler_button_width_new = 0x7f0a006b;
    public static final int show_slides_indicator_margin_top = 0x7f0a006c;
    public static final int show_slides_note_btn_margin_bottom = 0x7f0a006d;
    public static final int show_slides_note_btn_margin_right = 0x7f0a006e;
    public static final int show_slides_preview_layout_height_port = 0x7f0a006f;
    public static final int show_slides_preview_layout_width = 0x7f0a0070;
    public static final int show_slides_preview_quick_btn_divider_height = 0x7f0a0071;
    public static final int show_slides_preview_quick_btn_divider_height_port = 0x7f0a0072;
    public static final int show_slides_preview_quick_btn_divider_margin_land = 0x7f0a0073;
    public static final int show_slides_preview_quick_btn_divider_width = 0x7f0a0074;
    public static final int show_slides_preview_quick_btn_divider_width_port = 0x7f0a0075;
    public static final int show_slides_preview_quick_button_layout_height = 0x7f0a0076;
    public static final int show_slides_preview_quick_button_layout_height_port = 0x7f0a0077;
    public static final int show_slides_preview_quick_button_layout_width_port = 0x7f0a0078;
    public static final int show_slides_preview_quick_button_margin_bottom = 0x7f0a0079;
    public static final int show_slides_preview_quick_button_margin_left = 0x7f0a007a;
    public static final int show_slides_preview_quick_button_margin_top = 0x7f0a007b;
    public static final int show_slides_preview_quick_button_margin_top_port = 0x7f0a007c;
    public static final int show_slides_preview_text_size = 0x7f0a007d;
    public static final int spopup_actionbar_fold_button_height = 0x7f0a012d;
    public static final int spopup_actionbar_fold_button_width = 0x7f0a012e;
    public static final int spopup_actionbar_height = 0x7f0a012f;
    public static final int spopup_actionbar_icon_height = 0x7f0a0080;
    public static final int spopup_actionbar_icon_width = 0x7f0a0081;
    public static final int spopup_actionbar_side_padding = 0x7f0a0130;
    public static final int spopup_color_item_height = 0x7f0a0131;
    public static final int spopup_color_item_side_padding = 0x7f0a0132;
    public static final int spopup_color_item_top_bottom_padding = 0x7f0a0133;
    public static final int spopup_color_item_width = 0x7f0a0134;
    public static final int spopup_color_view_arc = 0x7f0a0135;
    public static final int spopup_color_view_padding = 0x7f0a0136;
    public static final int spopup_color_view_stroke = 0x7f0a0137;
    public static final int spopup_content_view_bottom_padding = 0x7f0a0082;
    public static final int spopup_content_view_item_padding = 0x7f0a0083;
    public static final int spopup_content_view_left_padding = 0x7f0a0084;
    public static final int spopup_content_view_right_padding = 0x7f0a0085;
    public static final int spopup_content_view_top_padding = 0x7f0a0086;
    public static final int spopup_drop_list_item_width = 0x7f0a0138;
    public static final int spopup_drop_popup_arrow_height = 0x7f0a0139;
    public static final int spopup_drop_popup_arrow_width_half = 0x7f0a013a;
    public static final int spopup_drop_popup_background_arc = 0x7f0a013b;
    public static final int spopup_drop_popup_border_width = 0x7f0a013c;
    public static final int spopup_drop_popup_height = 0x7f0a013d;
    public static final int spopup_drop_popup_width = 0x7f0a013e;
    public static final int spopup_fixed_image_drop_list_item_width = 0x7f0a013f;
    public static final int spopup_fixed_text_drop_list_item_width = 0x7f0a0140;
    public static final int spopup_icon_view_padding = 0x7f0a0141;
    public static final int spopup_image_view_image_height = 0x7f0a0087;
    public static final int spopup_image_view_image_width = 0x7f0a0088;
    public static final int spopup_indicator_padding = 0x7f0a0142;
    public static final int spopup_item_padding = 0x7f0a0143;
    public static final int spopup_outline_corner = 0x7f0a0144;
    public static final int spopup_outline_view_icon_height = 0x7f0a0089;
    public static final int spopup_outline_view_icon_width = 0x7f0a008a;
    public static final int spopup_outline_width = 0x7f0a0145;
    public static final int spopup_selected_tab_name_text_size = 0x7f0a008b;
    public static final int spopup_seperate_padding = 0x7f0a0146;
    public static final int spopup_tab_button_height = 0x7f0a0147;
    public static final int spopup_tab_button_minimum_width = 0x7f0a0148;
    public static final int spopup_tab_name_container_height = 0x7f0a008c;
    public static final int spopup_tab_name_container_minimum_height = 0x7f0a0149;
    public static final int spopup_tab_name_item_container_side_padding = 0x7f0a014a;
    public static final int spopup_tab_name_seperate_width = 0x7f0a014b;
    public static final int spopup_tab_name_side_padding = 0x7f0a008d;
    public static final int spopup_tab_name_top_padding = 0x7f0a008e;
    public static final int spopup_tab_view_button_padding = 0x7f0a014c;
    public static final int spopup_tab_view_top_padding = 0x7f0a008f;
    public static final int spopup_tab_view_top_padding_notab = 0x7f0a0090;
    public static final int spopup_unselected_tab_name_text_size = 0x7f0a0091;
    public static final int testedit_dialog_button_size = 0x7f0a014d;
    public static final int textencodingdialog_scroll_height = 0x7f0a0152;
    public static final int tfcontextmenu_fade_edge_length = 0x7f0a0153;
    public static final int tfcontextmenu_maximum_width = 0x7f0a0092;
    public static final int tficoncontextmenu_icon_size = 0x7f0a0154;
    public static final int tficoncontextmenu_icon_vertical_margin = 0x7f0a0155;
    public static final int tficoncontextmenu_seperator_height = 0x7f0a0156;
    public static final int tficoncontextmenu_text_bottom_margin = 0x7f0a0157;
    public static final int tficoncontextmenu_text_height = 0x7f0a0158;
    public static final int tficoncontextmenu_text_horizontal_margin = 0x7f0a0159;
    public static final int tficoncontextmenu_text_width = 0x7f0a015a;
    /**
     * The only field whose name continues in camel case after its first word. It still sorts ahead
     * of thumbnail_view_thumbnail_width because uppercase P (0x50) comes before lowercase n (0x6e)
     * in character order.
     */
    public static final int thumbPaddingFactor = 0x7f0a0093;
    public static final int thumbnail_view_thumbnail_width = 0x7f0a015b;
    public static final int tts_button_height = 0x7f0a015c;
    public static final int tts_button_width = 0x7f0a015d;

    /**
     * Runs once, when the class is first initialized, before any outside code can observe the
     * three blank finals. Java requires each blank static final to be assigned exactly once here.
     * Dropping an assignment, or adding a second one, fails compilation. The order of the three
     * statements has no effect, since none reads another.
     */
    static 
    {
        // Sets the field declared last by name first. Its value, 0x7f0a00f4, continues the
        // fs_findview_ values that end at top_margin with 0x7f0a00f3.
        fs_findview_vertical_margin = 0x7f0a00f4;
        // Fills the value 0x7f0a00dc, which lies between the literal values 0x7f0a00db and
        // 0x7f0a00dd assigned to its neighbours by name.
        fs_findview_divider_height = 0x7f0a00dc;
        // Fills 0x7f0a00e1, between the literals 0x7f0a00e0 and 0x7f0a00e2 of its neighbours by
        // name. This completes the run of fs_findview_ values from 0x7f0a00d5 to 0x7f0a00f4
        // without a gap.
        fs_findview_height = 0x7f0a00e1;
    }
}
