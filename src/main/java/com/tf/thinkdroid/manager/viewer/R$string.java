/*
 * Gives every string entry a numeric identifier, held as public static final int fields of one
 * final class that has no methods. Most fields are compile-time constants, so Java copies their
 * values into any class that reads them. The 37 fields declared first are blank finals: they hold
 * their values only after the static initializer at the end has run, during class initialization.
 * No field can change after that, so the class holds no mutable shared state, and it stores no
 * text itself. Every value shown begins with 0x7f08 and lies from 0x7f080000 to 0x7f08047b, so
 * each is a positive int.
 */
package com.tf.thinkdroid.manager.viewer;

/**
 * Final and without a declared constructor, so Java supplies a public no-argument one. An instance
 * would carry no state, because every member is static; callers read the fields through the class
 * name.
 */
public final class R$string {

    // Not compile-time constants: these are assigned in the static initializer below.
    public final static int about;
    public final static int copy_title;
    public final static int select_all;
    public final static int deselect_all;
    public final static int delete;
    public final static int no;
    public final static int yes;
    public final static int storage;
    public final static int tfmanager;
    public final static int favorite;
    public final static int add_to_favorite;
    public final static int msg_found;
    public final static int msg_file_not_found;
    public final static int msg_same_directory;
    public final static int delete_from_favorite;
    public final static int enter_selection_mode;
    public final static int exit_selection_mode;
    public final static int all_files;
    public final static int msg_search_no_files;
    public final static int msg_search_progress;
    public final static int up_directory;
    public final static int msg_delete_failed;
    public final static int move_title;
    public final static int msg_cannot_work_to_same_path;
    public final static int msg_uploader_connection_fail;
    public final static int online;
    public final static int offline;
    /**
     * Its value, 0x7f08042b, is set in the static block. It falls between msg_search (0x7f080429)
     * and editor_purchase_message (0x7f08042c), which are declared far apart in the constant list.
     */
    public final static int app_name;
    public final static int recent;
    public final static int confirm_deletion_title;
    public final static int confirm_deletion_des;
    public final static int confirm_recent_file_deletion_des;
    public final static int confirm_recent_selected_file_deletion_des;
    public final static int download;
    public final static int msg_login_failed;
    /**
     * Assigned 0x7f080441 in the static block, and url_help_ko on the next line gets 0x7f080442.
     * This follows the same pairing as the url_about through url_terms constants, where each plain
     * name and its _ko partner take consecutive values.
     */
    public final static int url_help;
    public final static int url_help_ko;

    /**
     * The first compile-time constant. Code in other classes that reads it keeps the value it was
     * compiled against, so changing a number here only reaches callers that are recompiled; the
     * blank finals above do not have this limit. Worked number: 0x7f080001 is 2131230721 in
     * decimal, one above about (0x7f080000, which is 2131230720), whose value is set in the static
     * block.
     */
    public static final int about_title = 0x7f080001;
    public static final int accept = 0x7f080002;
    public static final int actionbar_limited_mode_title_postfix = 0x7f080003;
    public static final int activate_desc = 0x7f080004;
    public static final int activate_new_desc = 0x7f080005;
    public static final int activate_now = 0x7f080006;
    public static final int activate_result_failed_invalid_hardware = 0x7f080007;
    public static final int activate_result_failed_network_error = 0x7f080008;
    public static final int activate_result_failed_server_error = 0x7f080009;
    public static final int activate_result_ok = 0x7f08000a;
    public static final int activate_title = 0x7f08000b;
    public static final int add_account = 0x7f08000c;
    public static final int add_text = 0x7f08000d;
    /**
     * Values from the two groups interleave in one sequence. add_text is 0x7f08000d,
     * add_to_favorite gets 0x7f08000e in the static block, and align is 0x7f08000f. Editing any
     * number by hand can make it equal a neighbour from either group, and nothing in this class
     * checks for such a clash.
     */
    public static final int align = 0x7f08000f;
    public static final int align_center = 0x7f080010;
    public static final int align_justified = 0x7f080011;
    public static final int align_left = 0x7f080012;
    public static final int align_right = 0x7f080013;
    public static final int all = 0x7f080014;
    public static final int all_caps = 0x7f080015;
    /**
     * The value just below, 0x7f080016, belongs to all_files, which the static block assigns. A
     * reader scanning only the constants for used numbers would miss it.
     */
    public static final int auto = 0x7f080018;
    public static final int auto_save = 0x7f080019;
    /**
     * Declaration order is not numeric order. background_color sits between auto_save (0x7f080019)
     * and bold (0x7f08001a) in the source, yet its value 0x7f080413 is near the top of the range.
     * Searches that assume the fields ascend by value would fail here.
     */
    public static final int background_color = 0x7f080413;
    public static final int bold = 0x7f08001a;
    public static final int border = 0x7f08001b;
    public static final int btn_email_attach_preview = 0x7f08001c;
    public static final int build_number = 0x7f08001d;
    public static final int bullet_about_link = 0x7f08001e;
    public static final int buy = 0x7f08001f;
    public static final int cache_management = 0x7f080020;
    public static final int calc_bg_color = 0x7f080024;
    /**
     * The values are not contiguous. calc_bg_color is 0x7f080024 and cancel is 0x7f080049, with no
     * field in this class between them. A value cannot be inferred from its neighbours by counting
     * lines.
     */
    public static final int cancel = 0x7f080049;
    public static final int caption_color_chooser = 0x7f08004a;
    public static final int caption_natural_color = 0x7f08004b;
    public static final int caption_standard_color = 0x7f08004c;
    public static final int choose = 0x7f08004d;
    public static final int choose_email = 0x7f08004e;
    public static final int choose_folder = 0x7f08004f;
    public static final int clipboard = 0x7f080050;
    public static final int close = 0x7f080051;
    public static final int cloud = 0x7f080052;
    public static final int color = 0x7f080053;
    public static final int comment = 0x7f080054;
    public static final int comment_text_max_size = 0x7f080055;
    public static final int comment_text_max_size_temp = 0x7f080056;
    /**
     * contacts_btn (0x7f08005b) follows the four confirm_* values, 0x7f080057 to 0x7f08005a, that
     * the static block assigns. The run 0x57 to 0x5b is therefore split across two parts of the
     * class.
     */
    public static final int contacts_btn = 0x7f08005b;
    /**
     * copy is 0x7f08005c, copy_format is 0x7f08005d and copy_to_clipboard is 0x7f08005f.
     * copy_title takes 0x7f08005e from the static block, between the last two.
     */
    public static final int copy = 0x7f08005c;
    public static final int copy_format = 0x7f08005d;
    public static final int copy_to_clipboard = 0x7f08005f;
    public static final int create_backup_copy = 0x7f080060;
    public static final int crop = 0x7f080061;
    public static final int cs_mail_address = 0x7f080062;
    public static final int cs_mail_android_version = 0x7f080063;
    public static final int cs_mail_app_version = 0x7f080064;
    public static final int cs_mail_message = 0x7f080065;
    public static final int cs_mail_platform = 0x7f080066;
    public static final int cs_mail_title = 0x7f080067;
    public static final int cut = 0x7f080068;
    public static final int decline = 0x7f080069;
    public static final int default_name_document = 0x7f08006a;
    public static final int default_name_presentation = 0x7f08006b;
    public static final int default_name_spreadsheet = 0x7f08006c;
    /**
     * delete_all (0x7f08006e) comes right after delete, which the static block sets to 0x7f08006d.
     * The other delete_* constants continue upward from there, except delete_from_favorite
     * (0x7f080076), which is also a blank final.
     */
    public static final int delete_all = 0x7f08006e;
    public static final int delete_all_from_list = 0x7f08006f;
    public static final int delete_comment = 0x7f080070;
    public static final int delete_confirm_internal_cache = 0x7f080071;
    public static final int delete_drawnshape = 0x7f080072;
    public static final int delete_drawnshape_all = 0x7f080073;
    public static final int delete_external_cache = 0x7f080074;
    public static final int delete_external_cache_sub = 0x7f080075;
    public static final int delete_from_list = 0x7f080077;
    public static final int delete_hyperlink = 0x7f080078;
    public static final int delete_internal_cache = 0x7f080079;
    public static final int delete_internal_cache_sub = 0x7f08007a;
    public static final int delete_table = 0x7f08007b;
    public static final int delete_template = 0x7f08007c;
    public static final int delete_template_sub = 0x7f08007d;
    public static final int desc_show_object_location_size_angle = 0x7f08007e;

