/*
 * Maps each drawable name to a fixed int value, held in a final class whose only code is a
 * no-argument constructor. Every field is public static final with a literal initializer, so Java
 * treats it as a compile-time constant and copies the number into each class that reads it.
 * Changing a value here without recompiling those readers leaves them using the old number. The
 * class keeps no state, so no caller needs to create an instance or make calls in any order.
 */
package com.tf.thinkdroid.show;

/**
 * Final, so no subclass can add to or shadow these constants. Since every field is static, code
 * reads them through the class name and never needs an instance.
 */
public final class R$drawable {

	/**
	 * Public and stateless. An instance has no fields of its own, so creating one gives nothing
	 * beyond what the static fields already give.
	 */
	public R$drawable() {
        // Only Object's constructor runs here. Every field is static and set from a constant, so
        // there is nothing per-instance to initialize.
        super();
        // The constructor would end here anyway, so this statement has no effect on behavior.
        return;
    }

    /**
     * From here, values mostly rise in the same order as the alphabetical field names, starting at
     * 0x7f020000. The sequence has gaps, such as actionbar_common_bg at 0x7f020002 followed by
     * actionbar_editor_bg at 0x7f020005. So no value should be worked out by adding an offset to a
     * neighbor's value; always refer to the field by name.
     */
    public static final int actionbar = 0x7f020000;
    public static final int actionbar_background = 0x7f020001;
    public static final int actionbar_common_bg = 0x7f020002;
    public static final int actionbar_editor_bg = 0x7f020005;
    public static final int actionbar_freedraw_bg = 0x7f020006;
    public static final int actionbar_homebutton_shape = 0x7f020007;
    public static final int actionbar_icon_slide_show_normal = 0x7f020008;
    public static final int actionbar_item_bg = 0x7f020009;
    public static final int actionbar_solid_dark_holo = 0x7f02000a;
    public static final int actionbar_solid_light_holo = 0x7f02000b;
    public static final int actionbutton = 0x7f02000c;
    public static final int actionbutton_focused = 0x7f02000d;
    public static final int actionbutton_normal = 0x7f02000e;
    public static final int actionbutton_pressed = 0x7f02000f;
    public static final int actionimagebutton = 0x7f020010;
    /**
     * This field breaks the rising order. At 0x7f020257 it is larger than every other value in the
     * class, including watermark at 0x7f02024b. Neither field position nor numeric order can be
     * used to find its neighbors.
     */
    public static final int background_color = 0x7f020257;
    public static final int bg_captionbar = 0x7f020014;
    public static final int bg_popup_captionbar = 0x7f020029;
    public static final int btb_slide_show_toolbar_slideshow = 0x7f020030;
    public static final int btn_attach = 0x7f020036;
    public static final int btn_brown = 0x7f020037;
    public static final int btn_brown_normal = 0x7f020038;
    public static final int btn_brown_pressed = 0x7f020039;
    public static final int btn_context = 0x7f02003b;
    public static final int btn_fullscreen_exit = 0x7f020040;
    public static final int btn_handler_delete_new = 0x7f020041;
    public static final int btn_handler_fixed = 0x7f020042;
    public static final int btn_handler_resize = 0x7f020043;
    public static final int btn_handler_resize_new = 0x7f020044;
    public static final int btn_handler_rotation = 0x7f020045;
    public static final int btn_handler_rotation_new = 0x7f020046;
    public static final int btn_keyboard = 0x7f020048;
    public static final int btn_keyboard_normal = 0x7f020049;
    public static final int btn_redo = 0x7f02004d;
    public static final int btn_redo_normal = 0x7f02004e;
    public static final int btn_save = 0x7f02004f;
    public static final int btn_save_normal = 0x7f020050;
    public static final int btn_slide_note_empty = 0x7f020051;
    public static final int btn_slide_note_gray_scale = 0x7f020052;
    public static final int btn_slide_note_normal = 0x7f020053;
    public static final int btn_slide_note_pressed = 0x7f020054;
    public static final int btn_slide_note_preview_down = 0x7f020055;
    public static final int btn_slide_note_preview_up = 0x7f020056;
    public static final int btn_slide_preview_handler_arrow_down = 0x7f020057;
    public static final int btn_slide_preview_handler_arrow_left = 0x7f020058;
    public static final int btn_slide_preview_handler_arrow_right = 0x7f020059;
    public static final int btn_slide_preview_handler_arrow_up = 0x7f02005a;
    /**
     * The plain and _land variants sit at adjacent values, for example 0x7f02005b and 0x7f02005c.
     * Each one is still a separate constant and must be named on its own.
     */
    public static final int btn_slide_preview_handler_background_normal = 0x7f02005b;
    public static final int btn_slide_preview_handler_background_normal_land = 0x7f02005c;
    public static final int btn_slide_preview_handler_background_pressed = 0x7f02005d;
    public static final int btn_slide_preview_handler_background_pressed_land = 0x7f02005e;
    public static final int btn_slide_show_share_private = 0x7f02005f;
    public static final int btn_slide_show_share_setting = 0x7f020060;
    public static final int btn_slide_show_share_share = 0x7f020061;
    public static final int btn_slide_show_toolbar_close = 0x7f020062;
    public static final int btn_slide_show_toolbar_content_close = 0x7f020063;
    public static final int btn_slide_show_toolbar_exit = 0x7f020064;
    public static final int btn_slide_show_toolbar_laser = 0x7f020065;
    public static final int btn_slide_show_toolbar_laser_laser = 0x7f020066;
    public static final int btn_slide_show_toolbar_next = 0x7f020067;
    public static final int btn_slide_show_toolbar_normal = 0x7f020068;
    public static final int btn_slide_show_toolbar_note = 0x7f020069;
    public static final int btn_slide_show_toolbar_notepad_eraser = 0x7f02006a;
    public static final int btn_slide_show_toolbar_notepad_eraser_all = 0x7f02006b;
    public static final int btn_slide_show_toolbar_notepad_highlighter = 0x7f02006c;
    public static final int btn_slide_show_toolbar_notepad_pen = 0x7f02006d;
    public static final int btn_slide_show_toolbar_notepad_signpen = 0x7f02006e;
    public static final int btn_slide_show_toolbar_open = 0x7f02006f;
    public static final int btn_slide_show_toolbar_pen = 0x7f020070;
    public static final int btn_slide_show_toolbar_presenter = 0x7f020071;
    public static final int btn_slide_show_toolbar_presenter_next = 0x7f020072;
    public static final int btn_slide_show_toolbar_presenter_play = 0x7f020073;
    public static final int btn_slide_show_toolbar_presenter_prev = 0x7f020074;
    public static final int btn_slide_show_toolbar_prev = 0x7f020075;
    public static final int btn_slide_show_toolbar_samsung_laser = 0x7f020076;
    public static final int btn_undo = 0x7f020077;
    public static final int btn_undo_normal = 0x7f020078;
    /**
     * From here through common_homeasup_indicator_blue_theme, each base name is followed by its
     * _blue_theme counterpart at the next value. For example, the _all field is 0x7f0200b7 and
     * _all_blue_theme is 0x7f0200b8. The pairing is only in the literal values, and nothing in the
     * class enforces it.
     */
    public static final int common_bg_file_filter_selected_image_all = 0x7f0200b7;
    public static final int common_bg_file_filter_selected_image_all_blue_theme = 0x7f0200b8;
    public static final int common_bg_file_filter_selected_image_calc = 0x7f0200b9;
    public static final int common_bg_file_filter_selected_image_calc_blue_theme = 0x7f0200ba;
    public static final int common_bg_file_filter_selected_image_hwp = 0x7f0200bb;
    public static final int common_bg_file_filter_selected_image_hwp_blue_theme = 0x7f0200bc;
    public static final int common_bg_file_filter_selected_image_pdf = 0x7f0200bd;
    public static final int common_bg_file_filter_selected_image_pdf_blue_theme = 0x7f0200be;
    public static final int common_bg_file_filter_selected_image_show = 0x7f0200bf;
    public static final int common_bg_file_filter_selected_image_show_blue_theme = 0x7f0200c0;
    public static final int common_bg_file_filter_selected_image_write = 0x7f0200c1;
    public static final int common_bg_file_filter_selected_image_write_blue_theme = 0x7f0200c2;
    /**
     * This pair keeps the same pattern: the base name is 0x7f0200c3 and its _blue_theme form is
     * 0x7f0200c4.
     */
    public static final int common_bg_selectable_item = 0x7f0200c3;
    public static final int common_bg_selectable_item_blue_theme = 0x7f0200c4;
    /**
     * The rounded_pressed block runs from 0x7f0200c5 to 0x7f0200d0 with no gaps. It gives six base
     * names, each alternating with its _blue_theme form.
     */
    public static final int common_file_filter_rounded_pressed_all = 0x7f0200c5;
    public static final int common_file_filter_rounded_pressed_all_blue_theme = 0x7f0200c6;
    public static final int common_file_filter_rounded_pressed_calc = 0x7f0200c7;
    public static final int common_file_filter_rounded_pressed_calc_blue_theme = 0x7f0200c8;
    public static final int common_file_filter_rounded_pressed_hwp = 0x7f0200c9;
    public static final int common_file_filter_rounded_pressed_hwp_blue_theme = 0x7f0200ca;
    public static final int common_file_filter_rounded_pressed_pdf = 0x7f0200cb;
    public static final int common_file_filter_rounded_pressed_pdf_blue_theme = 0x7f0200cc;
    public static final int common_file_filter_rounded_pressed_show = 0x7f0200cd;
    public static final int common_file_filter_rounded_pressed_show_blue_theme = 0x7f0200ce;
    public static final int common_file_filter_rounded_pressed_write = 0x7f0200cf;
    public static final int common_file_filter_rounded_pressed_write_blue_theme = 0x7f0200d0;
    public static final int common_homeasup_indicator = 0x7f0200d1;
    public static final int common_homeasup_indicator_blue_theme = 0x7f0200d2;
    /**
     * The contextmenu_ block has thirty constants with consecutive values, 0x7f0200d3 through
     * 0x7f0200f0, and each field is one more than the field above it.
     */
    public static final int contextmenu_add_column_on_left = 0x7f0200d3;
    public static final int contextmenu_add_column_on_right = 0x7f0200d4;
    public static final int contextmenu_add_row_above = 0x7f0200d5;
    public static final int contextmenu_add_row_below = 0x7f0200d6;
    public static final int contextmenu_add_text = 0x7f0200d7;
    public static final int contextmenu_chart_edit_data = 0x7f0200d8;
    public static final int contextmenu_copy = 0x7f0200d9;
    public static final int contextmenu_crop = 0x7f0200da;
    public static final int contextmenu_cut = 0x7f0200db;
    public static final int contextmenu_delete_column = 0x7f0200dc;
    public static final int contextmenu_delete_hyperlink = 0x7f0200dd;
    public static final int contextmenu_delete_row = 0x7f0200de;
    public static final int contextmenu_delete_text = 0x7f0200df;
    public static final int contextmenu_duplicate = 0x7f0200e0;
    public static final int contextmenu_hyperlink = 0x7f0200e1;
    public static final int contextmenu_insert = 0x7f0200e2;
    public static final int contextmenu_merge = 0x7f0200e3;
    public static final int contextmenu_move = 0x7f0200e4;
    public static final int contextmenu_move_separator = 0x7f0200e5;
    public static final int contextmenu_object_delete = 0x7f0200e6;
    public static final int contextmenu_paste = 0x7f0200e7;
    public static final int contextmenu_select_cell = 0x7f0200e8;
    public static final int contextmenu_select_table = 0x7f0200e9;
    public static final int contextmenu_share = 0x7f0200ea;
    public static final int contextmenu_show_multi_selection = 0x7f0200eb;
    public static final int contextmenu_show_select = 0x7f0200ec;
    public static final int contextmenu_show_select_all = 0x7f0200ed;
    public static final int contextmenu_show_unmulti_selection = 0x7f0200ee;
    public static final int contextmenu_split_cells = 0x7f0200ef;
    public static final int contextmenu_switch_row_column = 0x7f0200f0;
    /**
     * The sequence jumps here from 0x7f0200f0 to 0x7f0200f5, so the next constant does not
     * continue the contextmenu_ run.
     */
    public static final int custom_scroll_style = 0x7f0200f5;
    public static final int down = 0x7f0200f6;
    public static final int drag_individual = 0x7f0200f7;
    public static final int drag_text = 0x7f0200f8;
    public static final int drag_text_individual = 0x7f0200f9;
    public static final int dropbox_balloon = 0x7f0200fa;
    public static final int dropbox_balloon_arrow = 0x7f0200fb;
    public static final int dropbox_balloon_roundrect = 0x7f0200fc;
    public static final int empty_image = 0x7f0200fe;
    /**
     * There is a large jump here, from empty_image at 0x7f0200fe to 0x7f020125.
     */
    public static final int finderview_common_toolbar_bg = 0x7f020125;
    /**
     * The fs_ block has twenty-two constants with consecutive values, 0x7f020126 through
     * 0x7f02013b, listed in the same order as their names.
     */
    public static final int fs_actionbar_bg = 0x7f020126;
    public static final int fs_btn_bg = 0x7f020127;
    public static final int fs_checkbox_checked = 0x7f020128;
    public static final int fs_checkbox_unchecked = 0x7f020129;
    public static final int fs_document_bg = 0x7f02012a;
    public static final int fs_document_common_bg = 0x7f02012b;
    public static final int fs_finderview_btn_next = 0x7f02012c;
    public static final int fs_finderview_btn_option = 0x7f02012d;
    public static final int fs_finderview_btn_prev = 0x7f02012e;
    public static final int fs_finderview_btn_replace = 0x7f02012f;
    public static final int fs_focused_rectangle_bg = 0x7f020130;
    public static final int fs_icon_find = 0x7f020131;
    public static final int fs_icon_replace = 0x7f020132;
    public static final int fs_insert_box_bg = 0x7f020133;
    public static final int fs_insertbar_delete = 0x7f020134;
    public static final int fs_next_btn_bg = 0x7f020135;
    public static final int fs_option_checkbox_bg = 0x7f020136;
    public static final int fs_option_popup_bg = 0x7f020137;
    public static final int fs_option_popup_layout_bg = 0x7f020138;
    public static final int fs_prev_btn_bg = 0x7f020139;
    public static final int fs_search_btn_bg = 0x7f02013a;
    public static final int fs_search_insert_box = 0x7f02013b;
    public static final int homeasup_common_indicator = 0x7f02013e;
    public static final int hyperlink_link = 0x7f020140;
    public static final int hyperlink_text = 0x7f020141;
    /**
     * Values among the ic_ names have gaps. For example, ic_action_down is 0x7f020143 and
     * ic_action_up is 0x7f020145, so adjacent names here are not always adjacent numbers.
     */
    public static final int ic_accept = 0x7f020142;
    public static final int ic_action_down = 0x7f020143;
    public static final int ic_action_up = 0x7f020145;
    public static final int ic_actionbar_app = 0x7f020147;
    public static final int ic_actionbar_find = 0x7f020148;
    public static final int ic_actionbar_find_disable = 0x7f020149;
    public static final int ic_actionbar_find_selected = 0x7f02014a;
    public static final int ic_actionbar_send = 0x7f02014b;
    public static final int ic_actionbar_send_selected = 0x7f02014c;
    public static final int ic_actionbar_texttospeech = 0x7f02014d;
    public static final int ic_actionmode_close_dark = 0x7f02014e;
    public static final int ic_actionmode_close_light = 0x7f02014f;
    public static final int ic_btn_keyboard = 0x7f020152;
    public static final int ic_btn_keyboard_disable = 0x7f020153;
    public static final int ic_btn_keyboard_normal = 0x7f020154;
    public static final int ic_btn_keyboard_selected = 0x7f020155;
    public static final int ic_cab_done_holo_light = 0x7f020156;
    public static final int ic_cancel = 0x7f020157;
    public static final int ic_common_homeasup = 0x7f020158;
    public static final int ic_device_phone = 0x7f02015a;
    public static final int ic_dropbox = 0x7f02015e;
    public static final int ic_edit_done = 0x7f02015f;
    public static final int ic_folder = 0x7f020166;
    public static final int ic_folder_up = 0x7f020167;
    public static final int ic_homeasup = 0x7f020168;
    public static final int ic_homeasup_blue_theme = 0x7f020169;
    public static final int ic_launcher = 0x7f02016e;
    public static final int ic_menu_about = 0x7f02016f;
    public static final int ic_menu_copy = 0x7f020170;
    public static final int ic_menu_cut = 0x7f020171;
    public static final int ic_menu_edit = 0x7f020172;
    public static final int ic_menu_file = 0x7f020173;
    public static final int ic_menu_find_replace = 0x7f020174;
    public static final int ic_menu_full_screen = 0x7f020177;
    public static final int ic_menu_go_to_text_mode = 0x7f020178;
    public static final int ic_menu_memo = 0x7f020179;
    public static final int ic_menu_normal_screen = 0x7f02017b;
    public static final int ic_menu_preferences = 0x7f02017c;
    public static final int ic_menu_print = 0x7f02017d;
    public static final int ic_menu_properties = 0x7f02017f;
    public static final int ic_menu_replace = 0x7f020180;
    public static final int ic_menu_save_as = 0x7f020181;
    public static final int ic_menu_save_as_pdf = 0x7f020182;
    public static final int ic_menu_send = 0x7f020183;
    public static final int ic_menu_texttospeech = 0x7f020184;
    public static final int ic_menu_view = 0x7f020185;
    public static final int ic_menu_zoom = 0x7f020186;
    public static final int ic_options = 0x7f020189;
    public static final int ic_options_selected = 0x7f02018a;
    public static final int ic_sdcard = 0x7f02018c;
    public static final int ic_slide_hide_boder = 0x7f02018e;
    public static final int icon_show_indicator_animation = 0x7f02018f;
    public static final int icon_show_indicator_hide = 0x7f020190;
    public static final int icon_show_indicator_memo = 0x7f020191;
    public static final int icon_show_menu_page_scrolling = 0x7f020192;
    public static final int icon_show_menu_screen_share = 0x7f020193;
    public static final int icon_slide_indicator_comment = 0x7f020194;
    public static final int icon_slide_preview_guideline_horizontal = 0x7f020195;
    public static final int icon_slide_preview_guideline_vertical = 0x7f020196;
    public static final int icon_slide_show_hyperlink = 0x7f020197;
    public static final int icon_slide_show_play_movie = 0x7f020198;
    /**
     * indicator1 and indicator2 are adjacent at 0x7f020199 and 0x7f02019a. After them the values
     * jump to 0x7f0201b4.
     */
    public static final int indicator1 = 0x7f020199;
    public static final int indicator2 = 0x7f02019a;
    public static final int obj_selection = 0x7f0201b4;
    public static final int permission_eula_round_button = 0x7f0201b5;
    public static final int popupmenu_textcolor = 0x7f0201b6;
    public static final int seekbar_progress_color = 0x7f0201b9;
    public static final int separator = 0x7f0201ba;
    public static final int show_comment_cursor = 0x7f0201bb;
    public static final int show_icon_quick_button_slide_note = 0x7f0201bc;
    public static final int show_icon_slides_handler_background = 0x7f0201bd;
    public static final int show_icon_slides_handler_portrait_background = 0x7f0201be;
    public static final int show_quick_btn_background = 0x7f0201bf;
    public static final int show_slidemode_bg = 0x7f0201c0;
    public static final int show_slidemode_bg_img = 0x7f0201c1;
    public static final int show_slidespreview_reorderview_border = 0x7f0201c2;
    public static final int sp_btn_fit_to_page = 0x7f0201c4;
    public static final int sp_btn_flow_view = 0x7f0201c5;
    public static final int sp_btn_save = 0x7f0201c6;
    public static final int sp_btn_save_normal = 0x7f0201c7;
    public static final int sp_gallery_video = 0x7f0201c8;
    public static final int sp_right_fade_shadow = 0x7f0201c9;
    public static final int sp_slide_show_laser_pointer_img = 0x7f0201ca;
    public static final int sp_slide_show_pen_color_preview_img = 0x7f0201cb;
    public static final int spopup_actionbar_hover = 0x7f0201cd;
    public static final int spopup_landscape_shadow = 0x7f0201ce;
    public static final int spopup_portrait_shadow = 0x7f0201cf;
    public static final int spopup_tab_btn_bg = 0x7f0201d0;
    public static final int text_selection = 0x7f0201d1;
    /**
     * This field breaks the alphabetical order of the names but not the numeric order. Its value
     * 0x7f020230 falls between text_selection at 0x7f0201d1 and touchcolorbuttonshape at
     * 0x7f02023f.
     */
    public static final int seltatec_bi = 0x7f020230;
    public static final int touchcolorbuttonshape = 0x7f02023f;
    public static final int tts_play = 0x7f020240;
    public static final int tts_stop = 0x7f020241;
    /**
     * These eight constants are consecutive. The value for suffix NN is 0x7f020241 plus NN, so
     * pointer01 is 0x7f020242 and pointer08 is 0x7f020249. Even so, callers should pick a frame by
     * field name rather than by arithmetic.
     */
    public static final int tw_pointer_scroll_hovering_spen_pointer01_dark = 0x7f020242;
    public static final int tw_pointer_scroll_hovering_spen_pointer02_dark = 0x7f020243;
    public static final int tw_pointer_scroll_hovering_spen_pointer03_dark = 0x7f020244;
    public static final int tw_pointer_scroll_hovering_spen_pointer04_dark = 0x7f020245;
    public static final int tw_pointer_scroll_hovering_spen_pointer05_dark = 0x7f020246;
    public static final int tw_pointer_scroll_hovering_spen_pointer06_dark = 0x7f020247;
    public static final int tw_pointer_scroll_hovering_spen_pointer07_dark = 0x7f020248;
    public static final int tw_pointer_scroll_hovering_spen_pointer08_dark = 0x7f020249;
    /**
     * up and watermark end the run at 0x7f02024a and 0x7f02024b. The largest value in the class is
     * still background_color, declared much earlier.
     */
    public static final int up = 0x7f02024a;
    public static final int watermark = 0x7f02024b;
}
