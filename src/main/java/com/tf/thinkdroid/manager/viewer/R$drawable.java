/*
 * Maps drawable names to fixed int identifiers, with one public static final int field per name
 * and no declared methods. Most fields get their value inline, which makes them compile-time
 * constants that javac copies into every class that reads them. The fields declared without an
 * initializer are filled once by the static block at the end, and readers fetch those from this
 * class at run time. Many names come in families that differ only by a suffix such as _normal,
 * _pressed, _grid, _36dp or _blue_theme. No field changes after class initialization.
 */
package com.tf.thinkdroid.manager.viewer;

/** The Class R.drawable. */
public final class R$drawable {

	/**
	 * Inline-initialized fields like this one are constant variables. javac copies the value into
	 * every class that reads it, so a reader compiled against an older value keeps that older
	 * number until it is recompiled. Reading such a field does not by itself trigger
	 * initialization of this class.
	 */
	public static final int actionbar = 0x7f020000;

	/**
	 * Names with a shared prefix need not have adjacent values: actionbar_common_bg is 0x7f020002
	 * while actionbar_editor_bg is 0x7f020005. Never derive one identifier by adding an offset to
	 * another.
	 */
	public static final int actionbar_background =  0x7f020001;

	public static final int actionbar_common_bg =  0x7f020002;

	public static final int actionbar_editor_bg = 0x7f020005;

	public static final int actionbar_freedraw_bg = 0x7f020006;

	public static final int actionbar_homebutton_shape = 0x7f020007;

	public static final int actionbar_item_bg = 0x7f020009;

	public static final int actionbar_solid_dark_holo = 0x7f02000a;

	public static final int actionbar_solid_light_holo = 0x7f02000b;

	public static final int actionbutton = 0x7f02000c;

	public static final int actionbutton_focused = 0x7f02000d;

	public static final int actionbutton_normal = 0x7f02000e;

	public static final int actionbutton_pressed = 0x7f02000f;

	public static final int actionimagebutton =  0x7f020010;

	/**
	 * Declaration order does not follow numeric order. This value is far above its neighbours
	 * actionimagebutton (0x7f020010) and bg_actionbar (0x7f020011), so code that scans these
	 * fields must not assume ascending values.
	 */
	public static final int background_color = 0x7f020257;

	public static final int bg_actionbar =  0x7f020011;

	public static final int bg_actionmenu =  0x7f020012;

	/**
	 * Declared without an initializer, so this is a blank final that the static block must assign
	 * exactly once. Its value is not a constant expression, so it cannot be a switch case label.
	 * Readers fetch it from this class at run time, and that read runs the static block first.
	 */
	public static final int bg_border;

	public static final int bg_captionbar =  0x7f020014;

	public static final int bg_circle =  0x7f020015;

	/**
	 * Another blank final, set to 0x7f020018 in the static block, three above bg_circle's inline
	 * 0x7f020015 just before it.
	 */
	public static final int bg_double_border;

	/**
	 * The six bg_file_filter_selected_image entries run all, calc, hwp, pdf, show, write, and
	 * their values step by one from 0x7f020019 to 0x7f02001e in the same order as their names
	 * sort.
	 */
	public static final int bg_file_filter_selected_image_all =  0x7f020019;

	public static final int bg_file_filter_selected_image_calc = 0x7f02001a;

	public static final int bg_file_filter_selected_image_hwp =  0x7f02001b;

	public static final int bg_file_filter_selected_image_pdf =  0x7f02001c;

	public static final int bg_file_filter_selected_image_show = 0x7f02001d;

	public static final int bg_file_filter_selected_image_write = 0x7f02001e;

	/**
	 * The underline series repeats the same six suffixes right after the image series, so matching
	 * entries sit six apart: image_pdf is 0x7f02001c and underline_pdf is 0x7f020022. That
	 * distance holds only inside these two blocks.
	 */
	public static final int bg_file_filter_selected_underline_all = 0x7f02001f;

