package com.tf.thinkdroid.calcchart.viewer;

public final class R {

	public static final class drawable {
		public final static int actionbar = 0x7F020000;

		public final static int actionbar_background = 0x7F020001;

		public final static int actionbar_common_bg = 0x7F020002;

		public final static int actionbar_editor_bg = 0x7F020005;

		public final static int actionbar_freedraw_bg = 0x7F020006;

		public final static int actionbar_homebutton_shape = 0x7F020007;

		public final static int actionbar_item_bg = 0x7F020009;

		public final static int actionbar_solid_dark_holo = 0x7F02000A;

		public final static int actionbar_solid_light_holo = 0x7F02000B;

		public final static int actionbutton = 0x7F02000C;

		public final static int actionbutton_focused = 0x7F02000D;

		public final static int actionbutton_normal = 0x7F02000E;

		public final static int actionbutton_pressed = 0x7F02000F;

		public final static int actionimagebutton = 0x7F020010;

		public final static int background_color = 0x7F020257;

		public final static int bg_captionbar = 0x7F020014;

		public final static int bg_popup_captionbar = 0x7F020029;

		public final static int btn_attach = 0x7F020036;

		public final static int btn_brown = 0x7F020037;

		public final static int btn_brown_normal = 0x7F020038;

		public final static int btn_brown_pressed = 0x7F020039;

		public final static int btn_context = 0x7F02003B;

		public final static int btn_fullscreen_exit = 0x7F020040;

		public final static int btn_handler_delete_new = 0x7F020041;

		public final static int btn_handler_fixed = 0x7F020042;

		public final static int btn_handler_resize = 0x7F020043;

		public final static int btn_handler_resize_new = 0x7F020044;

		public final static int btn_handler_rotation = 0x7F020045;

		public final static int btn_handler_rotation_new = 0x7F020046;

		public final static int btn_keyboard = 0x7F020048;

		public final static int btn_keyboard_normal = 0x7F020049;

		public final static int btn_redo = 0x7F02004D;

		public final static int btn_redo_normal = 0x7F02004E;

		public final static int btn_save = 0x7F02004F;

		public final static int btn_save_normal = 0x7F020050;

		public final static int btn_undo = 0x7F020077;

		public final static int btn_undo_normal = 0x7F020078;

		public final static int common_bg_file_filter_selected_image_all = 0x7F0200B7;

		public final static int common_bg_file_filter_selected_image_all_blue_theme = 0x7F0200B8;

		public final static int common_bg_file_filter_selected_image_calc = 0x7F0200B9;

		public final static int common_bg_file_filter_selected_image_calc_blue_theme = 0x7F0200BA;

		public final static int common_bg_file_filter_selected_image_hwp = 0x7F0200BB;

		public final static int common_bg_file_filter_selected_image_hwp_blue_theme = 0x7F0200BC;

		public final static int common_bg_file_filter_selected_image_pdf = 0x7F0200BD;

		public final static int common_bg_file_filter_selected_image_pdf_blue_theme = 0x7F0200BE;

		public final static int common_bg_file_filter_selected_image_show = 0x7F0200BF;

		public final static int common_bg_file_filter_selected_image_show_blue_theme = 0x7F0200C0;

		public final static int common_bg_file_filter_selected_image_write = 0x7F0200C1;

		public final static int common_bg_file_filter_selected_image_write_blue_theme = 0x7F0200C2;

		public final static int common_bg_selectable_item = 0x7F0200C3;

		public final static int common_bg_selectable_item_blue_theme = 0x7F0200C4;

		public final static int common_file_filter_rounded_pressed_all = 0x7F0200C5;

		public final static int common_file_filter_rounded_pressed_all_blue_theme = 0x7F0200C6;

		public final static int common_file_filter_rounded_pressed_calc = 0x7F0200C7;

		public final static int common_file_filter_rounded_pressed_calc_blue_theme = 0x7F0200C8;

		public final static int common_file_filter_rounded_pressed_hwp = 0x7F0200C9;

		public final static int common_file_filter_rounded_pressed_hwp_blue_theme = 0x7F0200CA;

