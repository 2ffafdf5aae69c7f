/*
 * Holds integer IDs for drawable resources as public static final fields, each in the Android
 * resource ID layout: the top byte 0x7f marks the app package, the next byte is the resource type
 * (0x02 for every value here), and the low 16 bits are the entry index. The constants come in two
 * kinds. Fields initialized with a hex literal at their declaration are compile-time constants,
 * which Java inlines wherever they are read. The blank finals declared further down get decimal
 * values in the static initializer, so they are read at run time, and reading one makes that
 * initializer run first.
 */
package com.tf.thinkdroid.common;

/**
 * THIS IS A GENERATED CLASS. DO NOT MODIFY.
 */
public final class R$drawable {
    /**
     * Entry 0 of the drawable type is 0x7f020000, or 2130837504 in decimal. Subtracting 2130837504
     * from any decimal value in the static block gives its entry index.
     */
    public static final int actionbar=0x7f020000;
    public static final int actionbar_common_bg=0x7f020002;
    public static final int actionbar_editor_bg=0x7f020005;
    public static final int actionbar_freedraw_bg=0x7f020006;
    public static final int actionbar_homebutton_shape=0x7f020007;
    public static final int actionbar_solid_dark_holo=0x7f02000a;
    public static final int actionbar_solid_light_holo=0x7f02000b;
    public static final int actionbutton_focused=0x7f02000d;
    public static final int actionbutton_normal=0x7f02000e;
    public static final int actionbutton_pressed=0x7f02000f;
    /**
     * Its value 0x7f020257 is above every other constant in the class, including watermark at
     * 0x7f02024b, so declaration order here does not follow ID order.
     */
    public static final int background_color=0x7f020257;
    public static final int bg_captionbar=0x7f020014;
    public static final int btn_attach=0x7f020036;
    public static final int btn_brown=0x7f020037;
    public static final int btn_brown_normal=0x7f020038;
    public static final int btn_brown_pressed=0x7f020039;
    public static final int btn_context=0x7f02003b;
    public static final int btn_fullscreen_exit=0x7f020040;
    public static final int btn_handler_delete_new=0x7f020041;
    public static final int btn_handler_fixed=0x7f020042;
    public static final int btn_handler_resize=0x7f020043;
    public static final int btn_keyboard=0x7f020048;
    public static final int btn_keyboard_normal=0x7f020049;
    public static final int btn_redo=0x7f02004d;
    public static final int btn_redo_normal=0x7f02004e;
    public static final int btn_save=0x7f02004f;
    public static final int btn_save_normal=0x7f020050;
    public static final int btn_undo=0x7f020077;
    public static final int btn_undo_normal=0x7f020078;
    public static final int common_bg_file_filter_selected_image_all=0x7f0200b7;
    public static final int common_bg_file_filter_selected_image_all_blue_theme=0x7f0200b8;
    public static final int common_bg_file_filter_selected_image_calc=0x7f0200b9;
    public static final int common_bg_file_filter_selected_image_calc_blue_theme=0x7f0200ba;
    public static final int common_bg_file_filter_selected_image_hwp=0x7f0200bb;
    public static final int common_bg_file_filter_selected_image_hwp_blue_theme=0x7f0200bc;
    public static final int common_bg_file_filter_selected_image_pdf=0x7f0200bd;
    public static final int common_bg_file_filter_selected_image_pdf_blue_theme=0x7f0200be;
    public static final int common_bg_file_filter_selected_image_show=0x7f0200bf;
    public static final int common_bg_file_filter_selected_image_show_blue_theme=0x7f0200c0;
    public static final int common_bg_file_filter_selected_image_write=0x7f0200c1;
    public static final int common_bg_file_filter_selected_image_write_blue_theme=0x7f0200c2;
    public static final int common_bg_selectable_item=0x7f0200c3;
    public static final int common_bg_selectable_item_blue_theme=0x7f0200c4;
    public static final int common_file_filter_rounded_pressed_all=0x7f0200c5;
    public static final int common_file_filter_rounded_pressed_all_blue_theme=0x7f0200c6;
    public static final int common_file_filter_rounded_pressed_calc=0x7f0200c7;
    public static final int common_file_filter_rounded_pressed_calc_blue_theme=0x7f0200c8;
    public static final int common_file_filter_rounded_pressed_hwp=0x7f0200c9;
    public static final int common_file_filter_rounded_pressed_hwp_blue_theme=0x7f0200ca;
    public static final int common_file_filter_rounded_pressed_pdf=0x7f0200cb;
    public static final int common_file_filter_rounded_pressed_pdf_blue_theme=0x7f0200cc;
    public static final int common_file_filter_rounded_pressed_show=0x7f0200cd;
    public static final int common_file_filter_rounded_pressed_show_blue_theme=0x7f0200ce;
    public static final int common_file_filter_rounded_pressed_write=0x7f0200cf;
    public static final int common_file_filter_rounded_pressed_write_blue_theme=0x7f0200d0;
    public static final int common_homeasup_indicator=0x7f0200d1;
    public static final int common_homeasup_indicator_blue_theme=0x7f0200d2;
    public static final int contextmenu_add_column_on_left=0x7f0200d3;
    public static final int contextmenu_add_column_on_right=0x7f0200d4;
    public static final int contextmenu_add_row_above=0x7f0200d5;
    public static final int contextmenu_add_row_below=0x7f0200d6;
    public static final int contextmenu_add_text=0x7f0200d7;
    public static final int contextmenu_chart_edit_data=0x7f0200d8;
    public static final int contextmenu_copy=0x7f0200d9;
    public static final int contextmenu_crop=0x7f0200da;
    public static final int contextmenu_cut=0x7f0200db;
    public static final int contextmenu_delete_column=0x7f0200dc;
    public static final int contextmenu_delete_hyperlink=0x7f0200dd;
    public static final int contextmenu_delete_row=0x7f0200de;
    public static final int contextmenu_delete_text=0x7f0200df;
    public static final int contextmenu_duplicate=0x7f0200e0;
    public static final int contextmenu_hyperlink=0x7f0200e1;
    public static final int contextmenu_insert=0x7f0200e2;
    public static final int contextmenu_merge=0x7f0200e3;
    public static final int contextmenu_move=0x7f0200e4;
    public static final int contextmenu_move_separator=0x7f0200e5;
    public static final int contextmenu_object_delete=0x7f0200e6;
    public static final int contextmenu_paste=0x7f0200e7;
    public static final int contextmenu_select_cell=0x7f0200e8;
    public static final int contextmenu_select_table=0x7f0200e9;
    public static final int contextmenu_share=0x7f0200ea;
    public static final int contextmenu_show_multi_selection=0x7f0200eb;
    public static final int contextmenu_show_unmulti_selection=0x7f0200ee;
    public static final int contextmenu_split_cells=0x7f0200ef;
    public static final int contextmenu_switch_row_column=0x7f0200f0;
    public static final int custom_scroll_style=0x7f0200f5;
    public static final int drag_individual=0x7f0200f7;
    public static final int drag_text=0x7f0200f8;
    public static final int drag_text_individual=0x7f0200f9;
    public static final int dropbox_balloon=0x7f0200fa;
    public static final int dropbox_balloon_arrow=0x7f0200fb;
    public static final int dropbox_balloon_roundrect=0x7f0200fc;
    public static final int empty_image=0x7f0200fe;
    public static final int finderview_common_toolbar_bg=0x7f020125;
    public static final int fs_actionbar_bg=0x7f020126;
    public static final int fs_checkbox_checked=0x7f020128;
    public static final int fs_checkbox_unchecked=0x7f020129;
    public static final int fs_document_bg=0x7f02012a;
    public static final int fs_document_common_bg=0x7f02012b;
    public static final int fs_icon_find=0x7f020131;
    public static final int fs_icon_replace=0x7f020132;
    public static final int fs_insert_box_bg=0x7f020133;
    public static final int fs_next_btn_bg=0x7f020135;
    public static final int fs_option_checkbox_bg=0x7f020136;
    public static final int fs_prev_btn_bg=0x7f020139;
    public static final int fs_search_btn_bg=0x7f02013a;
    public static final int fs_search_insert_box=0x7f02013b;
    public static final int homeasup_common_indicator=0x7f02013e;
    public static final int hyperlink_link=0x7f020140;
    public static final int hyperlink_text=0x7f020141;
    public static final int ic_accept=0x7f020142;
    public static final int ic_action_down=0x7f020143;
    public static final int ic_action_up=0x7f020145;
    public static final int ic_actionbar_app=0x7f020147;
    public static final int ic_actionbar_find=0x7f020148;
    public static final int ic_actionbar_find_disable=0x7f020149;
    public static final int ic_actionbar_find_selected=0x7f02014a;
    public static final int ic_actionbar_send=0x7f02014b;
    public static final int ic_actionbar_send_selected=0x7f02014c;
    public static final int ic_actionbar_texttospeech=0x7f02014d;
    public static final int ic_actionmode_close_dark=0x7f02014e;
    public static final int ic_actionmode_close_light=0x7f02014f;
    public static final int ic_btn_keyboard=0x7f020152;
    public static final int ic_btn_keyboard_disable=0x7f020153;
    public static final int ic_btn_keyboard_normal=0x7f020154;
    public static final int ic_btn_keyboard_selected=0x7f020155;
    public static final int ic_cab_done_holo_light=0x7f020156;
    public static final int ic_cancel=0x7f020157;
    public static final int ic_common_homeasup=0x7f020158;
    public static final int ic_dropbox=0x7f02015e;
    public static final int ic_edit_done=0x7f02015f;
    public static final int ic_homeasup=0x7f020168;
    public static final int ic_homeasup_blue_theme=0x7f020169;
    public static final int ic_launcher=0x7f02016e;
    public static final int ic_menu_about=0x7f02016f;
    public static final int ic_menu_copy=0x7f020170;
    public static final int ic_menu_cut=0x7f020171;
    public static final int ic_menu_edit=0x7f020172;
    public static final int ic_menu_file=0x7f020173;
    public static final int ic_menu_find_replace=0x7f020174;
    public static final int ic_menu_full_screen=0x7f020177;
    public static final int ic_menu_go_to_text_mode=0x7f020178;
    public static final int ic_menu_normal_screen=0x7f02017b;
    public static final int ic_menu_preferences=0x7f02017c;
    public static final int ic_menu_print=0x7f02017d;
    public static final int ic_menu_properties=0x7f02017f;
    public static final int ic_menu_replace=0x7f020180;
    public static final int ic_menu_save_as=0x7f020181;
    public static final int ic_menu_save_as_pdf=0x7f020182;
    public static final int ic_menu_send=0x7f020183;
    public static final int ic_menu_texttospeech=0x7f020184;
    public static final int ic_menu_view=0x7f020185;
    public static final int ic_menu_zoom=0x7f020186;
    public static final int ic_options=0x7f020189;
    public static final int ic_options_selected=0x7f02018a;
    public static final int permission_eula_round_button=0x7f0201b5;
    public static final int popupmenu_textcolor=0x7f0201b6;
    public static final int seekbar_progress_color=0x7f0201b9;
    public static final int sp_btn_save=0x7f0201c6;
    public static final int sp_btn_save_normal=0x7f0201c7;
    public static final int sp_gallery_video=0x7f0201c8;
    public static final int spopup_actionbar_hover=0x7f0201cd;
    public static final int spopup_landscape_shadow=0x7f0201ce;
    public static final int spopup_portrait_shadow=0x7f0201cf;
    public static final int seltatec_bi=0x7f020230;
    public static final int touchcolorbuttonshape=0x7f02023f;
    public static final int tts_play=0x7f020240;
    public static final int tts_stop=0x7f020241;
    public static final int tw_pointer_scroll_hovering_spen_pointer02_dark=0x7f020243;
    public static final int tw_pointer_scroll_hovering_spen_pointer04_dark=0x7f020245;
    public static final int tw_pointer_scroll_hovering_spen_pointer06_dark=0x7f020247;
    public static final int tw_pointer_scroll_hovering_spen_pointer08_dark=0x7f020249;
    public static final int watermark=0x7f02024b;
    /**
     * The blank finals start here. Java requires each one to be assigned exactly once in the
     * static block below, so removing an assignment there, or adding a second, is a compile error.
     * Because these are not constant variables, they cannot be used as switch case labels or
     * annotation values, unlike the literal-initialized fields above.
     */
    public static final int actionbar_background;
    public static final int actionbar_item_bg;
    public static final int actionbutton;
    public static final int actionimagebutton;
    public static final int bg_popup_captionbar;
    public static final int btn_handler_resize_new;
    /**
     * This field sits among the blank finals but has a literal, so it is a compile-time constant
     * like the first group. Its entry 0x45 falls between btn_handler_resize_new (2130837572, entry
     * 0x44) and btn_handler_rotation_new (2130837574, entry 0x46).
     */
    public static final int btn_handler_rotation=0x7f020045;
    public static final int btn_handler_rotation_new;
    /**
     * Assigned 2130837750 below, which is entry 0xf6, between custom_scroll_style at 0xf5 and
     * drag_individual at 0xf7.
     */
    public static final int down;
    /**
     * The fs_ blank finals fill the gaps between the literal fs_ entries. Together the two groups
     * cover every entry from 0x127 (fs_btn_bg) to 0x13b (fs_search_insert_box) with no hole.
     */
    public static final int fs_btn_bg;
    public static final int fs_finderview_btn_next;
    public static final int fs_finderview_btn_option;
    public static final int fs_finderview_btn_prev;
    public static final int fs_finderview_btn_replace;
    public static final int fs_focused_rectangle_bg;
    public static final int fs_insertbar_delete;
    public static final int fs_option_popup_bg;
    public static final int fs_option_popup_layout_bg;
    public static final int ic_device_phone;
    public static final int ic_folder;
    public static final int ic_folder_up;
    public static final int ic_sdcard;
    public static final int indicator1;
    public static final int indicator2;
    public static final int obj_selection;
    public static final int separator;
    public static final int spopup_tab_btn_bg;
    public static final int text_selection;
    /**
     * The odd-numbered pointer drawables fill the gaps between the even ones in the first group.
     * Pointer01 gets 2130838082, which is 0x7f020242, one below pointer02 at 0x7f020243, so the
     * eight pointers run consecutively from entry 0x242 to 0x249.
     */
    public static final int tw_pointer_scroll_hovering_spen_pointer01_dark;
    public static final int tw_pointer_scroll_hovering_spen_pointer03_dark;
    public static final int tw_pointer_scroll_hovering_spen_pointer05_dark;
    public static final int tw_pointer_scroll_hovering_spen_pointer07_dark;
    /**
     * Assigned 2130838090, which is entry 0x24a, one below watermark at 0x24b.
     */
    public static final int up;