    /**
     * detect_shape (0x7f080414) and detect_shapes (0x7f080080) differ only by a final letter but
     * are unrelated numbers. Choosing one for the other compiles cleanly and silently yields a
     * different entry.
     */
    public static final int detect_shape = 0x7f080414;
    public static final int detect_shapes = 0x7f080080;
    public static final int dictionary = 0x7f080081;
    public static final int directory = 0x7f080082;
    public static final int directory_chooser = 0x7f080083;
    public static final int do_not_show_again = 0x7f080084;
    public static final int document = 0x7f080085;
    public static final int download_cancel = 0x7f080087;
    public static final int download_title = 0x7f080088;
    public static final int dropbox_balloon_login = 0x7f080089;
    public static final int dropbox_balloon_not_login_firstline = 0x7f08008a;
    public static final int dropbox_balloon_not_login_secondline = 0x7f08008b;
    public static final int dstrike = 0x7f08008c;
    public static final int edit = 0x7f08008d;
    public static final int edit_comment = 0x7f08008e;
    public static final int edit_rows_columns = 0x7f08008f;
    public static final int edit_text = 0x7f080090;
    public static final int editor_download = 0x7f080091;
    public static final int effect = 0x7f080092;
    public static final int encrypted_document = 0x7f080097;
    public static final int end_multi_selection = 0x7f080098;
    public static final int exit = 0x7f08009a;
    public static final int exit_drawnshape = 0x7f08009b;
    public static final int file = 0x7f08009e;
    public static final int file_name = 0x7f08009f;
    public static final int file_type = 0x7f0800a0;
    /**
     * The fileprop_* constants form one unbroken ascending run, from fileprop_appname at
     * 0x7f0800a1 to fileprop_wordcount at 0x7f0800cf, in the same order they are declared. The
     * plain fileproperties (0x7f0800d0) continues it by one.
     */
    public static final int fileprop_appname = 0x7f0800a1;
    public static final int fileprop_appversion = 0x7f0800a2;
    public static final int fileprop_author = 0x7f0800a3;
    public static final int fileprop_basic = 0x7f0800a4;
    public static final int fileprop_bytecount = 0x7f0800a5;
    public static final int fileprop_category = 0x7f0800a6;
    public static final int fileprop_charcount = 0x7f0800a7;
    public static final int fileprop_charwithspacecount = 0x7f0800a8;
    public static final int fileprop_codepage = 0x7f0800a9;
    public static final int fileprop_comments = 0x7f0800aa;
    public static final int fileprop_company = 0x7f0800ab;
    public static final int fileprop_createdtm = 0x7f0800ac;
    public static final int fileprop_creator = 0x7f0800ad;
    public static final int fileprop_description = 0x7f0800ae;
    public static final int fileprop_extended = 0x7f0800af;
    public static final int fileprop_filename = 0x7f0800b0;
    public static final int fileprop_filesize = 0x7f0800b1;
    public static final int fileprop_filetype = 0x7f0800b2;
    public static final int fileprop_hiddencount = 0x7f0800b3;
    public static final int fileprop_keywords = 0x7f0800b4;
    public static final int fileprop_language = 0x7f0800b5;
    public static final int fileprop_lastmodified = 0x7f0800b6;
    public static final int fileprop_lastmodifiedby = 0x7f0800b7;
    public static final int fileprop_lastprinted = 0x7f0800b8;
    public static final int fileprop_lastsavedtm = 0x7f0800b9;
    public static final int fileprop_linecount = 0x7f0800ba;
    public static final int fileprop_location = 0x7f0800bb;
    public static final int fileprop_manager = 0x7f0800bc;
    public static final int fileprop_mmclipcount = 0x7f0800bd;
    public static final int fileprop_noinfo = 0x7f0800be;
    public static final int fileprop_notecouont = 0x7f0800bf;
    public static final int fileprop_pagecount = 0x7f0800c0;
    public static final int fileprop_parcount = 0x7f0800c1;
    public static final int fileprop_presformat = 0x7f0800c2;
    public static final int fileprop_revnumber = 0x7f0800c3;
    public static final int fileprop_scale = 0x7f0800c4;
    public static final int fileprop_security = 0x7f0800c5;
    public static final int fileprop_sharedoc = 0x7f0800c6;
    public static final int fileprop_slidecount = 0x7f0800c7;
    public static final int fileprop_subject = 0x7f0800c8;
    public static final int fileprop_template = 0x7f0800c9;
    public static final int fileprop_title = 0x7f0800ca;
    public static final int fileprop_value_attachment = 0x7f0800cb;
    public static final int fileprop_value_not_shared = 0x7f0800cc;
    public static final int fileprop_value_shared = 0x7f0800cd;
    public static final int fileprop_version = 0x7f0800ce;
    public static final int fileprop_wordcount = 0x7f0800cf;
    public static final int fileproperties = 0x7f0800d0;
    public static final int fill_color = 0x7f0800d1;
    public static final int find = 0x7f0800d2;
    public static final int find_entire_cell_only = 0x7f0800d3;
    public static final int find_replace = 0x7f0800d4;
    public static final int find_whole_word_only = 0x7f0800d5;
    public static final int finder_view_find = 0x7f0800d6;
    public static final int finder_view_replace = 0x7f0800d7;
    public static final int finderview_clear = 0x7f0800d8;
    public static final int finderview_next = 0x7f0800d9;
    public static final int finderview_options = 0x7f0800da;
    public static final int finderview_previous = 0x7f0800db;
    public static final int finderview_replace = 0x7f0800dc;
    public static final int finish_dialog_message_string_pre = 0x7f0800dd;
    public static final int font = 0x7f0800de;
    public static final int font_color = 0x7f0800df;