	public static final int bg_file_filter_selected_underline_calc = 0x7f020020;

	public static final int bg_file_filter_selected_underline_hwp = 0x7f020021;

	public static final int bg_file_filter_selected_underline_pdf = 0x7f020022;

	public static final int bg_file_filter_selected_underline_show = 0x7f020023;

	public static final int bg_file_filter_selected_underline_write = 0x7f020024;

	public static final int bg_filelist_item_selected = 0x7f020025;

	public static final int bg_grid_item = 0x7f020026;

	public static final int bg_home_menu = 0x7f020027;

	public static final int bg_local_actionmenu_allcheck = 0x7f020028;

	public static final int bg_popup_captionbar = 0x7f020029;

	public static final int bg_rounded = 0x7f02002a;

	/**
	 * Blank final assigned 0x7f02002b in the static block, one below
	 * bg_selectable_item_focus_only, which keeps its constant inline.
	 */
	public static final int bg_selectable_item;

	public static final int bg_selectable_item_focus_only = 0x7f02002c;

	public static final int bg_sidemenu = 0x7f02002d;

	public static final int bg_sidemenu_selected =    0x7f02002e;

	public static final int bi_manager =  0x7f02002f;

	public static final int btn_all_doc_calc = 0x7f020031;

	public static final int btn_all_doc_hwp = 0x7f020032;

	public static final int btn_all_doc_pdf = 0x7f020033;

	public static final int btn_all_doc_show = 0x7f020034;

	public static final int btn_all_doc_write = 0x7f020035;

	public static final int btn_attach =  0x7f020036;

	/**
	 * btn_brown, btn_brown_normal and btn_brown_pressed form a base-plus-states triple with
	 * consecutive values 0x7f020037 to 0x7f020039. btn_delete_item, menu_btn_online and
	 * menu_btn_update follow the same three-name, three-value pattern.
	 */
	public static final int btn_brown =   0x7f020037;

	public static final int btn_brown_normal =    0x7f020038;

	public static final int btn_brown_pressed =   0x7f020039;

	public static final int btn_check =    0x7f02003a;

	public static final int btn_context =  0x7f02003b;

	public static final int btn_delete_item =   0x7f02003c;

	public static final int btn_delete_item_normal =    0x7f02003d;

	public static final int btn_delete_item_pressed =   0x7f02003e;

	public static final int btn_favorite =    0x7f02003f;

	public static final int btn_fullscreen_exit = 0x7f020040;

	public static final int btn_handler_delete_new =    0x7f020041;

	public static final int btn_handler_fixed =    0x7f020042;

	public static final int btn_handler_resize =   0x7f020043;

	public static final int btn_handler_resize_new =    0x7f020044;

	public static final int btn_handler_rotation =   0x7f020045;

	public static final int btn_handler_rotation_new =    0x7f020046;

	public static final int btn_item_favorite =    0x7f020047;

	public static final int btn_keyboard =    0x7f020048;

	public static final int btn_keyboard_normal =   0x7f020049;

	/**
	 * btn_redo and btn_redo_normal are 0x7f02004d and 0x7f02004e, while btn_undo and
	 * btn_undo_normal sit much higher at 0x7f020077 and 0x7f020078. Paired actions are therefore
	 * not close in value.
	 */
	public static final int btn_redo =    0x7f02004d;

	public static final int btn_redo_normal =   0x7f02004e;

	public static final int btn_save =    0x7f02004f;

	public static final int btn_save_normal =   0x7f020050;

	public static final int btn_undo =    0x7f020077;

	public static final int btn_undo_normal =   0x7f020078;

	public static final int checkbox_selected =   0x7f0200b4;

	public static final int checkbox_unselected = 0x7f0200b5;

	public static final int circle_pressed =    0x7f0200b6;