		public final static int common_file_filter_rounded_pressed_pdf = 0x7F0200CB;

		public final static int common_file_filter_rounded_pressed_pdf_blue_theme = 0x7F0200CC;

		public final static int common_file_filter_rounded_pressed_show = 0x7F0200CD;

		public final static int common_file_filter_rounded_pressed_show_blue_theme = 0x7F0200CE;

		public final static int common_file_filter_rounded_pressed_write = 0x7F0200CF;

		public final static int common_file_filter_rounded_pressed_write_blue_theme = 0x7F0200D0;

		public final static int common_homeasup_indicator = 0x7F0200D1;

		public final static int common_homeasup_indicator_blue_theme = 0x7F0200D2;

		public final static int contextmenu_add_column_on_left = 0x7F0200D3;

		public final static int contextmenu_add_column_on_right = 0x7F0200D4;

		public final static int contextmenu_add_row_above = 0x7F0200D5;

		public final static int contextmenu_add_row_below = 0x7F0200D6;

		public final static int contextmenu_add_text = 0x7F0200D7;

		public final static int contextmenu_chart_edit_data = 0x7F0200D8;

		public final static int contextmenu_copy = 0x7F0200D9;

		public final static int contextmenu_crop = 0x7F0200DA;

		public final static int contextmenu_cut = 0x7F0200DB;

		public final static int contextmenu_delete_column = 0x7F0200DC;

		public final static int contextmenu_delete_hyperlink = 0x7F0200DD;

		public final static int contextmenu_delete_row = 0x7F0200DE;

		public final static int contextmenu_delete_text = 0x7F0200DF;

		public final static int contextmenu_duplicate = 0x7F0200E0;

		public final static int contextmenu_hyperlink = 0x7F0200E1;

		public final static int contextmenu_insert = 0x7F0200E2;

		public final static int contextmenu_merge = 0x7F0200E3;

		public final static int contextmenu_move = 0x7F0200E4;

		public final static int contextmenu_move_separator = 0x7F0200E5;

		public final static int contextmenu_object_delete = 0x7F0200E6;

		public final static int contextmenu_paste = 0x7F0200E7;

		public final static int contextmenu_select_cell = 0x7F0200E8;

		public final static int contextmenu_select_table = 0x7F0200E9;

		public final static int contextmenu_share = 0x7F0200EA;

		public final static int contextmenu_show_multi_selection = 0x7F0200EB;

		public final static int contextmenu_show_unmulti_selection = 0x7F0200EE;

		public final static int contextmenu_split_cells = 0x7F0200EF;

		public final static int contextmenu_switch_row_column = 0x7F0200F0;

		public final static int custom_scroll_style = 0x7F0200F5;

		public final static int down = 0x7F0200F6;

		public final static int drag_individual = 0x7F0200F7;

		public final static int drag_text = 0x7F0200F8;

		public final static int drag_text_individual = 0x7F0200F9;

		public final static int dropbox_balloon = 0x7F0200FA;

		public final static int dropbox_balloon_arrow = 0x7F0200FB;

		public final static int dropbox_balloon_roundrect = 0x7F0200FC;

		public final static int empty_image = 0x7F0200FE;

		public final static int finderview_common_toolbar_bg = 0x7F020125;

		public final static int fs_actionbar_bg = 0x7F020126;

		public final static int fs_btn_bg = 0x7F020127;

		public final static int fs_checkbox_checked = 0x7F020128;

		public final static int fs_checkbox_unchecked = 0x7F020129;

		public final static int fs_document_bg = 0x7F02012A;

		public final static int fs_document_common_bg = 0x7F02012B;

		public final static int fs_finderview_btn_next = 0x7F02012C;

		public final static int fs_finderview_btn_option = 0x7F02012D;

		public final static int fs_finderview_btn_prev = 0x7F02012E;

		public final static int fs_finderview_btn_replace = 0x7F02012F;

		public final static int fs_focused_rectangle_bg = 0x7F020130;

		public final static int fs_icon_find = 0x7F020131;

		public final static int fs_icon_replace = 0x7F020132;

		public final static int fs_insert_box_bg = 0x7F020133;

		public final static int fs_insertbar_delete = 0x7F020134;