    /**
     * The font_*, freedraw_* and from_* constants continue one ascending run from 0x7f0800e0 to
     * 0x7f0800f6. group (0x7f0800f8) and hand_pen (0x7f08011e) then jump ahead, so no position in
     * this run can be derived from hand_pen.
     */
    public static final int font_download_title = 0x7f0800e0;
    public static final int font_downloaded_title = 0x7f0800e1;
    public static final int font_introduce_dialog_check_message = 0x7f0800e2;
    public static final int font_introduce_dialog_message = 0x7f0800e3;
    public static final int font_network_err_msg = 0x7f0800e4;
    public static final int font_no_items = 0x7f0800e5;
    public static final int freedraw_caption = 0x7f0800e6;
    public static final int freedraw_detect_shapes = 0x7f0800e7;
    public static final int freedraw_eraser = 0x7f0800e8;
    public static final int freedraw_eraser_all = 0x7f0800e9;
    public static final int freedraw_move = 0x7f0800ea;
    public static final int freedraw_pen = 0x7f0800eb;
    public static final int freedraw_pen_color = 0x7f0800ec;
    public static final int freedraw_pen_preview = 0x7f0800ed;
    public static final int freedraw_pen_style = 0x7f0800ee;
    public static final int freedraw_pen_type = 0x7f0800ef;
    public static final int freedraw_pen_width = 0x7f0800f0;
    public static final int from_camera_image = 0x7f0800f1;
    public static final int from_camera_video = 0x7f0800f2;
    public static final int from_free_draw = 0x7f0800f3;
    public static final int from_gallery_image = 0x7f0800f4;
    public static final int from_gallery_video = 0x7f0800f5;
    public static final int from_scribble_pad = 0x7f0800f6;
    public static final int fullscreen = 0x7f0800f7;
    public static final int group = 0x7f0800f8;
    /**
     * hand_pen jumps to 0x7f08011e from group's 0x7f0800f8; no field in this class takes a value
     * between them. Later, the inducement_to_purchase_* constants near the end of the class
     * (0x7f08012f to 0x7f080132) fill the numbers between indent_increase (0x7f08012e) and
     * input_method (0x7f080133).
     */
    public static final int hand_pen = 0x7f08011e;
    public static final int highlight = 0x7f08011f;
    public static final int home = 0x7f080120;
    public static final int horizontal_page_scrolling = 0x7f080121;
    public static final int hwp = 0x7f080122;
    public static final int hyperlink = 0x7f080123;
    public static final int hyperlink_address = 0x7f080124;
    public static final int hyperlink_delete_message = 0x7f080125;
    public static final int hyperlink_display_text = 0x7f080126;
    public static final int hyperlink_email_prefix = 0x7f080127;
    public static final int hyperlink_go_message = 0x7f080128;
    public static final int hyperlink_web_prefix = 0x7f080129;
    public static final int image = 0x7f08012a;
    public static final int image_quality = 0x7f08012b;
    public static final int image_style = 0x7f08012c;
    public static final int indent_decrease = 0x7f08012d;
    public static final int indent_increase = 0x7f08012e;
    public static final int input_method = 0x7f080133;
    public static final int insert = 0x7f080134;
    public static final int insert_paragraph_break = 0x7f080135;
    public static final int insert_shape = 0x7f080136;
    public static final int insert_symbol = 0x7f080137;
    public static final int insert_table = 0x7f080138;
    public static final int insert_table_column = 0x7f080139;
    public static final int insert_table_column_left = 0x7f08013a;
    public static final int insert_table_column_right = 0x7f08013b;
    public static final int insert_table_ok = 0x7f08013c;
    public static final int insert_table_row = 0x7f08013d;
    public static final int insert_table_row_above = 0x7f08013e;
    public static final int insert_table_row_below = 0x7f08013f;
    public static final int insert_textbox = 0x7f080140;
    public static final int internal_storage = 0x7f080141;
    public static final int italic = 0x7f080142;
    public static final int keyboard = 0x7f080143;
    /**
     * The label_* family (0x7f080144 to 0x7f080160) partly shares names with earlier plain
     * constants: label_cancel versus cancel, label_ok versus ok, label_yes versus the blank final
     * yes. Each pair holds two distinct numbers, so they are not interchangeable.
     */
    public static final int label_cancel = 0x7f080144;
    public static final int label_copyright = 0x7f080145;
    public static final int label_delete = 0x7f080146;
    public static final int label_done = 0x7f080147;
    public static final int label_exit = 0x7f080148;
    public static final int label_fill_color = 0x7f080149;
    public static final int label_format = 0x7f08014a;
    public static final int label_line_color = 0x7f08014b;
    public static final int label_line_width = 0x7f08014c;
    public static final int label_no = 0x7f08014d;
    public static final int label_ok = 0x7f08014e;
    public static final int label_print_range = 0x7f08014f;
    public static final int label_print_range_all = 0x7f080150;
    public static final int label_print_range_current = 0x7f080151;
    public static final int label_print_range_from = 0x7f080152;
    public static final int label_print_range_to = 0x7f080153;
    public static final int label_product = 0x7f080154;
    public static final int label_scribble_pad = 0x7f080155;
    public static final int label_shape_height = 0x7f080156;
    public static final int label_shape_horizontal = 0x7f080157;
    public static final int label_shape_vertical = 0x7f080158;
    public static final int label_shape_width = 0x7f080159;

