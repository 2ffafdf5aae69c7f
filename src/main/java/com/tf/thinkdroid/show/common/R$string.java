/*
 * Gives integer values to a long list of named entries, one public static final int per name, for
 * other code to read. Most fields get their number in the declaration, which makes each a
 * compile-time constant that javac copies into any class that reads it. A smaller set is declared
 * blank and gets its number in the static block at the end. Code that reads one of those reads it
 * at run time, and the first such read runs this class's initializer. No methods or mutable state
 * exist, so all behaviour comes from Java's rules for static final fields.
 */
package com.tf.thinkdroid.show.common;

/**
 * Being final, the class cannot be subclassed, so no subclass can add to these fields or shadow
 * them. No constructor is written, so Java supplies a default public one. Any instance would hold
 * no state, since every member here is static. A dollar sign is legal in an identifier, but javac
 * also uses it in the binary names of nested classes. A nested class named string inside a class R
 * in this package would therefore compile to the same R$string.class file as this one.
 */
public final class R$string
{
    /**
     * The literal initializer makes about a constant variable, so javac writes 2131230720 straight
     * into each class that reads about, and that class need not initialize this one. If the number
     * here changes, classes compiled against the old number keep 2131230720 until they are
     * recompiled themselves. about_title follows at 2131230721, but the next field jumps to
     * 2131230723. The values are not a gap-free run, so no field's value can be worked out as a
     * neighbour's value plus one.
     */
    public static final int about = 2131230720;
    public static final int about_title = 2131230721;
    public static final int actionbar_limited_mode_title_postfix = 2131230723;
    public static final int activate_desc = 2131230724;
    public static final int activate_new_desc = 2131230725;
    public static final int activate_now = 2131230726;
    public static final int activate_result_failed_invalid_hardware = 2131230727;
    public static final int activate_result_failed_network_error = 2131230728;
    public static final int activate_result_failed_server_error = 2131230729;
    public static final int activate_result_ok = 2131230730;
    public static final int activate_title = 2131230731;
    public static final int add_text = 2131230733;
    public static final int align = 2131230735;
    public static final int align_center = 2131230736;
    public static final int align_justified = 2131230737;
    public static final int align_left = 2131230738;
    public static final int align_right = 2131230739;
    public static final int all_caps = 2131230741;
    /**
     * Declaration order does not track value order: app_name is 2131231787, sitting between fields
     * near 2131230741 and 2131230744. That puts it 1043 above auto on the next line (2131231787 -
     * 2131230744). Sorting or binary-searching these fields by value would need an explicit sort,
     * not the order written here.
     */
    public static final int app_name = 2131231787;
    public static final int auto = 2131230744;
    public static final int auto_save = 2131230745;
    /**
     * auto_save (2131230745) and bold (2131230746) are consecutive numbers, yet background_color
     * sits between them in the source with 2131231763. In this stretch the declarations follow the
     * names alphabetically, not the numbers, so moving a line does not change any value.
     */
    public static final int background_color = 2131231763;
    public static final int bold = 2131230746;
    public static final int border = 2131230747;
    public static final int btn_email_attach_preview = 2131230748;
    public static final int build_number = 2131230749;
    public static final int bullet_about_link = 2131230750;
    public static final int cache_management = 2131230752;
    public static final int calc_bg_color = 2131230756;
    /**
     * cancel (2131230793), label_cancel (2131231044) and show_label_cancel (2131231375) are three
     * different ints. An equality check against one of them never matches the other two, so code
     * that handles all three must test each.
     */
    public static final int cancel = 2131230793;
    public static final int caption_color_chooser = 2131230794;
    public static final int caption_natural_color = 2131230795;
    public static final int caption_standard_color = 2131230796;
    public static final int choose = 2131230797;
    public static final int choose_folder = 2131230799;
    public static final int clipboard = 2131230800;
    public static final int close = 2131230801;
    public static final int color = 2131230803;
    public static final int comment = 2131230804;
    /**
     * The field holds 2131230805, one above comment at 2131230804, in the same numbering as its
     * neighbours. Used directly as a character limit, the int would allow about two billion
     * characters. The _temp variant is a separate field at 2131230806, so reading one never
     * reflects the other.
     */
    public static final int comment_text_max_size = 2131230805;
    public static final int comment_text_max_size_temp = 2131230806;
    public static final int confirm_deletion_des = 2131230807;
    public static final int confirm_deletion_title = 2131230808;
    public static final int confirm_recent_file_deletion_des = 2131230809;
    public static final int confirm_recent_selected_file_deletion_des = 2131230810;
    public static final int copy = 2131230812;
    public static final int copy_format = 2131230813;
    public static final int create_backup_copy = 2131230816;
    public static final int crop = 2131230817;
    /**
     * cs_mail_address through cs_mail_title take six consecutive values, 2131230818 to 2131230823,
     * one per line. Java does not check that static final ints are distinct. A field added by hand
     * with a number already in use would compile, and two names would then compare equal.
     */
    public static final int cs_mail_address = 2131230818;
    public static final int cs_mail_android_version = 2131230819;
    public static final int cs_mail_app_version = 2131230820;
    public static final int cs_mail_message = 2131230821;
    public static final int cs_mail_platform = 2131230822;
    public static final int cs_mail_title = 2131230823;
    public static final int cut = 2131230824;
    public static final int delete = 2131230829;
    public static final int delete_all = 2131230830;
    public static final int delete_comment = 2131230832;
    public static final int delete_confirm_internal_cache = 2131230833;
    public static final int delete_drawnshape = 2131230834;
    public static final int delete_drawnshape_all = 2131230835;
    public static final int delete_external_cache = 2131230836;
    public static final int delete_external_cache_sub = 2131230837;
    public static final int delete_hyperlink = 2131230840;
    public static final int delete_internal_cache = 2131230841;
    public static final int delete_internal_cache_sub = 2131230842;
    public static final int delete_table = 2131230843;
    public static final int delete_template = 2131230844;
    public static final int delete_template_sub = 2131230845;
    public static final int desc_show_object_location_size_angle = 2131230846;
    /**
     * These descrpt_ fields form a run of twelve consecutive values, 2131231813 to 2131231824, far
     * from the line above (2131230846) and the line below (2131231764). Code must not assume that
     * a field's number lies near the numbers of the fields declared beside it.
     */
    public static final int descrpt_app = 2131231813;
    public static final int descrpt_calc = 2131231814;
    public static final int descrpt_calc2 = 2131231815;
    public static final int descrpt_calc3 = 2131231816;
    public static final int descrpt_hwpviewer = 2131231817;
    public static final int descrpt_pdf = 2131231818;
    public static final int descrpt_show = 2131231819;
    public static final int descrpt_show2 = 2131231820;
    public static final int descrpt_show3 = 2131231821;
    public static final int descrpt_write = 2131231822;
    public static final int descrpt_write2 = 2131231823;
    public static final int descrpt_write3 = 2131231824;
    /**
     * detect_shape (2131231764) and detect_shapes (2131230848) differ by one letter in name and by
     * 916 in value. Several other fields whose names contain detect_shapes, such as
     * undetect_shapes at 2131231696, each carry their own number. A typo in the identifier
     * therefore picks a different entry without any compile error.
     */
    public static final int detect_shape = 2131231764;
    public static final int detect_shapes = 2131230848;
    public static final int dictionary = 2131230849;
    public static final int directory = 2131230850;
    public static final int do_not_show_again = 2131230852;
    public static final int dropbox_balloon_login = 2131230857;
    public static final int dropbox_balloon_not_login_firstline = 2131230858;
    public static final int dropbox_balloon_not_login_secondline = 2131230859;
    public static final int dstrike = 2131230860;
    public static final int edit = 2131230861;
    public static final int edit_comment = 2131230862;
    public static final int edit_rows_columns = 2131230863;
    public static final int edit_text = 2131230864;
    public static final int editor_download = 2131230865;
    public static final int effect = 2131230866;
    public static final int encrypted_document = 2131230871;
    public static final int end_multi_selection = 2131230872;
    public static final int exit = 2131230874;
    public static final int exit_drawnshape = 2131230875;
    public static final int file = 2131230878;
    public static final int file_name = 2131230879;
    public static final int file_type = 2131230880;
    /**
     * The fileprop_ fields run from 2131230881 to 2131230927, one step per line, and
     * fileproperties continues at 2131230928. For example, fileprop_filename, the sixteenth in the
     * run, is 2131230881 + 15 = 2131230896. Callers must still name the field rather than compute
     * such sums, because nothing in Java keeps the pattern true when lines are added or removed.
     */
    public static final int fileprop_appname = 2131230881;
    public static final int fileprop_appversion = 2131230882;
    public static final int fileprop_author = 2131230883;
    public static final int fileprop_basic = 2131230884;
    public static final int fileprop_bytecount = 2131230885;
    public static final int fileprop_category = 2131230886;
    public static final int fileprop_charcount = 2131230887;
    public static final int fileprop_charwithspacecount = 2131230888;
    public static final int fileprop_codepage = 2131230889;
    public static final int fileprop_comments = 2131230890;
    public static final int fileprop_company = 2131230891;
    public static final int fileprop_createdtm = 2131230892;
    public static final int fileprop_creator = 2131230893;
    public static final int fileprop_description = 2131230894;
    public static final int fileprop_extended = 2131230895;
    public static final int fileprop_filename = 2131230896;
    public static final int fileprop_filesize = 2131230897;
    public static final int fileprop_filetype = 2131230898;
    public static final int fileprop_hiddencount = 2131230899;
    public static final int fileprop_keywords = 2131230900;
    public static final int fileprop_language = 2131230901;
    public static final int fileprop_lastmodified = 2131230902;
    public static final int fileprop_lastmodifiedby = 2131230903;
    public static final int fileprop_lastprinted = 2131230904;
    public static final int fileprop_lastsavedtm = 2131230905;
    public static final int fileprop_linecount = 2131230906;
    public static final int fileprop_location = 2131230907;
    public static final int fileprop_manager = 2131230908;
    public static final int fileprop_mmclipcount = 2131230909;
    public static final int fileprop_noinfo = 2131230910;
    public static final int fileprop_notecouont = 2131230911;
    public static final int fileprop_pagecount = 2131230912;
    public static final int fileprop_parcount = 2131230913;
    public static final int fileprop_presformat = 2131230914;
    public static final int fileprop_revnumber = 2131230915;
    public static final int fileprop_scale = 2131230916;
    public static final int fileprop_security = 2131230917;
    public static final int fileprop_sharedoc = 2131230918;
    public static final int fileprop_slidecount = 2131230919;
    public static final int fileprop_subject = 2131230920;
    public static final int fileprop_template = 2131230921;
    public static final int fileprop_title = 2131230922;
    public static final int fileprop_value_attachment = 2131230923;
    public static final int fileprop_value_not_shared = 2131230924;
    public static final int fileprop_value_shared = 2131230925;
    public static final int fileprop_version = 2131230926;
    public static final int fileprop_wordcount = 2131230927;
    public static final int fileproperties = 2131230928;
    public static final int fill_color = 2131230929;
    public static final int find = 2131230930;
    public static final int find_entire_cell_only = 2131230931;
    public static final int find_replace = 2131230932;
    /**
     * The first blank final: it has no initializer, and the static block gives it 2131230933, the
     * number between its neighbours 2131230932 and 2131230934. Since it is not a constant
     * expression, it cannot serve as a switch case label or an annotation element value, while
     * find_replace above it can. Every read goes through this class at run time.
     */
    public static final int find_whole_word_only;
    public static final int finder_view_find = 2131230934;
    public static final int finder_view_replace = 2131230935;
    public static final int finderview_clear = 2131230936;
    public static final int finderview_next = 2131230937;
    public static final int finderview_options = 2131230938;
    public static final int finderview_previous = 2131230939;
    public static final int finderview_replace = 2131230940;
    public static final int finish_dialog_message_string_pre = 2131230941;
    public static final int font = 2131230942;
    public static final int font_color = 2131230943;
    public static final int font_introduce_dialog_check_message = 2131230946;
    public static final int font_introduce_dialog_message = 2131230947;
    public static final int freedraw_caption = 2131230950;
    public static final int freedraw_detect_shapes = 2131230951;
    /**
     * Together with freedraw_pen_style (2131230958), the freedraw_ fields make the unbroken run
     * 2131230950 to 2131230960. This field and that one are blank and get their numbers only in
     * the static block. The first read of freedraw_eraser from another class first runs that
     * block, so the read yields 2131230952.
     */
    public static final int freedraw_eraser;
    public static final int freedraw_eraser_all = 2131230953;
    public static final int freedraw_move = 2131230954;
    public static final int freedraw_pen = 2131230955;
    public static final int freedraw_pen_color = 2131230956;
    public static final int freedraw_pen_preview = 2131230957;
    public static final int freedraw_pen_style;
    public static final int freedraw_pen_type = 2131230959;
    public static final int freedraw_pen_width = 2131230960;
    public static final int from_camera_image = 2131230961;
    public static final int from_camera_video = 2131230962;
    public static final int from_free_draw = 2131230963;
    public static final int from_gallery_image = 2131230964;
    public static final int from_gallery_video = 2131230965;
    public static final int from_scribble_pad = 2131230966;
    public static final int fullscreen = 2131230967;
    public static final int group = 2131230968;
    public static final int hand_pen = 2131231006;
    public static final int highlight = 2131231007;
    public static final int horizontal_page_scrolling = 2131231009;
    /**
     * The hyperlink fields take seven consecutive values, 2131231011 to 2131231017, after
     * image-related fields resume at 2131231018. Their numbers are independent of delete_hyperlink
     * (2131230840) and open_hyperlink (2131231288), which fall elsewhere because of where their
     * names sort.
     */
    public static final int hyperlink = 2131231011;
    public static final int hyperlink_address = 2131231012;
    public static final int hyperlink_delete_message = 2131231013;
    public static final int hyperlink_display_text = 2131231014;
    public static final int hyperlink_email_prefix = 2131231015;
    public static final int hyperlink_go_message = 2131231016;
    public static final int hyperlink_web_prefix = 2131231017;
    public static final int image = 2131231018;
    public static final int image_quality = 2131231019;
    public static final int image_style = 2131231020;
    public static final int indent_decrease = 2131231021;
    public static final int indent_increase = 2131231022;
    public static final int inducement_to_purchase_drive = 2131231023;
    public static final int inducement_to_purchase_hwp = 2131231024;
    public static final int inducement_to_purchase_print = 2131231025;
    public static final int inducement_to_purchase_tfm = 2131231026;
    public static final int input_method = 2131231027;
    /**
     * insert through insert_textbox hold thirteen consecutive numbers, 2131231028 to 2131231040,
     * in line order. For example, insert_table_row_below is seven lines after insert_table_column
     * and is 2131231039 = 2131231032 + 7. The identifier is the only supported way to get each
     * number.
     */
    public static final int insert = 2131231028;
    public static final int insert_paragraph_break = 2131231029;
    public static final int insert_shape = 2131231030;
    public static final int insert_symbol = 2131231031;
    public static final int insert_table = 2131231032;
    public static final int insert_table_column = 2131231033;
    public static final int insert_table_column_left = 2131231034;
    public static final int insert_table_column_right = 2131231035;
    public static final int insert_table_ok = 2131231036;
    public static final int insert_table_row = 2131231037;
    public static final int insert_table_row_above = 2131231038;
    public static final int insert_table_row_below = 2131231039;
    public static final int insert_textbox = 2131231040;
    public static final int internal_storage = 2131231041;
    public static final int italic = 2131231042;
    public static final int keyboard = 2131231043;
    /**
     * label_cancel through label_yes cover the 29 consecutive values 2131231044 to 2131231072.
     * label_ok here is 2131231054, a different int from ok (2131231281) and from show_label_ok
     * (2131231380). Code that accepts any of these must compare against each field separately.
     */
    public static final int label_cancel = 2131231044;
    public static final int label_copyright = 2131231045;
    public static final int label_delete = 2131231046;
    public static final int label_done = 2131231047;
    public static final int label_exit = 2131231048;
    public static final int label_fill_color = 2131231049;
    public static final int label_format = 2131231050;
    public static final int label_line_color = 2131231051;
    public static final int label_line_width = 2131231052;
    public static final int label_no = 2131231053;
    public static final int label_ok = 2131231054;
    public static final int label_print_range = 2131231055;
    public static final int label_print_range_all = 2131231056;
    public static final int label_print_range_current = 2131231057;
    public static final int label_print_range_from = 2131231058;
    public static final int label_print_range_to = 2131231059;
    public static final int label_product = 2131231060;
    public static final int label_scribble_pad = 2131231061;
    public static final int label_shape_height = 2131231062;
    public static final int label_shape_horizontal = 2131231063;
    public static final int label_shape_vertical = 2131231064;
    public static final int label_shape_width = 2131231065;
    public static final int label_show_object_location_size_angle = 2131231066;
    public static final int label_switch_edit_mode = 2131231067;
    public static final int label_switch_edit_mode_exit = 2131231068;
    public static final int label_switch_to_draw_mode = 2131231069;
    public static final int label_switch_to_pan_mode = 2131231070;
    public static final int label_switch_view_mode = 2131231071;
    public static final int label_yes = 2131231072;
    public static final int later = 2131231073;
    public static final int limited_mode = 2131231074;
    public static final int line_color = 2131231075;
    public static final int line_dash = 2131231076;
    public static final int line_end = 2131231077;
    public static final int line_width = 2131231078;
    public static final int link_about = 2131231079;
    public static final int link_ack = 2131231080;
    public static final int link_help = 2131231081;
    public static final int link_privacy = 2131231082;
    public static final int link_separator = 2131231083;
    /**
     * link_support is 2131231085, two above link_separator at 2131231083. The intervening
     * 2131231084 is not given to any field in this run, which shows again that adjacent
     * declarations need not hold adjacent numbers.
     */
    public static final int link_support = 2131231085;
    public static final int link_terms = 2131231086;
    public static final int market_amazon = 2131231093;
    public static final int market_android = 2131231094;
    public static final int market_pub = 2131231789;
    /**
     * Blank like find_whole_word_only, so it holds no value until the static block assigns
     * 2131231095. That number falls between 2131231094 on the line above and merge_cells at
     * 2131231096.
     */
    public static final int match_case;
    public static final int merge_cells = 2131231096;
    public static final int more = 2131231097;
    public static final int msg_activity_not_found = 2131231101;
    public static final int msg_alert_maximum_apps = 2131231103;
    public static final int msg_application_error = 2131231105;
    public static final int msg_ask_template_delete_all_file = 2131231106;
    public static final int msg_ask_template_delete_file = 2131231107;
    public static final int msg_ask_to_memo_save = 2131231108;
    public static final int msg_ask_to_memo_save_before_send = 2131231109;
    public static final int msg_ask_to_save = 2131231110;
    public static final int msg_ask_to_sesame_save = 2131231111;
    public static final int msg_auto_saved = 2131231112;
    public static final int msg_cache_delete_fail = 2131231113;
    public static final int msg_calculating = 2131231114;
    public static final int msg_canceled_to_open = 2131231115;
    public static final int msg_cannot_cancel_save = 2131231116;
    public static final int msg_cannot_insert_over_size = 2131231118;
    public static final int msg_cannot_open_encrypted_document = 2131231120;
    public static final int msg_checking_license = 2131231122;
    public static final int msg_connection_refused = 2131231123;
    /**
     * Assigned 2131231125 in the static block. Its declared neighbours are 2131231123 and
     * 2131231129, so this part of the msg_ range has gaps on both sides of it.
     */
    public static final int msg_copy_completed;
    public static final int msg_copy_to_clipboard = 2131231129;
    public static final int msg_create_backup_copy = 2131231130;
    public static final int msg_delete_completed = 2131231132;
    public static final int msg_delete_failed = 2131231135;
    public static final int msg_dictionary_invalid_response = 2131231137;
    public static final int msg_dictionary_no_results = 2131231138;
    public static final int msg_dictionary_too_many_selection = 2131231139;
    /**
     * Holds 2131231147 once the static block runs. It is separate from encrypted_document
     * (2131230871) and msg_cannot_open_encrypted_document (2131231120), so a message check keyed
     * on one of the three does not cover the others.
     */
    public static final int msg_encryped_file;
    public static final int msg_end_picutre_crop_mode = 2131231148;
    public static final int msg_enter_password = 2131231151;
    public static final int msg_error_open_file = 2131231152;
    public static final int msg_existing_specific_file = 2131231155;
    public static final int msg_exit = 2131231156;
    public static final int msg_failed = 2131231157;
    public static final int msg_failed_to_initialize = 2131231158;
    /**
     * Filled in with 2131231159 by the static block, completing the run 2131231158, 2131231159,
     * 2131231160 with the lines above and below it.
     */
    public static final int msg_failed_to_open;
    public static final int msg_failed_to_save = 2131231160;
    public static final int msg_fibercorp_availalbe_device_check = 2131231773;
    public static final int msg_file_not_found;
    public static final int msg_free_draw_end = 2131231163;
    public static final int msg_free_draw_start = 2131231164;
    public static final int msg_height = 2131231165;
    public static final int msg_idletime_dialog_autosave_disable = 2131231166;
    /**
     * msg_idletime_dialog_autosave_minute is 2131231790 and the _minutes field on the next line is
     * 2131231167. The singular and plural forms are unrelated numbers, so code choosing between
     * them must select the field explicitly, not add an offset.
     */
    public static final int msg_idletime_dialog_autosave_minute = 2131231790;
    public static final int msg_idletime_dialog_autosave_minutes = 2131231167;
    public static final int msg_idletime_dialog_autosave_title = 2131231168;
    public static final int msg_incorrect_split_cells = 2131231169;
    public static final int msg_insert_sdcard = 2131231170;
    public static final int msg_invalid_format;
    public static final int msg_invalid_objects = 2131231173;
    public static final int msg_invalid_version;
    public static final int msg_left_to_right = 2131231175;
    public static final int msg_listfiles_failed = 2131231176;
    public static final int msg_load_listfiles = 2131231177;
    public static final int msg_loading = 2131231178;
    public static final int msg_loading_asis;
    public static final int msg_lost_password = 2131231185;
    public static final int msg_matches = 2131231186;
    public static final int msg_multi_shape_select_information = 2131231191;
    public static final int msg_branonia_availalbe_device_check = 2131231774;
    public static final int msg_branonia_purchasing_guidance = 2131231192;
    public static final int msg_no_files = 2131231199;
    public static final int msg_no_matches = 2131231200;
    public static final int msg_no_network_connection = 2131231201;
    public static final int msg_no_sdcard = 2131231202;
    public static final int msg_not_able_send = 2131231203;
    public static final int msg_not_enough_memory = 2131231204;
    public static final int msg_not_enough_sdcard_space;
    public static final int msg_not_installed_samsungApps = 2131231206;
    public static final int msg_print_fail = 2131231208;
    public static final int msg_printing = 2131231209;
    public static final int msg_processing;
    public static final int msg_right_to_left = 2131231218;
    public static final int msg_same_directory = 2131231219;
    public static final int msg_same_document_open = 2131231220;
    public static final int msg_save_successfully = 2131231221;
    public static final int msg_save_to = 2131231222;
    public static final int msg_saved_to = 2131231223;
    public static final int msg_saving = 2131231224;
    public static final int msg_saving_general = 2131231225;
    public static final int msg_search_text;
    public static final int msg_searched_end_of_the_document = 2131231231;
    public static final int msg_secured_document_not_supported = 2131231232;
    public static final int msg_show_slideshow = 2131231236;
    public static final int msg_slideshow_exit = 2131231237;
    public static final int msg_start_picutre_crop_mode = 2131231238;
    public static final int msg_stop_slideshow = 2131231239;
    public static final int msg_unlicensed = 2131231241;
    public static final int msg_uploader_cancelled = 2131231242;
    public static final int msg_uploader_connection_fail = 2131231243;
    public static final int msg_uploader_failed = 2131231244;
    public static final int msg_uploader_finish = 2131231245;
    public static final int msg_uploader_prepared = 2131231246;
    public static final int msg_uploader_size_exceeded = 2131231247;
    public static final int msg_uploader_title = 2131231248;
    public static final int msg_uploader_uploading = 2131231249;
    public static final int msg_warn_first_page = 2131231250;
    public static final int msg_warn_last_page = 2131231251;
    public static final int msg_width = 2131231252;
    public static final int multi_selection_context_text = 2131231253;
    public static final int branonia_availalbe_device_check = 2131231781;
    public static final int branonia_link = 2131231782;
    public static final int network_connect_WLAN = 2131231254;
    public static final int network_connect_mobile_network = 2131231255;
    public static final int network_connect_mobile_network_or_WLAN = 2131231256;
    public static final int network_connect_mobile_network_or_WLAN_and_access_info = 2131231257;
    public static final int network_connect_not_WLAN_use_mobile_network = 2131231258;
    public static final int network_connect_not_turned_on_WLAN = 2131231259;
    public static final int network_connect_not_use_WLAN = 2131231260;
    public static final int network_connect_use_WLAN = 2131231261;
    public static final int new_comment = 2131231263;
    public static final int new_file_hint = 2131231265;
    /**
     * next (2131231271, from the static block) and previous (2131231320) are separate from
     * finderview_next (2131230937) and finderview_previous (2131230939).
     */
    public static final int next;
    public static final int no = 2131231272;
    public static final int no_border = 2131231273;
    public static final int no_selected = 2131231274;
    public static final int none = 2131231275;
    public static final int normalscreen = 2131231276;
    /**
     * This is a primitive int holding 2131231837. A Java int can never be null, so the field
     * cannot be compared with null; code has to compare numbers.
     */
    public static final int null_text = 2131231837;
    public static final int number_of_columns = 2131231277;
    public static final int number_of_rows = 2131231278;
    public static final int object = 2131231279;
    public static final int object_properties = 2131231280;
    public static final int ok = 2131231281;
    public static final int oom_error_close_label = 2131231283;
    public static final int oom_error_continue_label = 2131231284;
    public static final int oom_error_msg = 2131231285;
    public static final int open_hyperlink = 2131231288;
    public static final int original_file = 2131231289;
    public static final int others = 2131231290;
    public static final int password = 2131231292;
    public static final int password_Incorrect;
    public static final int paste = 2131231294;
    public static final int paste_format = 2131231295;
    public static final int pdf = 2131231296;
    public static final int pen = 2131231297;
    public static final int permission_btn_allow = 2131231298;
    public static final int permission_btn_go_to_settings = 2131231299;
    public static final int permission_eula_agree_description_editor_marshmallow = 2131231791;
    public static final int permission_eula_agree_description_viewer_marshmallow = 2131231792;
    public static final int permission_eula_contacts = 2131231793;
    public static final int permission_eula_contacts_description = 2131231794;
    public static final int permission_eula_optional = 2131231795;
    public static final int permission_eula_required = 2131231796;
    public static final int permission_eula_storage = 2131231797;
    public static final int permission_eula_storage_description = 2131231798;
    public static final int permission_eula_title = 2131231799;
    public static final int permission_lost_data = 2131231300;
    public static final int permission_message = 2131231301;
    public static final int permission_prefix_do_not_show_agained = 2131231302;
    public static final int permission_title = 2131231303;
    public static final int pref_desc_detect_shapes = 2131231307;
    public static final int pref_desc_idletime_autosave = 2131231308;
    public static final int pref_desc_sesame_save = 2131231309;
    public static final int pref_label_detect_shapes = 2131231311;
    public static final int pref_label_idletime_autosave = 2131231312;
    public static final int pref_label_sesame_save = 2131231313;
    public static final int pref_license_title = 2131231314;
    public static final int pref_opensourcelicense_title = 2131231315;
    public static final int preferences = 2131231317;
    /**
     * Blank, and assigned 2131231318 in the static block. print (2131231321) and show_label_print
     * (2131231381) are different numbers, so each must be referenced on its own.
     */
    public static final int prepare_print;
    public static final int previous;
    public static final int print = 2131231321;
    public static final int properties = 2131231322;
    public static final int redo = 2131231324;
    public static final int refresh = 2131231325;
    public static final int replace = 2131231330;
    public static final int resize = 2131231331;
    public static final int restart_comment_search = 2131231332;
    public static final int retry = 2131231333;
    public static final int save = 2131231334;
    public static final int save_as = 2131231335;
    public static final int save_as_onedrive = 2131231783;
    public static final int save_as_pdf = 2131231336;
    public static final int save_to = 2131231337;
    public static final int save_to_local_folder = 2131231338;
    public static final int save_to_seltatec_online = 2131231339;
    public static final int saveas_msg_existing_file = 2131231340;
    public static final int search = 2131231348;
    public static final int search_settings_description = 2131231800;
    public static final int select = 2131231350;
    public static final int select_all = 2131231352;
    public static final int select_cell = 2131231353;
    public static final int select_line = 2131231354;
    public static final int select_paragraph = 2131231355;
    public static final int select_symbolfont = 2131231356;
    public static final int select_table = 2131231357;
    public static final int select_word = 2131231358;
    public static final int selection = 2131231359;
    public static final int send = 2131231360;
    public static final int sendwithoutsave = 2131231361;
    public static final int sendwithsave = 2131231362;
    public static final int shape_style = 2131231363;
    public static final int share = 2131231364;
    public static final int show_all_comments = 2131231367;
    /**
     * Among the show_desc_ fields, all_comments, hidden_slides and ink_annotations are blank,
     * while center_edge_guides and snap_to are initialized inline. After the static block the five
     * hold 2131231368 to 2131231372 in line order. The show_label_show_ fields below follow the
     * same split with 2131231387 to 2131231390.
     */
    public static final int show_desc_show_all_comments;
    public static final int show_desc_show_center_edge_guides = 2131231369;
    public static final int show_desc_show_hidden_slides;
    public static final int show_desc_show_ink_annotations;
    public static final int show_desc_snap_to = 2131231372;
    /**
     * show_filetype_ppt (2131231373) and show_filetype_pptx (2131231374) are adjacent, but
     * show_filetype_show on the next line is 2131231801. A range test from the ppt value to the
     * pptx value would therefore miss it.
     */
    public static final int show_filetype_ppt = 2131231373;
    public static final int show_filetype_pptx = 2131231374;
    public static final int show_filetype_show = 2131231801;
    public static final int show_label_cancel = 2131231375;
    public static final int show_label_category_guides = 2131231376;
    public static final int show_label_category_others = 2131231377;
    public static final int show_label_category_view;
    public static final int show_label_note = 2131231379;
    public static final int show_label_ok = 2131231380;
    public static final int show_label_print = 2131231381;
    public static final int show_label_print_range = 2131231382;
    public static final int show_label_print_range_all = 2131231383;
    public static final int show_label_print_range_current = 2131231384;
    public static final int show_label_print_range_from = 2131231385;
    public static final int show_label_print_range_to = 2131231386;
    public static final int show_label_show_all_comments;
    public static final int show_label_show_center_edge_guides = 2131231388;
    public static final int show_label_show_hidden_slides;
    public static final int show_label_show_ink_annotations;
    public static final int show_label_slide = 2131231391;
    public static final int show_label_slide_note;
    public static final int show_label_slides = 2131231393;
    public static final int show_label_slideshow = 2131231394;
    public static final int show_label_snap_to = 2131231396;
    public static final int show_msg_last_slideshow;
    public static final int show_msg_loading = 2131231400;
    public static final int show_msg_motion_end_slideshow = 2131231401;
    public static final int show_msg_motion_next_page = 2131231402;
    public static final int show_msg_motion_previous_page = 2131231403;
    public static final int show_msg_motion_start_slideshow = 2131231404;
    public static final int show_msg_no_matched_text;
    public static final int show_msg_no_note = 2131231406;
    public static final int show_msg_no_slide = 2131231407;
    public static final int show_msg_out_of_memory = 2131231408;
    public static final int show_msg_print_fail;
    public static final int show_msg_printing = 2131231410;
    public static final int show_msg_secondary_display_disconnected = 2131231411;
    public static final int show_msg_unsurpported_video;
    public static final int show_msg_zoom = 2131231413;
    public static final int show_or_hide_all_comments = 2131231414;
    /**
     * The show_pref_ fields span 2131231838 to 2131231855 in line order, eighteen values in all.
     * show_pref_create_backup_copy (2131231844), show_pref_show_detect_shapes (2131231850) and
     * show_pref_transition_type (2131231855) get theirs only in the static block. Until that block
     * runs, this run has gaps at those three numbers.
     */
    public static final int show_pref_auto_orientation = 2131231838;
    public static final int show_pref_autosave_interval = 2131231839;
    public static final int show_pref_category_guides = 2131231840;
    public static final int show_pref_category_others = 2131231841;
    public static final int show_pref_category_root = 2131231842;
    public static final int show_pref_category_view = 2131231843;
    public static final int show_pref_create_backup_copy;
    public static final int show_pref_edit_text_zoom = 2131231845;
    public static final int show_pref_flowview_on_portrait = 2131231846;
    public static final int show_pref_sesame_save = 2131231847;
    public static final int show_pref_show_all_comments = 2131231848;
    public static final int show_pref_show_center_edge_guides = 2131231849;
    public static final int show_pref_show_detect_shapes;
    public static final int show_pref_show_hidden_slides = 2131231851;
    public static final int show_pref_show_ink_annotations = 2131231852;
    public static final int show_pref_show_object_location_size_angle = 2131231853;
    public static final int show_pref_snap_to = 2131231854;
    public static final int show_pref_transition_type;
    /**
     * show_screen_share through show_screen_share_try_to_connect_server take 26 consecutive
     * values, 2131231415 to 2131231440. These are plain constants with no run-time dependence on
     * this class.
     */
    public static final int show_screen_share = 2131231415;
    public static final int show_screen_share_channel_picker_title = 2131231416;
    public static final int show_screen_share_client = 2131231417;
    public static final int show_screen_share_client_login_fail = 2131231418;
    public static final int show_screen_share_client_net_fail = 2131231419;
    public static final int show_screen_share_client_passwd_title = 2131231420;
    public static final int show_screen_share_disconnect_server = 2131231421;
    public static final int show_screen_share_loading = 2131231422;
    public static final int show_screen_share_net_error_client_content = 2131231423;
    public static final int show_screen_share_net_error_content = 2131231424;
    public static final int show_screen_share_net_error_ok = 2131231425;
    public static final int show_screen_share_net_error_title = 2131231426;
    public static final int show_screen_share_server = 2131231427;
    public static final int show_screen_share_server_conncted_wifi = 2131231428;
    public static final int show_screen_share_server_passwd_caution = 2131231429;
    public static final int show_screen_share_server_passwd_check = 2131231430;
    public static final int show_screen_share_server_passwd_content = 2131231431;
    public static final int show_screen_share_server_passwd_hint = 2131231432;
    public static final int show_screen_share_server_passwd_title = 2131231433;
    public static final int show_screen_share_server_permission_content = 2131231434;
    public static final int show_screen_share_server_permission_title = 2131231435;
    public static final int show_screen_share_server_room_item_content = 2131231436;
    public static final int show_screen_share_server_room_item_content_hint = 2131231437;
    public static final int show_screen_share_server_room_item_title = 2131231438;
    public static final int show_screen_share_server_room_title = 2131231439;
    public static final int show_screen_share_try_to_connect_server = 2131231440;
    public static final int show_slideshow_dialog_frombeginning = 2131231441;
    public static final int show_slideshow_dialog_fromcurrent = 2131231442;
    public static final int show_slideshow_dialog_presenter_view = 2131231443;
    public static final int show_slideshow_dialog_title = 2131231444;
    /**
     * Blank; the static block assigns 2131231445, between show_slideshow_dialog_title at
     * 2131231444 and show_slideshow_laser_option at 2131231446.
     */
    public static final int show_slideshow_laser_exit;
    public static final int show_slideshow_laser_option = 2131231446;
    public static final int show_talkback_highlighter = 2131231447;
    public static final int show_talkback_note_fold = 2131231448;
    public static final int show_talkback_note_unfold = 2131231449;
    public static final int show_talkback_pen_pen = 2131231450;
    public static final int show_talkback_pen_type = 2131231451;
    public static final int show_talkback_sign_pen = 2131231452;
    public static final int show_talkback_slide_fold = 2131231453;
    /**
     * The nine blank show_talkback_slide_show_ fields receive 2131231454 to 2131231462 in the
     * static block. That fits exactly between show_talkback_slide_fold (2131231453) and
     * show_talkback_slide_unfold (2131231463), so after initialization the talkback run is
     * consecutive.
     */
    public static final int show_talkback_slide_show_exit;
    public static final int show_talkback_slide_show_laser;
    public static final int show_talkback_slide_show_laser_color;
    public static final int show_talkback_slide_show_pen;
    public static final int show_talkback_slide_show_pen_erase_all;
    public static final int show_talkback_slide_show_pen_exit;
    public static final int show_talkback_slide_show_presenter;
    public static final int show_talkback_slide_show_toolbar_close;
    public static final int show_talkback_slide_show_toolbar_open;
    public static final int show_talkback_slide_unfold = 2131231463;
    public static final int show_title_about = 2131231464;
    /**
     * Blank, assigned 2131231465 in the static block, between show_title_about (2131231464) and
     * show_title_preferences (2131231466).
     */
    public static final int show_title_app;
    public static final int show_title_preferences = 2131231466;
    public static final int show_video_option = 2131231467;
    public static final int show_video_option_automatically = 2131231468;
    public static final int show_video_option_tapped = 2131231469;
    public static final int show_virtualtext_note_none = 2131231470;
    public static final int sign_pen = 2131231471;
    public static final int size = 2131231472;
    public static final int small_caps = 2131231473;
    public static final int sort = 2131231474;
    public static final int sp_dock = 2131231480;
    public static final int sp_move_button = 2131231481;
    public static final int sp_undock = 2131231482;
    public static final int split_cells = 2131231483;
    public static final int spopup_menu_arrange = 2131231484;
    public static final int spopup_menu_chart = 2131231485;
    public static final int spopup_menu_shape = 2131231486;
    public static final int spopup_menu_table = 2131231487;
    public static final int start_multi_selection = 2131231489;
    public static final int strike = 2131231491;
    public static final int subscript = 2131231492;
    public static final int superscript = 2131231493;
    public static final int table_properties = 2131231494;
    public static final int table_style = 2131231495;
    public static final int table_style_options = 2131231496;
    public static final int text = 2131231508;
    public static final int text_encoding = 2131231509;
    public static final int texttospeech = 2131231510;
    /**
     * tfcalc through tfwrite are 2131231802 to 2131231807. tfshow, the fifth, is blank and gets
     * 2131231806 last in the static block, so only after initialization are the six numbers
     * consecutive.
     */
    public static final int tfcalc = 2131231802;
    public static final int tfhwp = 2131231803;
    public static final int tfmanager = 2131231804;
    public static final int tfpdf = 2131231805;
    public static final int tfshow;
    public static final int tfwrite = 2131231807;
    public static final int title_application_error = 2131231675;
    public static final int title_no_network_connection = 2131231676;
    public static final int title_purchase = 2131231677;
    public static final int title_unlicensed = 2131231678;
    public static final int tts_install_message = 2131231680;
    public static final int tts_install_title = 2131231681;
    public static final int tts_title = 2131231682;
    public static final int txt_about = 2131231683;
    public static final int txt_ack = 2131231684;
    public static final int txt_contact_us = 2131231685;
    public static final int txt_file_format = 2131231686;
    public static final int txt_file_size = 2131231687;
    public static final int txt_help = 2131231688;
    public static final int txt_last_modify_date = 2131231689;
    public static final int txt_none_select_item = 2131231690;
    public static final int txt_privacy = 2131231691;
    public static final int txt_support = 2131231692;
    public static final int txt_terms = 2131231693;
    public static final int type = 2131231694;
    public static final int underline = 2131231695;
    public static final int undetect_shapes = 2131231696;
    public static final int undo = 2131231697;
    public static final int ungroup = 2131231698;
    public static final int unpacked_dialog_install_state_text = 2131231699;
    public static final int up_directory = 2131231700;
    public static final int up_directory_des = 2131231701;
    public static final int update = 2131231702;
    /**
     * The url_ fields mostly sit at 2131231858 to 2131231867, with each _ko field one above its
     * partner, for example url_about 2131231858 and url_about_ko 2131231859. url_help and
     * url_help_ko below are blank and get 2131231809 and 2131231810, well outside that range.
     */
    public static final int url_about = 2131231858;
    public static final int url_about_ko = 2131231859;
    public static final int url_ack = 2131231860;
    public static final int url_ack_ko = 2131231861;
    public static final int url_help;
    public static final int url_help_ko;
    public static final int url_privacy = 2131231862;
    public static final int url_privacy_ko = 2131231863;
    public static final int url_support = 2131231864;
    public static final int url_support_ko = 2131231865;
    public static final int url_terms = 2131231866;
    /**
     * At 2131231867 this field is only 2147483647 - 2131231867 = 16251780 below Integer.MAX_VALUE.
     * Adding an offset of that size or more to such a number in int arithmetic silently wraps to a
     * negative value.
     */
    public static final int url_terms_ko = 2131231867;
    public static final int vertical_page_scrolling = 2131231706;
    public static final int view = 2131231707;
    public static final int yes = 2131231759;
    /**
     * Blank; it is the first field the static block assigns, with 2131231760, between yes
     * (2131231759) and zoom_in (2131231761).
     */
    public static final int zoom;
    public static final int zoom_in = 2131231761;
    public static final int zoom_out = 2131231762;