		public final static int fs_next_btn_bg = 0x7F020135;

		public final static int fs_option_checkbox_bg = 0x7F020136;

		public final static int fs_option_popup_bg = 0x7F020137;

		public final static int fs_option_popup_layout_bg = 0x7F020138;

		public final static int fs_prev_btn_bg = 0x7F020139;

		public final static int fs_search_btn_bg = 0x7F02013A;

		public final static int fs_search_insert_box = 0x7F02013B;

		public final static int homeasup_common_indicator = 0x7F02013E;

		public final static int hyperlink_link = 0x7F020140;

		public final static int hyperlink_text = 0x7F020141;

		public final static int ic_accept = 0x7F020142;

		public final static int ic_action_down = 0x7F020143;

		public final static int ic_action_up = 0x7F020145;

		public final static int ic_actionbar_app = 0x7F020147;

		public final static int ic_actionbar_find = 0x7F020148;

		public final static int ic_actionbar_find_disable = 0x7F020149;

		public final static int ic_actionbar_find_selected = 0x7F02014A;

		public final static int ic_actionbar_send = 0x7F02014B;

		public final static int ic_actionbar_send_selected = 0x7F02014C;

		public final static int ic_actionbar_texttospeech = 0x7F02014D;

		public final static int ic_actionmode_close_dark = 0x7F02014E;

		public final static int ic_actionmode_close_light = 0x7F02014F;

		public final static int ic_btn_keyboard = 0x7F020152;

		public final static int ic_btn_keyboard_disable = 0x7F020153;

		public final static int ic_btn_keyboard_normal = 0x7F020154;

		public final static int ic_btn_keyboard_selected = 0x7F020155;

		public final static int ic_cab_done_holo_light = 0x7F020156;

		public final static int ic_cancel = 0x7F020157;

		public final static int ic_common_homeasup = 0x7F020158;

		public final static int ic_device_phone = 0x7F02015A;

		public final static int ic_dropbox = 0x7F02015E;

		public final static int ic_edit_done = 0x7F02015F;

		public final static int ic_folder = 0x7F020166;

		public final static int ic_folder_up = 0x7F020167;

		public final static int ic_homeasup = 0x7F020168;

		public final static int ic_homeasup_blue_theme = 0x7F020169;

		public final static int ic_launcher = 0x7F02016E;

		public final static int ic_menu_about = 0x7F02016F;

		public final static int ic_menu_copy = 0x7F020170;

		public final static int ic_menu_cut = 0x7F020171;

		public final static int ic_menu_edit = 0x7F020172;

		public final static int ic_menu_file = 0x7F020173;

		public final static int ic_menu_find_replace = 0x7F020174;

		public final static int ic_menu_full_screen = 0x7F020177;

		public final static int ic_menu_go_to_text_mode = 0x7F020178;

		public final static int ic_menu_normal_screen = 0x7F02017B;

		public final static int ic_menu_preferences = 0x7F02017C;

		public final static int ic_menu_print = 0x7F02017D;

		public final static int ic_menu_properties = 0x7F02017F;

		public final static int ic_menu_replace = 0x7F020180;

		public final static int ic_menu_save_as = 0x7F020181;

		public final static int ic_menu_save_as_pdf = 0x7F020182;

		public final static int ic_menu_send = 0x7F020183;

		public final static int ic_menu_texttospeech = 0x7F020184;

		public final static int ic_menu_view = 0x7F020185;

		public final static int ic_menu_zoom = 0x7F020186;

		public final static int ic_options = 0x7F020189;

		public final static int ic_options_selected = 0x7F02018A;

		public final static int ic_sdcard = 0x7F02018C;

		public final static int indicator1 = 0x7F020199;

		public final static int indicator2 = 0x7F02019A;

		public final static int obj_selection = 0x7F0201B4;

		public final static int permission_eula_round_button = 0x7F0201B5;

		public final static int popupmenu_textcolor = 0x7F0201B6;

		public final static int seekbar_progress_color = 0x7F0201B9;

		public final static int separator = 0x7F0201BA;

		public final static int sp_btn_save = 0x7F0201C6;