	/**
	 * From here each common_ entry is followed by a _blue_theme twin whose value is one higher,
	 * for example 0x7f0200b7 for the all image and 0x7f0200b8 for its blue_theme form. Code that
	 * chooses between the two has to name both fields, since they are separate constants.
	 */
	public static final int common_bg_file_filter_selected_image_all =    0x7f0200b7;

	public static final int common_bg_file_filter_selected_image_all_blue_theme = 0x7f0200b8;

	public static final int common_bg_file_filter_selected_image_calc =   0x7f0200b9;

	public static final int common_bg_file_filter_selected_image_calc_blue_theme = 0x7f0200ba;

	public static final int common_bg_file_filter_selected_image_hwp =   0x7f0200bb;

	public static final int common_bg_file_filter_selected_image_hwp_blue_theme = 0x7f0200bc;

	public static final int common_bg_file_filter_selected_image_pdf =   0x7f0200bd;

	public static final int common_bg_file_filter_selected_image_pdf_blue_theme = 0x7f0200be;

	public static final int common_bg_file_filter_selected_image_show =   0x7f0200bf;

	public static final int common_bg_file_filter_selected_image_show_blue_theme = 0x7f0200c0;

	public static final int common_bg_file_filter_selected_image_write =   0x7f0200c1;

	public static final int common_bg_file_filter_selected_image_write_blue_theme = 0x7f0200c2;

	public static final int common_bg_selectable_item =   0x7f0200c3;

	public static final int common_bg_selectable_item_blue_theme =   0x7f0200c4;

	public static final int common_file_filter_rounded_pressed_all =   0x7f0200c5;

	public static final int common_file_filter_rounded_pressed_all_blue_theme = 0x7f0200c6;

	public static final int common_file_filter_rounded_pressed_calc =   0x7f0200c7;

	public static final int common_file_filter_rounded_pressed_calc_blue_theme = 0x7f0200c8;

	public static final int common_file_filter_rounded_pressed_hwp =   0x7f0200c9;

	public static final int common_file_filter_rounded_pressed_hwp_blue_theme = 0x7f0200ca;

	public static final int common_file_filter_rounded_pressed_pdf =   0x7f0200cb;

	public static final int common_file_filter_rounded_pressed_pdf_blue_theme = 0x7f0200cc;

	public static final int common_file_filter_rounded_pressed_show =   0x7f0200cd;

	public static final int common_file_filter_rounded_pressed_show_blue_theme = 0x7f0200ce;

	public static final int common_file_filter_rounded_pressed_write =   0x7f0200cf;

	public static final int common_file_filter_rounded_pressed_write_blue_theme = 0x7f0200d0;

	public static final int common_homeasup_indicator =                  0x7f0200d1;

	public static final int common_homeasup_indicator_blue_theme =  0x7f0200d2;

	/**
	 * The contextmenu entries run in name order from 0x7f0200d3 to 0x7f0200f0, but the step is not
	 * always one: show_multi_selection is 0x7f0200eb and show_unmulti_selection right after it is
	 * 0x7f0200ee.
	 */
	public static final int contextmenu_add_column_on_left = 0x7f0200d3;

	public static final int contextmenu_add_column_on_right = 0x7f0200d4;

	public static final int contextmenu_add_row_above = 0x7f0200d5;

	public static final int contextmenu_add_row_below =    0x7f0200d6;

	public static final int contextmenu_add_text =    0x7f0200d7;

	public static final int contextmenu_chart_edit_data =    0x7f0200d8;

	public static final int contextmenu_copy =    0x7f0200d9;

	public static final int contextmenu_crop =    0x7f0200da;

	public static final int contextmenu_cut =    0x7f0200db;

	public static final int contextmenu_delete_column =    0x7f0200dc;

	public static final int contextmenu_delete_hyperlink =   0x7f0200dd;

	public static final int contextmenu_delete_row =    0x7f0200de;

	public static final int contextmenu_delete_text =    0x7f0200df;

	public static final int contextmenu_duplicate =    0x7f0200e0;

	public static final int contextmenu_hyperlink =    0x7f0200e1;