    public static final int label_show_object_location_size_angle = 0x7f08015a;
    public static final int label_switch_edit_mode = 0x7f08015b;
    public static final int label_switch_edit_mode_exit = 0x7f08015c;
    public static final int label_switch_to_draw_mode = 0x7f08015d;
    public static final int label_switch_to_pan_mode = 0x7f08015e;
    public static final int label_switch_view_mode = 0x7f08015f;
    public static final int label_yes = 0x7f080160;
    public static final int later = 0x7f080161;
    public static final int limited_mode = 0x7f080162;
    public static final int line_color = 0x7f080163;
    public static final int line_dash = 0x7f080164;
    public static final int line_end = 0x7f080165;
    public static final int line_width = 0x7f080166;
    public static final int link_about = 0x7f080167;
    public static final int link_ack = 0x7f080168;
    public static final int link_help = 0x7f080169;
    public static final int link_privacy = 0x7f08016a;
    public static final int link_separator = 0x7f08016b;
    public static final int link_share = 0x7f08016c;
    public static final int link_support = 0x7f08016d;
    public static final int link_terms = 0x7f08016e;
    public static final int local = 0x7f08016f;
    /**
     * login (0x7f080416) and logout (0x7f080170) look like a pair but are far apart in value. The
     * numbers right after login, 0x7f080417 to 0x7f08041c, go to msg_file_operation_success, the
     * three msg_online_* constants, msg_rename_upload_info_msg and offline from the static block,
     * which are declared in four separate places.
     */
    public static final int login = 0x7f080416;
    public static final int logout = 0x7f080170;
    public static final int manager_delete_kind_file = 0x7f080171;
    public static final int manager_delete_kind_folder = 0x7f080172;
    public static final int manager_msg_listfiles_failed = 0x7f080173;
    public static final int manager_msg_load_listfiles = 0x7f080174;
    public static final int market_amazon = 0x7f080175;
    public static final int market_android = 0x7f080176;
    public static final int match_case = 0x7f080177;
    public static final int merge_cells = 0x7f080178;
    public static final int more = 0x7f080179;
    public static final int move = 0x7f08017a;
    public static final int move_to_my_folder = 0x7f08017c;
    public static final int msg_activity_not_found = 0x7f08017d;
    public static final int msg_add_favorite = 0x7f08017e;
    public static final int msg_alert_maximum_apps = 0x7f08017f;
    public static final int msg_alert_new_document_title = 0x7f080180;
    public static final int msg_application_error = 0x7f080181;
    public static final int msg_ask_template_delete_all_file = 0x7f080182;
    public static final int msg_ask_template_delete_file = 0x7f080183;
    public static final int msg_ask_to_memo_save = 0x7f080184;
    public static final int msg_ask_to_memo_save_before_send = 0x7f080185;
    public static final int msg_ask_to_save = 0x7f080186;
    public static final int msg_ask_to_sesame_save = 0x7f080187;
    public static final int msg_auto_saved = 0x7f080188;
    public static final int msg_cache_delete_fail = 0x7f080189;
    public static final int msg_calculating = 0x7f08018a;
    public static final int msg_canceled_to_open = 0x7f08018b;
    public static final int msg_cannot_cancel_save = 0x7f08018c;
    public static final int msg_cannot_copy = 0x7f08018d;
    public static final int msg_cannot_insert_over_size = 0x7f08018e;
    public static final int msg_cannot_move = 0x7f08018f;
    public static final int msg_cannot_open_encrypted_document = 0x7f080190;
    public static final int msg_checking_license = 0x7f080192;
    public static final int msg_connection_refused = 0x7f080193;
    public static final int msg_copy_cancelled = 0x7f080194;
    public static final int msg_copy_completed = 0x7f080195;
    public static final int msg_copy_failed = 0x7f080196;
    public static final int msg_copy_failed_name_in_used = 0x7f080197;
    public static final int msg_copy_failed_same_node = 0x7f080198;
    public static final int msg_copy_to_clipboard = 0x7f080199;
    public static final int msg_create_backup_copy = 0x7f08019a;
    public static final int msg_delete_cancelled = 0x7f08019b;
    public static final int msg_delete_completed = 0x7f08019c;
    public static final int msg_delete_fail_all_files = 0x7f08019d;
    public static final int msg_delete_fail_some_files = 0x7f08019e;
    public static final int msg_delete_processing = 0x7f0801a0;
    public static final int msg_dictionary_invalid_response = 0x7f0801a1;
    public static final int msg_dictionary_no_results = 0x7f0801a2;
    public static final int msg_dictionary_too_many_selection = 0x7f0801a3;
    public static final int msg_directory_not_empty = 0x7f0801a4;
    public static final int msg_download_cancel = 0x7f0801a5;
    public static final int msg_download_cancelled = 0x7f0801a6;
    public static final int msg_download_completed = 0x7f0801a7;
    public static final int msg_download_failed = 0x7f0801a8;
    public static final int msg_download_prepared = 0x7f0801a9;
    public static final int msg_downloading = 0x7f0801aa;
    public static final int msg_encryped_file = 0x7f0801ab;
    public static final int msg_end_picutre_crop_mode = 0x7f0801ac;
    public static final int msg_enter_file_name = 0x7f0801ad;
    public static final int msg_enter_folder_name = 0x7f0801ae;
    public static final int msg_enter_password = 0x7f0801af;
    public static final int msg_error_open_file = 0x7f0801b0;
    public static final int msg_exist_file_name = 0x7f0801b1;
    public static final int msg_exist_folder_name = 0x7f0801b2;
    public static final int msg_existing_specific_file = 0x7f0801b3;
    public static final int msg_exit = 0x7f0801b4;
    public static final int msg_failed = 0x7f0801b5;
    public static final int msg_failed_to_initialize = 0x7f0801b6;
    public static final int msg_failed_to_open = 0x7f0801b7;
    public static final int msg_failed_to_save = 0x7f0801b8;
    public static final int msg_fibercorp_availalbe_device_check = 0x7f08041d;
    public static final int msg_file_operation_success = 0x7f080417;
    /**
     * msg_free_draw_end (0x7f0801bb) directly follows msg_found, which the static block sets to
     * 0x7f0801ba. msg_file_not_found (0x7f0801b9) comes just before that, so the three share one
     * run across both groups.
     */
    public static final int msg_free_draw_end = 0x7f0801bb;
    public static final int msg_free_draw_start = 0x7f0801bc;
    public static final int msg_height = 0x7f0801bd;
    public static final int msg_idletime_dialog_autosave_disable = 0x7f0801be;
    public static final int msg_idletime_dialog_autosave_minutes = 0x7f0801bf;
    public static final int msg_idletime_dialog_autosave_title = 0x7f0801c0;
    public static final int msg_incorrect_split_cells = 0x7f0801c1;
    public static final int msg_insert_sdcard = 0x7f0801c2;
    public static final int msg_invalid_filename = 0x7f0801c3;
    public static final int msg_invalid_format = 0x7f0801c4;
    public static final int msg_invalid_objects = 0x7f0801c5;
    public static final int msg_invalid_version = 0x7f0801c6;
    public static final int msg_left_to_right = 0x7f0801c7;
    /**
     * Two families differ only by a prefix. msg_listfiles_failed (0x7f0801c8) and
     * msg_load_listfiles (0x7f0801c9) are distinct from manager_msg_listfiles_failed (0x7f080173)
     * and manager_msg_load_listfiles (0x7f080174) declared earlier.
     */
    public static final int msg_listfiles_failed = 0x7f0801c8;
    public static final int msg_load_listfiles = 0x7f0801c9;
    public static final int msg_loading = 0x7f0801ca;
    public static final int msg_loading_asis = 0x7f0801cb;
    public static final int msg_loggedout_from_server = 0x7f0801cc;
    public static final int msg_login = 0x7f0801cd;
    /**
     * msg_login_failed (0x7f0801ce, static block) sits between msg_login (0x7f0801cd) and
     * msg_logout (0x7f0801cf). msg_logout_confirm, declared near the end, is 0x7f080458 and does
     * not belong to this run.
     */
    public static final int msg_logout = 0x7f0801cf;
    public static final int msg_logout_failed = 0x7f0801d0;
    public static final int msg_lost_password = 0x7f0801d1;
    public static final int msg_matches = 0x7f0801d2;
    public static final int msg_move_cancelled = 0x7f0801d3;
    public static final int msg_move_completed = 0x7f0801d4;
    public static final int msg_move_exist = 0x7f0801d5;
    public static final int msg_move_failed = 0x7f0801d6;
    public static final int msg_multi_shape_select_information = 0x7f0801d7;
    public static final int msg_branonia_availalbe_device_check = 0x7f08041e;
    public static final int msg_branonia_purchasing_guidance = 0x7f0801d8;
    public static final int msg_network_connection_failed = 0x7f0801d9;
    public static final int msg_network_failed = 0x7f0801da;
    public static final int msg_newfile_failed = 0x7f0801db;
    public static final int msg_newfolder_completed = 0x7f0801dc;
    public static final int msg_newfolder_failed = 0x7f0801dd;
    public static final int msg_no_contacts = 0x7f0801de;
    public static final int msg_no_files = 0x7f0801df;
    public static final int msg_no_matches = 0x7f0801e0;
    public static final int msg_no_network_connection = 0x7f0801e1;
    public static final int msg_no_sdcard = 0x7f0801e2;
    public static final int msg_not_able_send = 0x7f0801e3;
    public static final int msg_not_enough_memory = 0x7f0801e4;
    public static final int msg_not_enough_sdcard_space = 0x7f0801e5;
    public static final int msg_not_installed_samsungApps = 0x7f0801e6;
    public static final int msg_online_copy_failed = 0x7f080418;
    public static final int msg_online_delete_fail_files = 0x7f080419;
    public static final int msg_online_move_failed = 0x7f08041a;
    public static final int msg_print_fail = 0x7f0801e8;
    public static final int msg_printing = 0x7f0801e9;
    public static final int msg_processing = 0x7f0801ea;
    public static final int msg_remove_all_success = 0x7f0801eb;
    public static final int msg_remove_favorite = 0x7f0801ec;
    public static final int msg_remove_success = 0x7f0801ed;
    public static final int msg_rename_completed = 0x7f0801ee;
    public static final int msg_rename_confirm_extension = 0x7f0801ef;
    public static final int msg_rename_failed = 0x7f0801f0;
    public static final int msg_rename_proceessing = 0x7f0801f1;
    public static final int msg_rename_upload_info_msg = 0x7f08041b;
    public static final int msg_right_to_left = 0x7f0801f2;
    public static final int msg_same_document_open = 0x7f0801f4;
    public static final int msg_save_successfully = 0x7f0801f5;
    public static final int msg_save_to = 0x7f0801f6;
    public static final int msg_saved_to = 0x7f0801f7;
    public static final int msg_saving = 0x7f0801f8;
    public static final int msg_saving_general = 0x7f0801f9;
    public static final int msg_search = 0x7f080429;
    public static final int msg_search_canceled = 0x7f0801fa;
    public static final int msg_search_hint = 0x7f0801fb;
    public static final int msg_search_text = 0x7f0801fe;
    public static final int msg_searched_end_of_the_document = 0x7f0801ff;
    public static final int msg_secured_document_not_supported = 0x7f080200;
    public static final int msg_share_completed = 0x7f080201;
    public static final int msg_share_failed = 0x7f080202;
    public static final int msg_share_invalid_contact = 0x7f080203;
    public static final int msg_show_slideshow = 0x7f080204;
    public static final int msg_start_picutre_crop_mode = 0x7f080206;
    public static final int msg_stop_slideshow = 0x7f080207;
    public static final int msg_text_input_limited = 0x7f080208;
    public static final int msg_unlicensed = 0x7f080209;
    /**
     * msg_upload_* (0x7f08041f to 0x7f080424) and msg_uploader_* (0x7f08020a to 0x7f080211) are
     * two separate families whose names differ only by "er". msg_uploader_connection_fail fills
     * 0x7f08020b from the static block. Check the exact name before referencing either family.
     */
    public static final int msg_upload_cancelled = 0x7f08041f;
    public static final int msg_upload_completed = 0x7f080420;
    public static final int msg_upload_failed = 0x7f080421;
    public static final int msg_upload_prepared = 0x7f080422;
    public static final int msg_upload_size_exceeded = 0x7f080423;
    public static final int msg_uploader_cancelled = 0x7f08020a;
    public static final int msg_uploader_failed = 0x7f08020c;
    public static final int msg_uploader_finish = 0x7f08020d;
    public static final int msg_uploader_prepared = 0x7f08020e;
    public static final int msg_uploader_size_exceeded = 0x7f08020f;
    public static final int msg_uploader_title = 0x7f080210;
    public static final int msg_uploader_uploading = 0x7f080211;
    public static final int msg_uploading = 0x7f080424;
    public static final int msg_warn_first_page = 0x7f080212;
    public static final int msg_warn_last_page = 0x7f080213;
    public static final int msg_width = 0x7f080214;
    public static final int multi_selection_context_text = 0x7f080215;
    public static final int branonia_link = 0x7f080426;
    public static final int network_connect_WLAN = 0x7f080216;
    public static final int network_connect_mobile_network = 0x7f080217;
    public static final int network_connect_mobile_network_or_WLAN = 0x7f080218;
    public static final int network_connect_mobile_network_or_WLAN_and_access_info = 0x7f080219;
    public static final int network_connect_not_WLAN_use_mobile_network = 0x7f08021a;
    public static final int network_connect_not_turned_on_WLAN = 0x7f08021b;
    public static final int network_connect_not_use_WLAN = 0x7f08021c;
    public static final int network_connect_use_WLAN = 0x7f08021d;
    public static final int new_ = 0x7f08021e;
    public static final int new_comment = 0x7f08021f;
    public static final int new_doc_title = 0x7f080220;
    public static final int new_file_hint = 0x7f080221;
    public static final int new_folder = 0x7f080222;
    public static final int new_folder_hint = 0x7f080223;
    public static final int new_folder_title = 0x7f080224;
    public static final int new_ppt_title = 0x7f080225;
    public static final int new_xls_title = 0x7f080226;
    public static final int next = 0x7f080227;
    public static final int no_border = 0x7f080229;
    public static final int no_selected = 0x7f08022a;
    public static final int none = 0x7f08022b;
    public static final int normalscreen = 0x7f08022c;
    /**
     * The noti_* constants and null_text occupy the consecutive values 0x7f080459 to 0x7f08045d,
     * well above their alphabetical neighbours such as normalscreen (0x7f08022c) and
     * number_of_columns (0x7f08022d).
     */
    public static final int noti_download_title = 0x7f080459;
    public static final int noti_download_title_complete = 0x7f08045a;
    public static final int noti_upload_title = 0x7f08045b;
    public static final int noti_upload_title_complete = 0x7f08045c;
    public static final int null_text = 0x7f08045d;
    public static final int number_of_columns = 0x7f08022d;
    public static final int number_of_rows = 0x7f08022e;
    public static final int object = 0x7f08022f;
    public static final int object_properties = 0x7f080230;
    /**
     * ok (0x7f080231) is followed by online (0x7f080232), a blank final set in the static block.
     * offline, its apparent counterpart, is 0x7f08041c.
     */
    public static final int ok = 0x7f080231;
    public static final int oom_error_close_label = 0x7f080233;
    public static final int oom_error_continue_label = 0x7f080234;
    public static final int oom_error_msg = 0x7f080235;
    public static final int open = 0x7f080236;
    public static final int open_hyperlink = 0x7f080238;
    public static final int original_file = 0x7f080239;
    public static final int others = 0x7f08023a;
    public static final int password = 0x7f08023c;
    public static final int password_Incorrect = 0x7f08023d;
    public static final int paste = 0x7f08023e;
    public static final int paste_format = 0x7f08023f;
    public static final int pdf = 0x7f080240;
    public static final int pen = 0x7f080241;
    public static final int permission_btn_allow = 0x7f080242;
    public static final int permission_btn_go_to_settings = 0x7f080243;
    public static final int permission_lost_data = 0x7f080244;
    public static final int permission_message = 0x7f080245;
    public static final int permission_prefix_do_not_show_agained = 0x7f080246;
    public static final int permission_title = 0x7f080247;
    public static final int pref_back_key = 0x7f080248;
    public static final int pref_confirm_deletion = 0x7f080249;
    public static final int pref_confirm_deletion_summary = 0x7f08024a;
    public static final int pref_desc_detect_shapes = 0x7f08024b;
    public static final int pref_desc_idletime_autosave = 0x7f08024c;
    public static final int pref_desc_sesame_save = 0x7f08024d;
    public static final int pref_download_dir = 0x7f08024e;
    public static final int pref_label_detect_shapes = 0x7f08024f;
    public static final int pref_label_idletime_autosave = 0x7f080250;
    public static final int pref_label_sesame_save = 0x7f080251;
    public static final int pref_license_title = 0x7f080252;
    public static final int pref_opensourcelicense_title = 0x7f080253;
    public static final int pref_show_hidden_files = 0x7f080254;
    public static final int preferences = 0x7f080255;
    public static final int prepare_print = 0x7f080256;
    public static final int presentation = 0x7f080257;
    public static final int previous = 0x7f080258;
    public static final int print = 0x7f080259;
    public static final int properties = 0x7f08025a;
    /**
     * redo is 0x7f08025c and properties is 0x7f08025a. recent takes 0x7f08025b in the static
     * block, between them.
     */
    public static final int redo = 0x7f08025c;
    public static final int refresh = 0x7f08025d;
    public static final int remove_from_my_folder = 0x7f08025e;
    public static final int rename = 0x7f08025f;
    public static final int rename_label = 0x7f080260;
    public static final int rename_title = 0x7f080261;
    public static final int replace = 0x7f080262;
    public static final int resize = 0x7f080263;
    public static final int restart_comment_search = 0x7f080264;
    public static final int retry = 0x7f080265;
    public static final int save = 0x7f080266;
    public static final int save_as = 0x7f080267;
    public static final int save_as_onedrive = 0x7f080427;
    public static final int save_as_pdf = 0x7f080268;
    public static final int save_to = 0x7f080269;
    public static final int save_to_local_folder = 0x7f08026a;
    public static final int save_to_seltatec_online = 0x7f08026b;
    public static final int saveas_msg_existing_file = 0x7f08026c;
    /**
     * select (0x7f080276) and select_account (0x7f080277) come just before select_all (0x7f080278,
     * static block). deselect_all, by contrast, is 0x7f08007f, far lower.
     */
    public static final int search = 0x7f080274;
    public static final int search_title = 0x7f080275;
    public static final int select = 0x7f080276;
    public static final int select_account = 0x7f080277;
    public static final int select_cell = 0x7f080279;
    public static final int select_line = 0x7f08027a;
    public static final int select_paragraph = 0x7f08027b;
    public static final int select_symbolfont = 0x7f08027c;
    public static final int select_table = 0x7f08027d;
    public static final int select_word = 0x7f08027e;
    public static final int selection = 0x7f08027f;
    public static final int send = 0x7f080280;
    public static final int sendwithoutsave = 0x7f080281;
    public static final int sendwithsave = 0x7f080282;
    public static final int shape_style = 0x7f080283;
    public static final int share = 0x7f080284;
    public static final int share_email_label = 0x7f080285;
    public static final int share_message_label = 0x7f080286;
    public static final int show_all_comments = 0x7f080287;
    /**
     * show_or_hide_all_comments jumps to 0x7f0802b6 after show_all_comments' 0x7f080287, and
     * sign_pen jumps again to 0x7f0802ef.
     */
    public static final int show_or_hide_all_comments = 0x7f0802b6;
    public static final int sign_pen = 0x7f0802ef;
    public static final int size = 0x7f0802f0;
    public static final int small_caps = 0x7f0802f1;
    public static final int sort = 0x7f0802f2;
    public static final int sort_title = 0x7f0802f3;
    public static final int sortby_date = 0x7f0802f4;
    public static final int sortby_format = 0x7f0802f5;
    public static final int sortby_name = 0x7f0802f6;
    public static final int sortby_size = 0x7f0802f7;
    public static final int sp_dock = 0x7f0802f8;
    public static final int sp_move_button = 0x7f0802f9;
    public static final int sp_undock = 0x7f0802fa;
    public static final int split_cells = 0x7f0802fb;
    public static final int spopup_menu_arrange = 0x7f0802fc;
    public static final int spopup_menu_chart = 0x7f0802fd;
    public static final int spopup_menu_shape = 0x7f0802fe;
    public static final int spopup_menu_table = 0x7f0802ff;
    /**
     * spreadsheet (0x7f080300) and start_multi_selection (0x7f080301) precede storage (0x7f080302,
     * static block). strike (0x7f080303) resumes the constant run.
     */
    public static final int spreadsheet = 0x7f080300;
    public static final int start_multi_selection = 0x7f080301;
    public static final int strike = 0x7f080303;
    public static final int subscript = 0x7f080304;
    public static final int superscript = 0x7f080305;
    public static final int table_properties = 0x7f080306;
    public static final int table_style = 0x7f080307;
    public static final int table_style_options = 0x7f080308;
    public static final int template = 0x7f080309;
    public static final int template_confirm_deletion_des = 0x7f08030a;
    public static final int template_delete_delete_all = 0x7f08030b;
    public static final int template_delete_exit = 0x7f08030c;
    public static final int template_delete_title = 0x7f08030d;
    public static final int template_download = 0x7f08030e;
    public static final int template_install = 0x7f08030f;
    public static final int template_install_all = 0x7f080310;
    public static final int template_installed = 0x7f080311;
    public static final int template_network_download_err_msg = 0x7f080312;
    public static final int template_network_err_msg = 0x7f080313;
    public static final int template_shared_download_info_msg = 0x7f080470;
    public static final int template_shared_unzip = 0x7f080471;