		public final static int sp_btn_save_normal = 0x7F0201C7;

		public final static int sp_gallery_video = 0x7F0201C8;

		public final static int spopup_actionbar_hover = 0x7F0201CD;

		public final static int spopup_landscape_shadow = 0x7F0201CE;

		public final static int spopup_portrait_shadow = 0x7F0201CF;

		public final static int spopup_tab_btn_bg = 0x7F0201D0;

		public final static int text_selection = 0x7F0201D1;

		public final static int seltatec_bi = 0x7F020230;

		public final static int touchcolorbuttonshape = 0x7F02023F;

		public final static int tts_play = 0x7F020240;

		public final static int tts_stop = 0x7F020241;

		public final static int tw_pointer_scroll_hovering_spen_pointer01_dark = 0x7F020242;

		public final static int tw_pointer_scroll_hovering_spen_pointer02_dark = 0x7F020243;

		public final static int tw_pointer_scroll_hovering_spen_pointer03_dark = 0x7F020244;

		public final static int tw_pointer_scroll_hovering_spen_pointer04_dark = 0x7F020245;

		public final static int tw_pointer_scroll_hovering_spen_pointer05_dark = 0x7F020246;

		public final static int tw_pointer_scroll_hovering_spen_pointer06_dark = 0x7F020247;

		public final static int tw_pointer_scroll_hovering_spen_pointer07_dark = 0x7F020248;

		public final static int tw_pointer_scroll_hovering_spen_pointer08_dark = 0x7F020249;

		public final static int up = 0x7F02024A;

		public final static int watermark = 0x7F02024B;
	}

	public static final class id {
		public final static int about_link = 0x7f0e0000;

		public final static int about_link_about = 0x7f0e0001;

		public final static int about_link_acknowledgement = 0x7f0e0002;

		public final static int about_link_help = 0x7f0e0003;

		public final static int about_link_privacy = 0x7f0e0004;

		public final static int about_link_support = 0x7f0e0005;

		public final static int about_link_terms = 0x7f0e0006;

		public final static int activate_desc = 0x7f0e011f;

		public final static int activate_later = 0x7f0e0121;

		public final static int activate_now = 0x7f0e0120;

		public final static int app_icon = 0x7f0e01a2;

		public final static int btn_dialog_4_buttons_left_1 = 0x7f0e0146;

		public final static int btn_dialog_4_buttons_left_2 = 0x7f0e0147;

		public final static int btn_dialog_4_buttons_left_3 = 0x7f0e0148;

		public final static int btn_dialog_4_buttons_left_4 = 0x7f0e0149;

		public final static int btn_permission_eula_confirm = 0x7f0e01ac;

		public final static int button = 0x7f0e01a5;

		public final static int checkbox = 0x7f0e012c;

		public final static int choose_folder_btn = 0x7f0e0134;

		public final static int choose_folder_desc = 0x7f0e0132;

		public final static int choose_folder_desc_divider = 0x7f0e0133;

		public final static int choose_folder_divider = 0x7f0e0135;

		public final static int choose_folder_list = 0x7f0e0136;

		public final static int choose_folder_list_empty = 0x7f0e0137;

		public final static int common_action_preview_attach = 0x7f0e0017;

		public final static int common_dummy_view = 0x7f0e0018;

		public final static int contextmenu_bar = 0x7f0e0019;

		public final static int empty_image = 0x7f0e013a;

		public final static int empty_label = 0x7f0e013b;

		public final static int empty_message = 0x7f0e0139;

		public final static int empty_progress = 0x7f0e0138;

		public final static int enter_text = 0x7f0e0152;

		public final static int enter_text_layout = 0x7f0e0151;

		public final static int err_ok_button = 0x7f0e0155;

		public final static int err_oom_kill_button = 0x7f0e019c;

		public final static int err_oom_ok_button = 0x7f0e019b;

		public final static int eula_scrollView = 0x7f0e01a6;

		public final static int extensions_radio_group = 0x7f0e01dd;

		public final static int field_input = 0x7f0e014b;

		public final static int file_extension = 0x7f0e0153;

		public final static int file_name_label = 0x7f0e01db;