	public static final int contextmenu_insert =    0x7f0200e2;

	public static final int contextmenu_merge =    0x7f0200e3;

	public static final int contextmenu_move =    0x7f0200e4;

	public static final int contextmenu_move_separator =   0x7f0200e5;

	public static final int contextmenu_object_delete =    0x7f0200e6;

	public static final int contextmenu_paste =    0x7f0200e7;

	public static final int contextmenu_select_cell =    0x7f0200e8;

	public static final int contextmenu_select_table =    0x7f0200e9;

	public static final int contextmenu_share =    0x7f0200ea;

	public static final int contextmenu_show_multi_selection =    0x7f0200eb;

	public static final int contextmenu_show_unmulti_selection =   0x7f0200ee;

	public static final int contextmenu_split_cells =    0x7f0200ef;

	public static final int contextmenu_switch_row_column =    0x7f0200f0;

	public static final int custom_scroll_style =  0x7f0200f5;

	public static final int down =  0x7f0200f6;

	public static final int drag_individual =   0x7f0200f7;

	public static final int drag_text =   0x7f0200f8;

	public static final int drag_text_individual =   0x7f0200f9;

	public static final int dropbox_balloon =   0x7f0200fa;

	public static final int dropbox_balloon_arrow =  0x7f0200fb;

	public static final int dropbox_balloon_roundrect =   0x7f0200fc;

	public static final int empty =   0x7f0200fd;

	public static final int empty_image =   0x7f0200fe;

	/**
	 * favorite_selected and favorite_unselected are blank finals set to 0x7f0200ff and 0x7f020100
	 * in the static block. They fill the range between the inline empty_image (0x7f0200fe) and
	 * file_filter_all (0x7f020101).
	 */
	public static final int favorite_selected;

	public static final int favorite_unselected;

	/**
	 * Values follow the alphabetical order of names rather than grouping by type. file_filter_pdf
	 * is 0x7f020104, the six rounded_pressed entries take 0x7f020105 to 0x7f02010a, and only then
	 * does file_filter_show come at 0x7f02010b.
	 */
	public static final int file_filter_all =    0x7f020101;

	public static final int file_filter_calc =    0x7f020102;

	public static final int file_filter_hwp =    0x7f020103;

	public static final int file_filter_pdf =    0x7f020104;

	public static final int file_filter_rounded_pressed_all =   0x7f020105;

	public static final int file_filter_rounded_pressed_calc =   0x7f020106;

	public static final int file_filter_rounded_pressed_hwp =   0x7f020107;

	public static final int file_filter_rounded_pressed_pdf =   0x7f020108;

	public static final int file_filter_rounded_pressed_show =   0x7f020109;

	public static final int file_filter_rounded_pressed_write =   0x7f02010a;

	public static final int file_filter_show =    0x7f02010b;

	public static final int file_filter_write =    0x7f02010c;

	/**
	 * The file_menu entries form one unbroken ascending run, one value per name, from 0x7f02010d
	 * for allcheck to 0x7f020124 for viewmode_thumbnail.
	 */
	public static final int file_menu_allcheck =    0x7f02010d;

	public static final int file_menu_check =    0x7f02010e;

	public static final int file_menu_choose_online =    0x7f02010f;

	public static final int file_menu_copy =    0x7f020110;

	public static final int file_menu_copy_to_clipboard =    0x7f020111;

	public static final int file_menu_delete =    0x7f020112;

	public static final int file_menu_delete_all =    0x7f020113;

	public static final int file_menu_download =   0x7f020114;

	public static final int file_menu_exit =   0x7f020115;

	public static final int file_menu_link_share =   0x7f020116;

	public static final int file_menu_more =   0x7f020117;

	public static final int file_menu_move =   0x7f020118;

	public static final int file_menu_new =    0x7f020119;

	public static final int file_menu_newfolder =    0x7f02011a;

	public static final int file_menu_refresh =   0x7f02011b;