    public static final int text = 0x7f080314;
    public static final int text_encoding = 0x7f080315;
    public static final int texttospeech = 0x7f080316;

    /**
     * The title_* constants jump to 0x7f0803bb from texttospeech's 0x7f080316. This is another
     * stretch where a value cannot be estimated from alphabetical position.
     */
    public static final int title_application_error = 0x7f0803bb;
    public static final int title_no_network_connection = 0x7f0803bc;
    public static final int title_purchase = 0x7f0803bd;
    public static final int title_unlicensed = 0x7f0803be;
    public static final int tooltip_guide_message = 0x7f0803bf;
    public static final int tts_install_message = 0x7f0803c0;
    public static final int tts_install_title = 0x7f0803c1;
    public static final int tts_title = 0x7f0803c2;
    public static final int txt_about = 0x7f0803c3;
    public static final int txt_ack = 0x7f0803c4;
    public static final int txt_contact_us = 0x7f0803c5;
    public static final int txt_file_format = 0x7f0803c6;
    public static final int txt_file_size = 0x7f0803c7;
    public static final int txt_help = 0x7f0803c8;
    public static final int txt_last_modify_date = 0x7f0803c9;
    public static final int txt_none_select_item = 0x7f0803ca;
    public static final int txt_privacy = 0x7f0803cb;
    public static final int txt_support = 0x7f0803cc;
    public static final int txt_terms = 0x7f0803cd;
    public static final int type = 0x7f0803ce;
    public static final int underline = 0x7f0803cf;
    public static final int undetect_shapes = 0x7f0803d0;
    public static final int undo = 0x7f0803d1;
    public static final int ungroup = 0x7f0803d2;
    public static final int unpacked_dialog_install_state_text = 0x7f0803d3;
    /**
     * up_directory_des is 0x7f0803d5, one above up_directory (0x7f0803d4), which the static block
     * assigns.
     */
    public static final int up_directory_des = 0x7f0803d5;
    public static final int update = 0x7f0803d6;
    public static final int upload = 0x7f0803d7;
    public static final int upload_cancel = 0x7f0803d8;
    public static final int upload_here = 0x7f0803d9;
    /**
     * Each url_* name and its _ko partner take consecutive values from 0x7f080472 to 0x7f08047b,
     * in declaration order. url_terms_ko's 0x7f08047b is the highest value in the class.
     */
    public static final int url_about = 0x7f080472;
    public static final int url_about_ko = 0x7f080473;
    public static final int url_ack = 0x7f080474;
    public static final int url_ack_ko = 0x7f080475;
    public static final int url_privacy = 0x7f080476;
    public static final int url_privacy_ko = 0x7f080477;
    public static final int url_support = 0x7f080478;
    public static final int url_support_ko = 0x7f080479;
    public static final int url_terms = 0x7f08047a;
    public static final int url_terms_ko = 0x7f08047b;
    public static final int vertical_page_scrolling = 0x7f0803da;
    public static final int view = 0x7f0803db;
    public static final int view_grid_mode = 0x7f0803dc;
    public static final int view_list_mode = 0x7f0803dd;
    public static final int view_thumbnail_mode = 0x7f0803de;
    public static final int word = 0x7f0803df;
    /**
     * zoom (0x7f080410) follows yes (0x7f08040f, static block). zoom_in and zoom_out continue to
     * 0x7f080412, after which background_color (0x7f080413) and detect_shape (0x7f080414) from
     * earlier in the file take the next numbers.
     */
    public static final int zoom = 0x7f080410;
    public static final int zoom_in = 0x7f080411;
    public static final int zoom_out = 0x7f080412;