    static {
        // The static initializer runs once, when the class is first initialized. As a worked
        // value, 2130837505 is 2130837504 + 1, which is entry 0x01, between actionbar at 0x00 and
        // actionbar_common_bg at 0x02.
        actionbar_background = 2130837505;
        // 2130837513 is entry 0x09, in the gap just before actionbar_solid_dark_holo at 0x0a.
        actionbar_item_bg = 2130837513;
        // 2130837516 is entry 0x0c, one below actionbutton_focused at 0x0d. The next line's
        // 2130837520 is entry 0x10, one above actionbutton_pressed at 0x0f.
        actionbutton = 2130837516;
        actionimagebutton = 2130837520;
        // 2130837545 is entry 0x29.
        bg_popup_captionbar = 2130837545;
        btn_handler_resize_new = 2130837572;
        btn_handler_rotation_new = 2130837574;
        down = 2130837750;
        // 2130837799 is entry 0x127, one below fs_checkbox_checked at 0x128.
        fs_btn_bg = 2130837799;
        // The four finderview buttons take entries 0x12c to 0x12f in order, after
        // fs_document_common_bg at 0x12b. fs_focused_rectangle_bg then takes 0x130, just before
        // fs_icon_find at 0x131.
        fs_finderview_btn_next = 2130837804;
        fs_finderview_btn_option = 2130837805;
        fs_finderview_btn_prev = 2130837806;
        fs_finderview_btn_replace = 2130837807;
        fs_focused_rectangle_bg = 2130837808;
        // 2130837812 is entry 0x134, between fs_insert_box_bg at 0x133 and fs_next_btn_bg at
        // 0x135.
        fs_insertbar_delete = 2130837812;
        // The two popup backgrounds take 0x137 and 0x138, between fs_option_checkbox_bg at 0x136
        // and fs_prev_btn_bg at 0x139.
        fs_option_popup_bg = 2130837815;
        fs_option_popup_layout_bg = 2130837816;
        // 2130837850 is entry 0x15a.
        ic_device_phone = 2130837850;
        // ic_folder and ic_folder_up take 0x166 and 0x167, just before ic_homeasup at 0x168.
        ic_folder = 2130837862;
        ic_folder_up = 2130837863;
        // 2130837900 is entry 0x18c, after ic_options_selected at 0x18a.
        ic_sdcard = 2130837900;
        indicator1 = 2130837913;
        indicator2 = 2130837914;
        // 2130837940 is entry 0x1b4, one below permission_eula_round_button at 0x1b5. separator's
        // 2130837946 is 0x1ba, one above seekbar_progress_color at 0x1b9.
        obj_selection = 2130837940;
        separator = 2130837946;
        // 2130837968 is entry 0x1d0, one above spopup_portrait_shadow at 0x1cf. text_selection
        // follows at 0x1d1.
        spopup_tab_btn_bg = 2130837968;
        text_selection = 2130837969;
        // These four values step by 2, giving entries 0x242, 0x244, 0x246 and 0x248, which
        // interleave with the literal even-numbered pointers.
        tw_pointer_scroll_hovering_spen_pointer01_dark = 2130838082;
        tw_pointer_scroll_hovering_spen_pointer03_dark = 2130838084;
        tw_pointer_scroll_hovering_spen_pointer05_dark = 2130838086;
        tw_pointer_scroll_hovering_spen_pointer07_dark = 2130838088;
        up = 2130838090;
    }
}