	public static final int file_menu_remove =   0x7f02011c;

	public static final int file_menu_rename =   0x7f02011d;

	public static final int file_menu_send =   0x7f02011e;

	public static final int file_menu_share =   0x7f02011f;

	public static final int file_menu_sort =   0x7f020120;

	public static final int file_menu_upload =   0x7f020121;

	public static final int file_menu_viewmode_grid =   0x7f020122;

	public static final int file_menu_viewmode_list =   0x7f020123;

	public static final int file_menu_viewmode_thumbnail =   0x7f020124;

	public static final int finderview_common_toolbar_bg =   0x7f020125;

	/**
	 * The fs_ entries continue that ascending run from 0x7f020126 to 0x7f02013b, with
	 * finderview_common_toolbar_bg at 0x7f020125 just before them.
	 */
	public static final int fs_actionbar_bg =   0x7f020126;

	public static final int fs_btn_bg =   0x7f020127;

	public static final int fs_checkbox_checked =   0x7f020128;

	public static final int fs_checkbox_unchecked =   0x7f020129;

	public static final int fs_document_bg =   0x7f02012a;

	public static final int fs_document_common_bg =  0x7f02012b;

	public static final int fs_finderview_btn_next =  0x7f02012c;

	public static final int fs_finderview_btn_option =   0x7f02012d;

	public static final int fs_finderview_btn_prev =  0x7f02012e;

	public static final int fs_finderview_btn_replace =  0x7f02012f;

	public static final int fs_focused_rectangle_bg =   0x7f020130;

	public static final int fs_icon_find =   0x7f020131;

	public static final int fs_icon_replace =   0x7f020132;

	public static final int fs_insert_box_bg =   0x7f020133;

	public static final int fs_insertbar_delete =   0x7f020134;

	public static final int fs_next_btn_bg =   0x7f020135;

	public static final int fs_option_checkbox_bg =   0x7f020136;

	public static final int fs_option_popup_bg =   0x7f020137;

	public static final int fs_option_popup_layout_bg =   0x7f020138;

	public static final int fs_prev_btn_bg =   0x7f020139;

	public static final int fs_search_btn_bg =   0x7f02013a;

	public static final int fs_search_insert_box =   0x7f02013b;

	/**
	 * homeasup_common_indicator (0x7f02013e) is a separate constant from common_homeasup_indicator
	 * (0x7f0200d1) even though both names use the same words. Swapping the word order selects a
	 * different identifier.
	 */
	public static final int homeasup_common_indicator =   0x7f02013e;

	public static final int homeasup_indicator =   0x7f02013f;

	public static final int hyperlink_link = 0x7f020140;

	public static final int hyperlink_text =    0x7f020141;

	public static final int ic_accept = 0x7f020142;

	public static final int ic_action_down =    0x7f020143;

	public static final int ic_action_up =    0x7f020145;

	public static final int ic_actionbar_app = 0x7f020147;

	public static final int ic_actionbar_find =    0x7f020148;

	public static final int ic_actionbar_find_disable =   0x7f020149;

	public static final int ic_actionbar_find_selected =    0x7f02014a;

	public static final int ic_actionbar_send =   0x7f02014b;

	public static final int ic_actionbar_send_selected =    0x7f02014c;

	public static final int ic_actionbar_texttospeech =    0x7f02014d;

	public static final int ic_actionmode_close_dark =    0x7f02014e;

	public static final int ic_actionmode_close_light =    0x7f02014f;

	/**
	 * ic_add_account and ic_app_manager are blank finals, set to 0x7f020150 and 0x7f020151 in the
	 * static block, between the inline values 0x7f02014f and 0x7f020152. If their assignments
	 * change, recompiling this class is enough for readers to see the new numbers, which is not
	 * true of their inline neighbours.
	 */
	public static final int ic_add_account;

	public static final int ic_app_manager;

	public static final int ic_btn_keyboard =    0x7f020152;