    /**
     * Runs once, when the class is initialized, in textual order. Each blank final above must be
     * assigned here exactly once, or the class does not compile. The assignments are not in
     * declaration order, but each sets a literal and reads no other field, so the order does not
     * change any result. Reading any field assigned here from another class triggers this block
     * first.
     */
    static
    {
        // zoom comes first here even though it is declared last of the blank fields; no assignment
        // in this block depends on another.
        zoom = 2131231760;
        find_whole_word_only = 2131230933;
        match_case = 2131231095;
        next = 2131231271;
        previous = 2131231320;
        freedraw_eraser = 2131230952;
        freedraw_pen_style = 2131230958;
        show_title_app = 2131231465;
        show_pref_show_detect_shapes = 2131231850;
        show_msg_print_fail = 2131231409;
        prepare_print = 2131231318;
        show_msg_unsurpported_video = 2131231412;
        msg_copy_completed = 2131231125;
        show_msg_no_matched_text = 2131231405;
        show_msg_last_slideshow = 2131231399;
        msg_processing = 2131231210;
        show_desc_show_all_comments = 2131231368;
        show_label_show_all_comments = 2131231387;
        show_label_slide_note = 2131231392;
        show_desc_show_ink_annotations = 2131231371;
        show_label_show_ink_annotations = 2131231390;
        show_desc_show_hidden_slides = 2131231370;
        show_label_show_hidden_slides = 2131231389;
        show_label_category_view = 2131231378;
        show_talkback_slide_show_exit = 2131231454;
        show_talkback_slide_show_laser = 2131231455;
        show_talkback_slide_show_laser_color = 2131231456;
        show_talkback_slide_show_pen = 2131231457;
        show_talkback_slide_show_pen_erase_all = 2131231458;
        show_talkback_slide_show_pen_exit = 2131231459;
        show_talkback_slide_show_presenter = 2131231460;
        show_talkback_slide_show_toolbar_close = 2131231461;
        show_talkback_slide_show_toolbar_open = 2131231462;
        // These eight assignments fill the blank msg_ fields and password_Incorrect. Their numbers
        // are scattered between 2131231147 and 2131231293 rather than forming one run.
        msg_encryped_file = 2131231147;
        password_Incorrect = 2131231293;
        msg_failed_to_open = 2131231159;
        msg_invalid_format = 2131231172;
        msg_invalid_version = 2131231174;
        msg_loading_asis = 2131231179;
        msg_file_not_found = 2131231161;
        msg_search_text = 2131231230;
        show_slideshow_laser_exit = 2131231445;
        // url_help_ko (2131231810) is assigned before url_help (2131231809). The reverse order
        // would give the same result, since each statement stores a literal.
        url_help_ko = 2131231810;
        url_help = 2131231809;
        show_pref_transition_type = 2131231855;
        show_pref_create_backup_copy = 2131231844;
        msg_not_enough_sdcard_space = 2131231205;
        // The last assignment. Once it completes, initialization of the class is finished, and
        // every blank field holds its number for the rest of the run.
        tfshow = 2131231806;
    }
}