		public final static int file_type_label = 0x7f0e01dc;

		public final static int fileprop_key = 0x7f0e0173;

		public final static int fileprop_value = 0x7f0e0174;

		public final static int findview_buttons = 0x7f0e0043;

		public final static int findview_find_textview = 0x7f0e0044;

		public final static int findview_message = 0x7f0e0045;

		public final static int findview_next_btn = 0x7f0e0046;

		public final static int findview_option_1 = 0x7f0e0047;

		public final static int findview_option_2 = 0x7f0e0048;

		public final static int findview_option_btn = 0x7f0e0049;

		public final static int findview_prev_btn = 0x7f0e004a;

		public final static int findview_replace_btn = 0x7f0e004b;

		public final static int findview_replace_textview = 0x7f0e004c;

		public final static int hyperlink_text_edit = 0x7f0e018e;

		public final static int hyperlink_text_label = 0x7f0e018d;

		public final static int hyperlink_url_label = 0x7f0e018f;

		public final static int hyperlink_url_text = 0x7f0e0190;

		public final static int id_msg_dialog_4buttons = 0x7f0e0145;

		public final static int install_state_text = 0x7f0e01b9;

		public final static int label_copyright = 0x7f0e011c;

		public final static int label_err_msg = 0x7f0e0154;

		public final static int label_input_msg = 0x7f0e014a;

		public final static int label_oom_err_msg = 0x7f0e019a;

		public final static int label_product = 0x7f0e0118;

		public final static int label_serial = 0x7f0e011a;

		public final static int label_version = 0x7f0e0119;

		public final static int license_text = 0x7f0e01ba;

		public final static int links = 0x7f0e011b;

		public final static int list_item_desc = 0x7f0e013e;

		public final static int list_item_icon = 0x7f0e013c;

		public final static int list_item_title = 0x7f0e013d;

		public final static int ll_permission_eula_contacts = 0x7f0e01a9;

		public final static int ll_permission_eula_storage = 0x7f0e01a7;

		public final static int main_content = 0x7f0e0117;

		public final static int menu_extra_action_1 = 0x7f0e0058;

		public final static int menu_extra_action_2 = 0x7f0e0059;

		public final static int message = 0x7f0e01a4;

		public final static int multiply = 0x7f0e010f;

		public final static int name = 0x7f0e0197;

		public final static int permission_eula_contacts_optional = 0x7f0e01aa;

		public final static int permission_eula_storage_required = 0x7f0e01a8;

		public final static int popup_checkbox = 0x7f0e0175;

		public final static int progress_bar = 0x7f0e01bb;

		public final static int progressbar = 0x7f0e0198;

		public final static int progressbar1 = 0x7f0e0250;

		public final static int progressbar2 = 0x7f0e0252;

		public final static int progresstext = 0x7f0e0199;

		public final static int progresstext1 = 0x7f0e0251;

		public final static int progresstext2 = 0x7f0e0253;

		public final static int resolve_list_item_icon = 0x7f0e01ce;

		public final static int resolve_list_item_text1 = 0x7f0e01cf;

		public final static int resolve_list_item_text2 = 0x7f0e01d0;

		public final static int scribble_actionbar = 0x7f0e01e6;

		public final static int scribble_main_pad = 0x7f0e01e7;

		public final static int scribblepad_action_delete = 0x7f0e0078;

		public final static int scribblepad_action_done = 0x7f0e0079;

		public final static int scribblepad_action_exit = 0x7f0e007a;

		public final static int scribblepad_action_fill_color = 0x7f0e007b;

		public final static int scribblepad_action_format = 0x7f0e007c;

		public final static int scribblepad_action_fullscreen = 0x7f0e007d;

		public final static int scribblepad_action_line_color = 0x7f0e007e;

		public final static int scribblepad_action_switch_input_mode = 0x7f0e007f;

		public final static int share_images_quality_spinner = 0x7f0e01f5;

		public final static int share_images_type_spinner = 0x7f0e01f4;

		public final static int srcIn = 0x7f0e0110;

		public final static int stat_icon = 0x7f0e020f;

		public final static int stat_progressbar = 0x7f0e0212;