	public static final int ic_btn_keyboard_disable =    0x7f020153;

	public static final int ic_btn_keyboard_normal = 0x7f020154;

	public static final int ic_btn_keyboard_selected =    0x7f020155;

	public static final int ic_cab_done_holo_light =    0x7f020156;

	public static final int ic_cancel =    0x7f020157;

	public static final int ic_common_homeasup =                  0x7f020158;

	/**
	 * ic_device_phone and its _grid form are assigned 0x7f02015a and 0x7f02015b in the static
	 * block. The inline ic_device_tablet pair follows at 0x7f02015c and 0x7f02015d, so each device
	 * name has its grid form one above it.
	 */
	public static final int ic_device_phone;

	public static final int ic_device_phone_grid;

	public static final int ic_device_tablet =  0x7f02015c;

	public static final int ic_device_tablet_grid =   0x7f02015d;

	public static final int ic_dropbox =    0x7f02015e;

	public static final int ic_edit_done =    0x7f02015f;

	/**
	 * In the ic_file family only ic_file_etc (0x7f020161) is inline. The other five ic_file fields
	 * and both ic_folder fields are assigned in the static block, within 0x7f020160 to 0x7f020167,
	 * so none of them can serve as a switch case label.
	 */
	public static final int ic_file_doc;

	public static final int ic_file_etc =    0x7f020161;

	public static final int ic_file_hwp;

	public static final int ic_file_pdf;

	public static final int ic_file_ppt;

	public static final int ic_file_xls;

	public static final int ic_folder;

	public static final int ic_folder_up;

	/**
	 * ic_homeasup (0x7f020168) and ic_homeasup_blue_theme (0x7f020169) follow the same
	 * plain-then-blue_theme pairing as the common_ entries, with the twin one higher.
	 */
	public static final int ic_homeasup =    0x7f020168;

	public static final int ic_homeasup_blue_theme =    0x7f020169;

	public static final int ic_item_favorite_unselected =    0x7f02016a;

	public static final int ic_item_overflow =    0x7f02016b;

	public static final int ic_item_share =    0x7f02016c;

	public static final int ic_item_upload =    0x7f02016d;

	public static final int ic_launcher =  0x7f02016e;

	public static final int ic_menu_about =    0x7f02016f;

	public static final int ic_menu_copy =   0x7f020170;

	public static final int ic_menu_cut =   0x7f020171;

	public static final int ic_menu_edit =    0x7f020172;

	public static final int ic_menu_file =   0x7f020173;

	public static final int ic_menu_find_replace =    0x7f020174;

	public static final int ic_menu_fm_find =   0x7f020175;

	public static final int ic_menu_fm_more =   0x7f020176;

	public static final int ic_menu_full_screen =   0x7f020177;

	public static final int ic_menu_go_to_text_mode =   0x7f020178;

	public static final int ic_menu_normal_screen =   0x7f02017b;

	public static final int ic_menu_preferences =   0x7f02017c;

	public static final int ic_menu_print =    0x7f02017d;

	public static final int ic_menu_properties =    0x7f02017f;

	public static final int ic_menu_replace =    0x7f020180;

	public static final int ic_menu_save_as =    0x7f020181;

	public static final int ic_menu_save_as_pdf =    0x7f020182;

	public static final int ic_menu_send =    0x7f020183;

	public static final int ic_menu_texttospeech =    0x7f020184;

	public static final int ic_menu_view =  0x7f020185;

	public static final int ic_menu_zoom =    0x7f020186;

	public static final int ic_more =  0x7f020187;

	public static final int ic_more_10dp =   0x7f020188;

	public static final int ic_options =    0x7f020189;

	public static final int ic_options_selected =   0x7f02018a;

	public static final int ic_person =  0x7f02018b;

	/**
	 * ic_sdcard and ic_sdcard_grid are blank finals set to 0x7f02018c and 0x7f02018d, again with
	 * the grid form one above the plain one.
	 */
	public static final int ic_sdcard;