    /**
     * From here on the constants are in small groups out of both alphabetical and numeric order.
     * For example, editor_purchase_message is 0x7f08042c, just above app_name's 0x7f08042b, while
     * the inducement_to_purchase_* group below reaches back to 0x7f08012f.
     */
    public static final int editor_purchase_message = 0x7f08042c;

    /**
     * descrpt_* runs unbroken from 0x7f080445 to 0x7f080450, in declaration order. The filter_*
     * constants then start at 0x7f080452.
     */
    public static final int descrpt_app = 0x7f080445;
    public static final int descrpt_calc = 0x7f080446;
    public static final int descrpt_calc2 = 0x7f080447;
    public static final int descrpt_calc3 = 0x7f080448;
    public static final int descrpt_hwpviewer = 0x7f080449;
    public static final int descrpt_pdf = 0x7f08044a;
    public static final int descrpt_show = 0x7f08044b;
    public static final int descrpt_show2 = 0x7f08044c;
    public static final int descrpt_show3 = 0x7f08044d;
    public static final int descrpt_write = 0x7f08044e;
    public static final int descrpt_write2 = 0x7f08044f;
    public static final int descrpt_write3 = 0x7f080450;
    public static final int filter_calc = 0x7f080452;
    public static final int filter_hwp = 0x7f080453;
    public static final int filter_pdf = 0x7f080454;
    public static final int filter_show = 0x7f080455;
    public static final int filter_write = 0x7f080456;
    /**
     * These four values, 0x7f08012f to 0x7f080132, fall between indent_increase and input_method
     * from the main list. A search limited to the main alphabetical run would not find them.
     */
    public static final int inducement_to_purchase_drive = 0x7f08012f;
    public static final int inducement_to_purchase_hwp = 0x7f080130;
    public static final int inducement_to_purchase_print = 0x7f080131;
    public static final int inducement_to_purchase_tfm = 0x7f080132;

