/*
 * Maps each drawable resource the app uses (images, shapes, state lists and colours) to a named
 * int constant, so Java code can pass a checked name wherever Android expects a drawable resource
 * ID. Each value follows the Android resource ID layout: the top byte 0x7F marks the application's
 * own package, the next byte (0x02 for every entry here) is the resource type these entries share,
 * and the low 16 bits are the entry index. For example, actionbar is 2130837504, which is
 * 0x7F020000, entry 0. The class has no methods and no mutable state. Every field is a
 * compile-time constant, so code that refers to one builds the number into itself instead of
 * reading this class when it runs.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * Final and made only of public static final int fields with literal initializers, so every field
 * can be used as a case label in a switch statement. Because the numbers are inlined into
 * referencing classes when they are built, changing a value here without rebuilding those classes
 * leaves them holding the old number. The values must also agree with the resource table the app
 * is packaged with, or a lookup by ID resolves to a different drawable or fails.
 */
public final class R$drawable {
    /**
     * Base of the ID range: subtracting 0x7F020000 (2130837504) from any field gives its entry
     * index, so actionbar is entry 0 and actionbar_background at 2130837505 is entry 1.
     */
    public static final int actionbar = 2130837504;
    public static final int actionbar_background = 2130837505;
    public static final int actionbar_common_bg = 2130837506;
    public static final int actionbar_editor_bg = 2130837509;
    public static final int actionbar_freedraw_bg = 2130837510;
    public static final int actionbar_homebutton_shape = 2130837511;
    public static final int actionbar_item_bg = 2130837513;
    public static final int actionbar_solid_dark_holo = 2130837514;
    public static final int actionbar_solid_light_holo = 2130837515;
    /**
     * The four actionbutton names hold distinct IDs, 2130837516 through 2130837519. The plain name
     * and its focused, normal and pressed variants are separate entries, and each has to be
     * referenced by its own field.
     */
    public static final int actionbutton = 2130837516;
    public static final int actionbutton_focused = 2130837517;
    public static final int actionbutton_normal = 2130837518;
    public static final int actionbutton_pressed = 2130837519;
    public static final int actionimagebutton = 2130837520;
    /**
     * background_color is listed near the top but holds 2130838103, the largest value in the
     * class, so the source order does not match numeric order and a search over these IDs cannot
     * assume it does. Its entry index is 2130838103 - 2130837504 = 599, or 0x257.
     */
    public static final int background_color = 2130838103;
    public static final int bg_captionbar = 2130837524;
    public static final int bg_popup_captionbar = 2130837545;
    public static final int btn_attach = 2130837558;
    public static final int btn_brown = 2130837559;
    public static final int btn_brown_normal = 2130837560;
    public static final int btn_brown_pressed = 2130837561;
    public static final int btn_context = 2130837563;
    public static final int btn_fullscreen_exit = 2130837568;
    public static final int btn_handler_delete_new = 2130837569;
    public static final int btn_handler_fixed = 2130837570;
    public static final int btn_handler_resize = 2130837571;
    public static final int btn_handler_resize_new = 2130837572;
    public static final int btn_handler_rotation = 2130837573;
    public static final int btn_handler_rotation_new = 2130837574;
    public static final int btn_keyboard = 2130837576;
    public static final int btn_keyboard_normal = 2130837577;
    public static final int btn_redo = 2130837581;
    public static final int btn_redo_normal = 2130837582;
    public static final int btn_save = 2130837583;
    public static final int btn_save_normal = 2130837584;
    public static final int btn_undo = 2130837623;
    public static final int btn_undo_normal = 2130837624;
    /**
     * In this run each _blue_theme field is exactly one above its base, for example all at
     * 2130837687 and all_blue_theme at 2130837688. The pattern continues through
     * common_homeasup_indicator and also holds for ic_homeasup at 2130837864 and 2130837865.
     * Nothing here enforces that spacing, so code that wants a themed variant has to name its
     * field rather than compute it by adding 1.
     */
    public static final int common_bg_file_filter_selected_image_all = 2130837687;
    public static final int common_bg_file_filter_selected_image_all_blue_theme = 2130837688;
    public static final int common_bg_file_filter_selected_image_calc = 2130837689;
    public static final int common_bg_file_filter_selected_image_calc_blue_theme = 2130837690;
    public static final int common_bg_file_filter_selected_image_hwp = 2130837691;
    public static final int common_bg_file_filter_selected_image_hwp_blue_theme = 2130837692;
    public static final int common_bg_file_filter_selected_image_pdf = 2130837693;
    public static final int common_bg_file_filter_selected_image_pdf_blue_theme = 2130837694;
    public static final int common_bg_file_filter_selected_image_show = 2130837695;
    public static final int common_bg_file_filter_selected_image_show_blue_theme = 2130837696;
    public static final int common_bg_file_filter_selected_image_write = 2130837697;
    public static final int common_bg_file_filter_selected_image_write_blue_theme = 2130837698;
    public static final int common_bg_selectable_item = 2130837699;
    public static final int common_bg_selectable_item_blue_theme = 2130837700;
    /**
     * Same pairing as the selected_image run above: six filter names (all, calc, hwp, pdf, show,
     * write), each followed by its blue_theme twin. Together they fill the contiguous range
     * 2130837701 to 2130837712, which is 12 entries.
     */
    public static final int common_file_filter_rounded_pressed_all = 2130837701;
    public static final int common_file_filter_rounded_pressed_all_blue_theme = 2130837702;
    public static final int common_file_filter_rounded_pressed_calc = 2130837703;
    public static final int common_file_filter_rounded_pressed_calc_blue_theme = 2130837704;
    public static final int common_file_filter_rounded_pressed_hwp = 2130837705;
    public static final int common_file_filter_rounded_pressed_hwp_blue_theme = 2130837706;
    public static final int common_file_filter_rounded_pressed_pdf = 2130837707;
    public static final int common_file_filter_rounded_pressed_pdf_blue_theme = 2130837708;
    public static final int common_file_filter_rounded_pressed_show = 2130837709;
    public static final int common_file_filter_rounded_pressed_show_blue_theme = 2130837710;
    public static final int common_file_filter_rounded_pressed_write = 2130837711;
    public static final int common_file_filter_rounded_pressed_write_blue_theme = 2130837712;
    public static final int common_homeasup_indicator = 2130837713;
    public static final int common_homeasup_indicator_blue_theme = 2130837714;
    /**
     * The contextmenu_ icons rise with their alphabetical order from 2130837715 to 2130837744. An
     * ID therefore cannot be used to tell which menu action an icon belongs to; only the field
     * name carries that.
     */
    public static final int contextmenu_add_column_on_left = 2130837715;
    public static final int contextmenu_add_column_on_right = 2130837716;
    public static final int contextmenu_add_row_above = 2130837717;
    public static final int contextmenu_add_row_below = 2130837718;
    public static final int contextmenu_add_text = 2130837719;
    public static final int contextmenu_chart_edit_data = 2130837720;
    public static final int contextmenu_copy = 2130837721;
    public static final int contextmenu_crop = 2130837722;
    public static final int contextmenu_cut = 2130837723;
    public static final int contextmenu_delete_column = 2130837724;
    public static final int contextmenu_delete_hyperlink = 2130837725;
    public static final int contextmenu_delete_row = 2130837726;
    public static final int contextmenu_delete_text = 2130837727;
    public static final int contextmenu_duplicate = 2130837728;
    public static final int contextmenu_hyperlink = 2130837729;
    public static final int contextmenu_insert = 2130837730;
    public static final int contextmenu_merge = 2130837731;
    public static final int contextmenu_move = 2130837732;
    public static final int contextmenu_move_separator = 2130837733;
    public static final int contextmenu_object_delete = 2130837734;
    public static final int contextmenu_paste = 2130837735;
    public static final int contextmenu_select_cell = 2130837736;
    public static final int contextmenu_select_table = 2130837737;
    public static final int contextmenu_share = 2130837738;
    public static final int contextmenu_show_multi_selection = 2130837739;
    public static final int contextmenu_show_unmulti_selection = 2130837742;
    public static final int contextmenu_split_cells = 2130837743;
    public static final int contextmenu_switch_row_column = 2130837744;
    public static final int custom_scroll_style = 2130837749;
    public static final int down = 2130837750;
    public static final int drag_individual = 2130837751;
    public static final int drag_text = 2130837752;
    public static final int drag_text_individual = 2130837753;
    public static final int dropbox_balloon = 2130837754;
    public static final int dropbox_balloon_arrow = 2130837755;
    public static final int dropbox_balloon_roundrect = 2130837756;
    public static final int empty_image = 2130837758;
    public static final int finderview_common_toolbar_bg = 2130837797;
    public static final int fs_actionbar_bg = 2130837798;
    public static final int fs_btn_bg = 2130837799;
    /**
     * The checked and unchecked checkbox images are adjacent entries, 2130837800 and 2130837801.
     * They are separate resources that a caller picks between, not a single state list holding
     * both states.
     */
    public static final int fs_checkbox_checked = 2130837800;
    public static final int fs_checkbox_unchecked = 2130837801;
    public static final int fs_document_bg = 2130837802;
    public static final int fs_document_common_bg = 2130837803;
    public static final int fs_finderview_btn_next = 2130837804;
    public static final int fs_finderview_btn_option = 2130837805;
    public static final int fs_finderview_btn_prev = 2130837806;
    public static final int fs_finderview_btn_replace = 2130837807;
    public static final int fs_focused_rectangle_bg = 2130837808;
    public static final int fs_icon_find = 2130837809;
    public static final int fs_icon_replace = 2130837810;
    public static final int fs_insert_box_bg = 2130837811;
    public static final int fs_insertbar_delete = 2130837812;
    public static final int fs_next_btn_bg = 2130837813;
    public static final int fs_option_checkbox_bg = 2130837814;
    public static final int fs_option_popup_bg = 2130837815;
    public static final int fs_option_popup_layout_bg = 2130837816;
    public static final int fs_prev_btn_bg = 2130837817;
    public static final int fs_search_btn_bg = 2130837818;
    public static final int fs_search_insert_box = 2130837819;
    public static final int homeasup_common_indicator = 2130837822;
    public static final int hyperlink_link = 2130837824;
    public static final int hyperlink_text = 2130837825;
    public static final int ic_accept = 2130837826;
    public static final int ic_action_down = 2130837827;
    public static final int ic_action_search = 2130837828;
    public static final int ic_action_up = 2130837829;
    public static final int ic_actionbar_annotation = 2130837830;
    public static final int ic_actionbar_app = 2130837831;
    public static final int ic_actionbar_find = 2130837832;
    public static final int ic_actionbar_find_disable = 2130837833;
    public static final int ic_actionbar_find_selected = 2130837834;
    public static final int ic_actionbar_send = 2130837835;
    public static final int ic_actionbar_send_selected = 2130837836;
    public static final int ic_actionbar_texttospeech = 2130837837;
    public static final int ic_actionmode_close_dark = 2130837838;
    public static final int ic_actionmode_close_light = 2130837839;
    /**
     * The four keyboard icon variants (plain, disable, normal, selected) take four consecutive
     * IDs, 2130837842 to 2130837845. They are distinct from btn_keyboard and btn_keyboard_normal
     * higher up, which are separate entries at 2130837576 and 2130837577.
     */
    public static final int ic_btn_keyboard = 2130837842;
    public static final int ic_btn_keyboard_disable = 2130837843;
    public static final int ic_btn_keyboard_normal = 2130837844;
    public static final int ic_btn_keyboard_selected = 2130837845;
    public static final int ic_cab_done_holo_light = 2130837846;
    public static final int ic_cancel = 2130837847;
    public static final int ic_common_homeasup = 2130837848;
    public static final int ic_device_phone = 2130837850;
    public static final int ic_dropbox = 2130837854;
    public static final int ic_edit_done = 2130837855;
    public static final int ic_folder = 2130837862;
    public static final int ic_folder_up = 2130837863;
    public static final int ic_homeasup = 2130837864;
    public static final int ic_homeasup_blue_theme = 2130837865;
    /**
     * ic_launcher is 2130837870. Subtracting the base gives entry 366, which is 0x16E, so the full
     * ID reads 0x7F02016E in the packed layout.
     */
    public static final int ic_launcher = 2130837870;
    public static final int ic_menu_about = 2130837871;
    public static final int ic_menu_copy = 2130837872;
    public static final int ic_menu_cut = 2130837873;
    public static final int ic_menu_edit = 2130837874;
    public static final int ic_menu_file = 2130837875;
    public static final int ic_menu_find_replace = 2130837876;
    public static final int ic_menu_full_screen = 2130837879;
    public static final int ic_menu_go_to_text_mode = 2130837880;
    public static final int ic_menu_normal_screen = 2130837883;
    public static final int ic_menu_preferences = 2130837884;
    public static final int ic_menu_print = 2130837885;
    public static final int ic_menu_properties = 2130837887;
    public static final int ic_menu_replace = 2130837888;
    public static final int ic_menu_save_as = 2130837889;
    public static final int ic_menu_save_as_pdf = 2130837890;
    public static final int ic_menu_send = 2130837891;
    public static final int ic_menu_texttospeech = 2130837892;
    public static final int ic_menu_view = 2130837893;
    public static final int ic_menu_zoom = 2130837894;
    public static final int ic_options = 2130837897;
    public static final int ic_options_selected = 2130837898;
    public static final int ic_sdcard = 2130837900;
    public static final int indicator1 = 2130837913;
    public static final int indicator2 = 2130837914;
    public static final int obj_selection = 2130837940;
    public static final int permission_eula_round_button = 2130837941;
    public static final int popupmenu_textcolor = 2130837942;
    public static final int seekbar_progress_color = 2130837945;
    public static final int separator = 2130837946;
    public static final int sp_btn_save = 2130837958;
    public static final int sp_btn_save_normal = 2130837959;
    public static final int sp_gallery_video = 2130837960;
    public static final int spopup_actionbar_hover = 2130837965;
    public static final int spopup_landscape_shadow = 2130837966;
    public static final int spopup_portrait_shadow = 2130837967;
    public static final int spopup_tab_btn_bg = 2130837968;
    public static final int text_selection = 2130837969;
    /**
     * The tfp_ block that starts here is contiguous: its 94 fields run from 2130837970 to
     * 2130838063 in the same order as their names. Each arrow direction has a plain, a pressed and
     * a selector entry in a row, for example left at 2130837974, left_pressed at 2130837975 and
     * left_selector at 2130837976; down also has a font_size variant at 2130837971.
     */
    public static final int tfp_arrow_down = 2130837970;
    public static final int tfp_arrow_down_font_size = 2130837971;
    public static final int tfp_arrow_down_pressed = 2130837972;
    public static final int tfp_arrow_down_selector = 2130837973;
    public static final int tfp_arrow_left = 2130837974;
    public static final int tfp_arrow_left_pressed = 2130837975;
    public static final int tfp_arrow_left_selector = 2130837976;
    public static final int tfp_arrow_right = 2130837977;
    public static final int tfp_arrow_right_pressed = 2130837978;
    public static final int tfp_arrow_right_selector = 2130837979;
    public static final int tfp_arrow_up = 2130837980;
    public static final int tfp_arrow_up_pressed = 2130837981;
    public static final int tfp_arrow_up_selector = 2130837982;
    public static final int tfp_bookmarks_title_background = 2130837983;
    public static final int tfp_btn_annot_close = 2130837984;
    public static final int tfp_btn_annot_selected = 2130837985;
    public static final int tfp_btn_annot_tools = 2130837986;
    public static final int tfp_btn_background = 2130837987;
    public static final int tfp_btn_comments = 2130837988;
    public static final int tfp_btn_draw_arrow = 2130837989;
    public static final int tfp_btn_draw_freehand = 2130837990;
    public static final int tfp_btn_draw_line = 2130837991;
    public static final int tfp_btn_draw_oval = 2130837992;
    public static final int tfp_btn_draw_rectangle = 2130837993;
    public static final int tfp_btn_draw_textbox = 2130837994;
    public static final int tfp_btn_edit = 2130837995;
    public static final int tfp_btn_edit_disabled = 2130837996;
    public static final int tfp_btn_edit_enabled = 2130837997;
    public static final int tfp_btn_hover = 2130837998;
    public static final int tfp_btn_search = 2130837999;
    public static final int tfp_btn_search_close = 2130838000;
    /**
     * The search next and prev buttons each have a disabled and an enabled image, at 2130838001 to
     * 2130838004. These are separate IDs, so switching a button between states means handing it a
     * different field.
     */
    public static final int tfp_btn_search_next_disabled = 2130838001;
    public static final int tfp_btn_search_next_enabled = 2130838002;
    public static final int tfp_btn_search_prev_disabled = 2130838003;
    public static final int tfp_btn_search_prev_enabled = 2130838004;
    public static final int tfp_btn_speak_now = 2130838005;
    public static final int tfp_context_menu_background = 2130838006;
    public static final int tfp_cur_select_text = 2130838007;
    public static final int tfp_ic_app = 2130838008;
    public static final int tfp_ic_comment_arrow = 2130838009;
    public static final int tfp_ic_comment_callout = 2130838010;
    public static final int tfp_ic_comment_cloud = 2130838011;
    public static final int tfp_ic_comment_highlight = 2130838012;
    public static final int tfp_ic_comment_line = 2130838013;
    public static final int tfp_ic_comment_oval = 2130838014;
    public static final int tfp_ic_comment_pencil = 2130838015;
    public static final int tfp_ic_comment_polygon = 2130838016;
    public static final int tfp_ic_comment_polygon_line = 2130838017;
    public static final int tfp_ic_comment_rectangle = 2130838018;
    public static final int tfp_ic_comment_stamp = 2130838019;
    public static final int tfp_ic_comment_sticky_note = 2130838020;
    public static final int tfp_ic_comment_text_box = 2130838021;
    public static final int tfp_ic_comment_text_edit = 2130838022;
    public static final int tfp_ic_list_collapse = 2130838023;
    public static final int tfp_ic_list_collapse_icon = 2130838024;
    public static final int tfp_ic_list_collapse_selected = 2130838025;
    public static final int tfp_ic_list_expand = 2130838026;
    public static final int tfp_ic_list_expand_icon = 2130838027;
    public static final int tfp_ic_list_expand_selected = 2130838028;
    public static final int tfp_ic_menu_bookmarks = 2130838029;
    public static final int tfp_ic_menu_brightness = 2130838030;
    public static final int tfp_ic_menu_comments = 2130838031;
    public static final int tfp_ic_menu_display_mode = 2130838032;
    public static final int tfp_ic_menu_edit = 2130838033;
    public static final int tfp_ic_menu_file = 2130838034;
    public static final int tfp_ic_menu_go_to_page = 2130838035;
    public static final int tfp_ic_menu_page_scrolling_horizontal = 2130838036;
    public static final int tfp_ic_menu_page_scrolling_vertical = 2130838037;
    public static final int tfp_ic_menu_page_view = 2130838038;
    public static final int tfp_ic_menu_reading_view = 2130838039;
    public static final int tfp_ic_menu_save = 2130838040;
    public static final int tfp_ic_menu_view_page = 2130838041;
    public static final int tfp_ic_menu_view_reading = 2130838042;
    /**
     * The landscape and portrait thumbnail images hold separate IDs: background, shadow, hover,
     * selected and edge shadows for each orientation. Code drawing a thumbnail must choose the set
     * that matches the current orientation, since the two sets share no numbers.
     */
    public static final int tfp_land_thumb_background = 2130838043;
    public static final int tfp_land_thumb_background_shadow = 2130838044;
    public static final int tfp_land_thumb_bottom_shadow = 2130838045;
    public static final int tfp_land_thumb_hover = 2130838046;
    public static final int tfp_land_thumbnail_background_selected = 2130838047;
    public static final int tfp_list_selected = 2130838048;
    public static final int tfp_list_selected_background = 2130838049;
    public static final int tfp_port_thumb_background = 2130838050;
    public static final int tfp_port_thumb_background_shadow = 2130838051;
    public static final int tfp_port_thumb_hover = 2130838052;
    public static final int tfp_port_thumb_left_shadow = 2130838053;
    public static final int tfp_port_thumb_right_shadow = 2130838054;
    public static final int tfp_port_thumbnail_background_selected = 2130838055;
    public static final int tfp_render_background = 2130838056;
    public static final int tfp_searchview_background_land = 2130838057;
    public static final int tfp_searchview_background_port = 2130838058;
    public static final int tfp_shape_search_bar_background = 2130838059;
    public static final int tfp_text_select_handle_left = 2130838060;
    public static final int tfp_text_select_handle_right = 2130838061;
    public static final int tfp_title_background = 2130838062;
    public static final int tfp_title_shadow = 2130838063;
    /**
     * seltatec_bi is out of alphabetical order but continues the numeric sequence at 2130838064,
     * one above tfp_title_shadow. Inserting or reordering fields by name here would not change any
     * value.
     */
    public static final int seltatec_bi = 2130838064;
    public static final int touchcolorbuttonshape = 2130838079;
    /**
     * tts_play and tts_stop are consecutive entries, 2130838080 and 2130838081. Each is its own
     * resource ID, so toggling between them means switching which field is passed.
     */
    public static final int tts_play = 2130838080;
    public static final int tts_stop = 2130838081;
    /**
     * The eight hover pointer frames, 01 through 08, are consecutive from 2130838082 to
     * 2130838089, so frame n equals 2130838081 + n. For example, frame 05 is 2130838081 + 5 =
     * 2130838086, which matches the field below.
     */
    public static final int tw_pointer_scroll_hovering_spen_pointer01_dark = 2130838082;
    public static final int tw_pointer_scroll_hovering_spen_pointer02_dark = 2130838083;
    public static final int tw_pointer_scroll_hovering_spen_pointer03_dark = 2130838084;
    public static final int tw_pointer_scroll_hovering_spen_pointer04_dark = 2130838085;
    public static final int tw_pointer_scroll_hovering_spen_pointer05_dark = 2130838086;
    public static final int tw_pointer_scroll_hovering_spen_pointer06_dark = 2130838087;
    public static final int tw_pointer_scroll_hovering_spen_pointer07_dark = 2130838088;
    public static final int tw_pointer_scroll_hovering_spen_pointer08_dark = 2130838089;
    public static final int up = 2130838090;
    /**
     * watermark, 2130838091 (entry 587, 0x7F02024B), is the last field in the listing. Only
     * background_color holds a larger value.
     */
    public static final int watermark = 2130838091;
}