	public static final int ic_sdcard_grid;

	public static final int indicator1 = 0x7f020199;

	public static final int indicator2 = 0x7f02019a;

	/**
	 * indicator_circle is a blank final set to 0x7f02019b, and its inline _normal and _selected
	 * forms follow at 0x7f02019c and 0x7f02019d. The base name and its states stay consecutive
	 * even though they are initialized in different places.
	 */
	public static final int indicator_circle;

	public static final int indicator_circle_normal = 0x7f02019c;

	public static final int indicator_circle_selected = 0x7f02019d;

	public static final int menu_btn_online =   0x7f0201a5;

	public static final int menu_btn_online_normal =   0x7f0201a6;

	public static final int menu_btn_online_pressed =   0x7f0201a7;

	public static final int menu_btn_update =   0x7f0201a8;

	public static final int menu_btn_update_normal =   0x7f0201a9;

	public static final int menu_btn_update_pressed =   0x7f0201aa;

	/**
	 * Several menu_ic names pair with a _36dp form one higher, such as alldoc at 0x7f0201ab and
	 * alldoc_36dp at 0x7f0201ac. recent breaks the naming pattern, because its one-higher
	 * neighbour is menu_ic_recentdoc_36dp at 0x7f0201b1.
	 */
	public static final int menu_ic_alldoc = 0x7f0201ab;

	public static final int menu_ic_alldoc_36dp = 0x7f0201ac;

	public static final int menu_ic_favorite = 0x7f0201ad;

	public static final int menu_ic_favorite_36dp = 0x7f0201ae;

	public static final int menu_ic_online =   0x7f0201af;

	public static final int menu_ic_recent =   0x7f0201b0;

	public static final int menu_ic_recentdoc_36dp =   0x7f0201b1;

	public static final int menu_ic_storage =   0x7f0201b2;

	public static final int menu_ic_storage_36dp =   0x7f0201b3;

	public static final int obj_selection =  0x7f0201b4;

	public static final int permission_eula_round_button =   0x7f0201b5;

	public static final int popupmenu_textcolor =  0x7f0201b6;

	public static final int rounded_gray =    0x7f0201b7;

	public static final int rounded_pressed =   0x7f0201b8;

	public static final int seekbar_progress_color =    0x7f0201b9;

	public static final int separator = 0x7f0201ba;

	/**
	 * side_menu_select is a blank final set to 0x7f0201c3, a few below the inline sp_btn_save at
	 * 0x7f0201c6 that follows it.
	 */
	public static final int side_menu_select;

	public static final int sp_btn_save =   0x7f0201c6;

	public static final int sp_btn_save_normal =    0x7f0201c7;

	public static final int sp_gallery_video =  0x7f0201c8;

	public static final int spopup_actionbar_hover =   0x7f0201cd;

	public static final int spopup_landscape_shadow =    0x7f0201ce;

	public static final int spopup_portrait_shadow =    0x7f0201cf;

	public static final int spopup_tab_btn_bg =   0x7f0201d0;

	public static final int text_selection =    0x7f0201d1;

	/**
	 * seltatec_bi is declared after text_selection (0x7f0201d1) but holds 0x7f020230, one below
	 * thumbnail_calc's 0x7f020231. Its position in the file therefore says nothing about its
	 * value.
	 */
	public static final int seltatec_bi =  0x7f020230;

	/**
	 * All the thumbnail entries are blank finals. The static block gives each type a plain value
	 * and a _grid value one higher, running from thumbnail_calc at 0x7f020231 through
	 * thumbnail_write_grid at 0x7f02023e.
	 */
	public static final int thumbnail_calc;

	public static final int thumbnail_calc_grid;

	public static final int thumbnail_folder;

	public static final int thumbnail_folder_grid;

	public static final int thumbnail_folder_up;

	public static final int thumbnail_folder_up_grid;

	public static final int thumbnail_hwp;