    public static final int msg_logout_confirm = 0x7f080458;

    public static final int market_pub = 0x7f08042d;
    /**
     * msg_idletime_dialog_autosave_minute (0x7f08042e) differs by one letter from
     * msg_idletime_dialog_autosave_minutes (0x7f0801bf) yet holds an unrelated value.
     */
    public static final int msg_idletime_dialog_autosave_minute = 0x7f08042e;

    public static final int branonia_availalbe_device_check = 0x7f080425;

    /**
     * The permission_eula_* constants and search_settings_description occupy the consecutive
     * values 0x7f08042f to 0x7f080438. They are separate from the earlier permission_* constants
     * at 0x7f080242 to 0x7f080247.
     */
    public static final int permission_eula_agree_description_editor_marshmallow = 0x7f08042f;
    public static final int permission_eula_agree_description_viewer_marshmallow = 0x7f080430;
    public static final int permission_eula_contacts = 0x7f080431;
    public static final int permission_eula_contacts_description = 0x7f080432;
    public static final int permission_eula_optional = 0x7f080433;
    public static final int permission_eula_required = 0x7f080434;
    public static final int permission_eula_storage = 0x7f080435;
    public static final int permission_eula_storage_description = 0x7f080436;
    public static final int permission_eula_title = 0x7f080437;
    public static final int search_settings_description = 0x7f080438;