		public final static int stat_rate = 0x7f0e0210;

		public final static int stat_title = 0x7f0e0211;

		public final static int textedit_done = 0x7f0e0214;

		public final static int textedit_edit = 0x7f0e0213;

		public final static int title = 0x7f0e01a3;

		public final static int tts_play = 0x7f0e024e;

		public final static int tts_progress = 0x7f0e024d;

		public final static int tts_stop = 0x7f0e024f;

		public final static int txtv_permission_eula_agree_description = 0x7f0e01ab;

		public final static int ui_print_range_all = 0x7f0e01b4;

		public final static int ui_print_range_current = 0x7f0e01b5;

		public final static int ui_print_range_from_text = 0x7f0e01b7;

		public final static int ui_print_range_from_to = 0x7f0e01b6;

		public final static int ui_print_range_group = 0x7f0e01b3;

		public final static int ui_print_range_to_text = 0x7f0e01b8;
	}

	public static final class integer {
		public final static int actionbar_itemlabel_textsize = 0x7F0D000C;

		public final static int actionbar_title_text_align = 0x7F0D000D;

		public final static int actionbar_title_text_color = 0x7F0D000E;

		public final static int actionbar_title_text_size = 0x7F0D0000;

		public final static int actionbar_title_text_style = 0x7F0D000F;

		public final static int caption_name_size = 0x7F0D0002;

		public final static int caption_text_color = 0x7F0D0003;

		public final static int color_chooser_button_text_color = 0x7F0D0004;

		public final static int disable_text_color = 0x7F0D0011;

		public final static int enable_text_color = 0x7F0D0005;

		public final static int fs_findview_edit_textsize = 0x7F0D0013;

		public final static int fs_findview_popup_textsize = 0x7F0D0014;

		public final static int item_text_size = 0x7F0D0006;

		public final static int kpopup_arrow_color = 0x7F0D0007;

		public final static int kpopup_background_color = 0x7F0D0015;

		public final static int kpopup_border_color = 0x7F0D0008;

		public final static int spopup_seperate_height = 0x7F0D0019;

		public final static int spopup_tab_name_seperate_height = 0x7F0D001A;

		public final static int spopup_text_item_text_size = 0x7F0D001B;

		public final static int standard_color_chooser_col_num = 0x7F0D001C;

		public final static int tficocontextmenu_text_size = 0x7F0D001D;
	}

	public static final class layout {
		public final static int about_dialog = 0x7f030000;

		public final static int activation_main = 0x7f030004;

		public final static int checkbox = 0x7f03000f;

		public final static int choose_folder = 0x7f030012;

		public final static int choose_folder_list_empty = 0x7f030013;

		public final static int choose_folder_list_item = 0x7f030014;

		public final static int contextmenu_scrollview = 0x7f030017;

		public final static int dialog_4_buttons = 0x7f030019;

		public final static int dlg_input = 0x7f03001a;

		public final static int enter_text = 0x7f03001d;

		public final static int error_activity = 0x7f03001e;

		public final static int fileprop_item = 0x7f030025;

		public final static int fs_popup_checkbox = 0x7f030026;

		public final static int hyperlink_dialog = 0x7f030032;

		public final static int one_line_progress = 0x7f030037;

		public final static int out_of_memory_activity = 0x7f030038;

		public final static int permission = 0x7f03003a;

		public final static int permission_eula = 0x7f03003b;

		public final static int print_range_show = 0x7f03003e;

		public final static int progress_dialog = 0x7f03003f;

		public final static int resolve_list_item = 0x7f030046;

		public final static int save_as_dialog = 0x7f030048;

		public final static int scribblepad_layout = 0x7f03004f;

		public final static int share_images_options = 0x7f030055;

		public final static int stat_updater_notification = 0x7f030069;

		public final static int textedit_dialog = 0x7f03006a;

		public final static int tts = 0x7f03007b;

		public final static int two_line_progress = 0x7f03007c;
	}

	public static final class menu {
		public final static int menu_scribble_pad = 0x7f0f000c;
	}

	public static final class raw {
		public final static int eula_en = 0x7f060014;

		public final static int eula_ko = 0x7f060015;
	}
}