	public static final int thumbnail_hwp_grid;

	public static final int thumbnail_pdf;

	public static final int thumbnail_pdf_grid;

	public static final int thumbnail_show;

	public static final int thumbnail_show_grid;

	public static final int thumbnail_write;

	public static final int thumbnail_write_grid;

	/**
	 * touchcolorbuttonshape (0x7f02023f) comes right after the last thumbnail value, so here
	 * inline and static-block fields together fill one ascending range.
	 */
	public static final int touchcolorbuttonshape =    0x7f02023f;

	public static final int tts_play =   0x7f020240;

	public static final int tts_stop =   0x7f020241;

	/**
	 * The eight tw_pointer_scroll_hovering entries, numbered 01 to 08, take consecutive values
	 * 0x7f020242 to 0x7f020249, so the two-digit suffix and the value rise together.
	 */
	public static final int tw_pointer_scroll_hovering_spen_pointer01_dark =    0x7f020242;

	public static final int tw_pointer_scroll_hovering_spen_pointer02_dark =    0x7f020243;

	public static final int tw_pointer_scroll_hovering_spen_pointer03_dark =    0x7f020244;

	public static final int tw_pointer_scroll_hovering_spen_pointer04_dark =    0x7f020245;

	public static final int tw_pointer_scroll_hovering_spen_pointer05_dark =    0x7f020246;

	public static final int tw_pointer_scroll_hovering_spen_pointer06_dark =    0x7f020247;

	public static final int tw_pointer_scroll_hovering_spen_pointer07_dark =    0x7f020248;

	public static final int tw_pointer_scroll_hovering_spen_pointer08_dark =    0x7f020249;

	/**
	 * up (0x7f02024a) and watermark (0x7f02024b) are the last inline fields. Only
	 * background_color, declared near the top, holds a larger value in this class.
	 */
	public static final int up =  0x7f02024a;

	public static final int watermark = 0x7f02024b;

	static {
		// Runs once during class initialization, before any outside read of a blank-final field
		// returns a value. It must assign every field declared without an initializer exactly
		// once, or the class will not compile. None of the values depends on another, so the order
		// of these lines does not affect what readers see.
		bg_border = 0x7f020013;
		bg_double_border = 0x7f020018;
		bg_selectable_item = 0x7f02002b;
		favorite_selected = 0x7f0200ff;
		favorite_unselected = 0x7f020100;
		ic_add_account = 0x7f020150;
		ic_app_manager = 0x7f020151;
		ic_device_phone = 0x7f02015a;
		ic_device_phone_grid = 0x7f02015b;
		ic_file_doc = 0x7f020160;
		ic_file_hwp = 0x7f020162;
		ic_file_pdf = 0x7f020163;
		ic_file_ppt = 0x7f020164;
		ic_file_xls = 0x7f020165;
		ic_folder = 0x7f020166;
		ic_folder_up = 0x7f020167;
		ic_sdcard = 0x7f02018c;
		ic_sdcard_grid = 0x7f02018d;
		indicator_circle = 0x7f02019b;
		side_menu_select = 0x7f0201c3;
		// The thumbnail assignments close the block in ascending order, and each _grid line is one
		// above the line before it.
		thumbnail_calc = 0x7f020231;
		thumbnail_calc_grid = 0x7f020232;
		thumbnail_folder = 0x7f020233;
		thumbnail_folder_grid = 0x7f020234;
		thumbnail_folder_up = 0x7f020235;
		thumbnail_folder_up_grid = 0x7f020236;
		thumbnail_hwp = 0x7f020237;
		thumbnail_hwp_grid = 0x7f020238;
		thumbnail_pdf = 0x7f020239;
		thumbnail_pdf_grid = 0x7f02023a;
		thumbnail_show = 0x7f02023b;
		thumbnail_show_grid = 0x7f02023c;
		thumbnail_write = 0x7f02023d;
		thumbnail_write_grid = 0x7f02023e;
	}
}