    /**
     * The tf* constants are consecutive except where the blank final tfmanager (0x7f08043c, static
     * block) sits between tfhwp (0x7f08043b) and tfpdf (0x7f08043d).
     */
    public static final int tfcalc = 0x7f08043a;
    public static final int tfhwp = 0x7f08043b;

    public static final int tfpdf = 0x7f08043d;
    public static final int tfshow = 0x7f08043e;
    public static final int tfwrite = 0x7f08043f;

    /**
     * upload_title (0x7f080428) is separate from upload (0x7f0803d7) and upload_cancel
     * (0x7f0803d8); it sits just below msg_search (0x7f080429).
     */
    public static final int upload_title = 0x7f080428;

    static {
        // Runs once, when the class initializes. Java does this before the first read of any blank
        // final above from another class, but not for reads of the compile-time constants, which
        // are copied in. No assignment here reads another field, so the alphabetical order of
        // these lines, which differs from the declaration order, has no effect on the results.
        about = 0x7f080000;
        add_to_favorite = 0x7f08000e;
        all_files = 0x7f080016;
        // app_name is the only blank final placed among the high values (0x7f08042b); most of the
        // others fall between 0x7f080000 and 0x7f080302.
        app_name = 0x7f08042b;
        confirm_deletion_des = 0x7f080057;
        confirm_deletion_title = 0x7f080058;
        confirm_recent_file_deletion_des = 0x7f080059;
        confirm_recent_selected_file_deletion_des = 0x7f08005a;
        copy_title = 0x7f08005e;
        delete = 0x7f08006d;
        delete_from_favorite = 0x7f080076;
        deselect_all = 0x7f08007f;
        download = 0x7f080086;
        enter_selection_mode = 0x7f080099;
        exit_selection_mode = 0x7f08009c;
        favorite = 0x7f08009d;
        move_title = 0x7f08017b;
        msg_cannot_work_to_same_path = 0x7f080191;
        msg_delete_failed = 0x7f08019f;
        msg_file_not_found = 0x7f0801b9;
        msg_found = 0x7f0801ba;
        msg_login_failed = 0x7f0801ce;
        msg_same_directory = 0x7f0801f3;
        msg_search_no_files = 0x7f0801fc;
        msg_search_progress = 0x7f0801fd;
        msg_uploader_connection_fail = 0x7f08020b;
        no = 0x7f080228;
        // offline (0x7f08041c) closes the run beginning at login (0x7f080416), while online
        // (0x7f080232) lies far below. Any code that compares the two values has no arithmetic
        // link between them to rely on.
        offline = 0x7f08041c;
        online = 0x7f080232;
        recent = 0x7f08025b;
        select_all = 0x7f080278;
        storage = 0x7f080302;
        tfmanager = 0x7f08043c;
        up_directory = 0x7f0803d4;
        url_help = 0x7f080441;
        url_help_ko = 0x7f080442;
        // yes (0x7f08040f) is one below zoom (0x7f080410), while no is 0x7f080228; the pair of
        // answers has no arithmetic link either.
        yes = 0x7f08040f;
    }

}
