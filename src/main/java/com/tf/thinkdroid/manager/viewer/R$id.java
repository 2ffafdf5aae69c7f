/*
 * Gives each id resource of the app an int constant, for lookups such as findViewById or for
 * matching a selected menu item. Every field is a public static final int set from a literal, so
 * Java treats it as a constant variable. It can serve as a switch case label, and its value is
 * copied into each class that reads it at compile time. The numbers must match the resource table
 * packaged with the app, or a lookup finds the wrong view or none.
 */
package com.tf.thinkdroid.manager.viewer;

/**
 * Carries only static constants and declares no constructor, so Java supplies a public no-argument
 * one; no instance holds any state.
 */
public final class R$id
{
	/**
	 * 2131623936 is 0x7F0E0000. In the Android resource id layout the top byte 0x7F marks the
	 * app's own package, the next byte 0x0E the id type, and the low 16 bits the entry index, here
	 * 0. Every value in this class lies between 2131623936 and 2131624531, so all share the 0x7F0E
	 * prefix and stay below the int limit of 2147483647.
	 */
	public static final int about_link = 2131623936;
	public static final int about_link_about = 2131623937;
	public static final int about_link_acknowledgement = 2131623938;
	public static final int about_link_help = 2131623939;
	public static final int about_link_privacy = 2131623940;
	public static final int about_link_support = 2131623941;
	/**
	 * Ends the run that about_link starts: the seven about_link names hold 2131623936 through
	 * 2131623942, one apart in declaration order.
	 */
	public static final int about_link_terms = 2131623942;
	/**
	 * Values need not follow declaration order: decline is declared later but is 2131624280, one
	 * below accept at 2131624281, so ids are compared for equality and not by any range of names.
	 */
	public static final int accept = 2131624281;
	public static final int actionmenu_item_icon = 2131624221;
	public static final int actionmenu_item_text = 2131624222;
	public static final int activate_desc = 2131624223;
	/**
	 * activate_later is 2131624225 and activate_now is 2131624224, with activate_desc at
	 * 2131624223 just below both.
	 */
	public static final int activate_later = 2131624225;
	public static final int activate_now = 2131624224;
	public static final int add_account = 2131624427;
	public static final int app_icon = 2131624354;
	/**
	 * btn_choose_frame 2131624238 and btn_choose 2131624239 sit between choose_file_filepath
	 * 2131624237 and choose_file_browse 2131624240, so ids with different name prefixes
	 * interleave.
	 */
	public static final int btn_choose = 2131624239;
	public static final int btn_choose_frame = 2131624238;
	/**
	 * The four left buttons are 2131624262 to 2131624265, directly after id_msg_dialog_4buttons at
	 * 2131624261; left_1 is that id plus one.
	 */
	public static final int btn_dialog_4_buttons_left_1 = 2131624262;
	public static final int btn_dialog_4_buttons_left_2 = 2131624263;
	public static final int btn_dialog_4_buttons_left_3 = 2131624264;
	public static final int btn_dialog_4_buttons_left_4 = 2131624265;
	/**
	 * 2131624364 closes a run of six permission_eula ids that starts at ll_permission_eula_storage
	 * 2131624359, though the members are declared in several places in this class.
	 */
	public static final int btn_permission_eula_confirm = 2131624364;
	/**
	 * btn_save_as_cancel 2131624409 and btn_save_as_ok 2131624410 follow btn_save_to 2131624408
	 * and file_save_to_label 2131624407; file_name_label 2131624411 comes next.
	 */
	public static final int btn_save_as_cancel = 2131624409;
	public static final int btn_save_as_ok = 2131624410;
	public static final int btn_save_to = 2131624408;
	public static final int button = 2131624357;
	/**
	 * Shares its name with R$layout.checkbox, but this id is 2131624236 and the layout is
	 * 2130903055; both are int, so Java accepts either where the other is meant.
	 */
	public static final int checkbox = 2131624236;
	public static final int choose_file_browse = 2131624240;
	public static final int choose_file_filepath = 2131624237;
	public static final int choose_file_filepath_text = 2131624241;
	/**
	 * choose_folder_btn 2131624244 sits between choose_folder_desc_divider 2131624243 and
	 * choose_folder_divider 2131624245; the six choose_folder ids span 2131624242 to 2131624247.
	 */
	public static final int choose_folder_btn = 2131624244;
	public static final int choose_folder_desc = 2131624242;
	public static final int choose_folder_desc_divider = 2131624243;
	public static final int choose_folder_divider = 2131624245;
	public static final int choose_folder_list = 2131624246;
	public static final int choose_folder_list_empty = 2131624247;
	/**
	 * Opens a stretch from 2131623959 to 2131624064 whose values rise in the same order as the
	 * names, as common_dummy_view 2131623960 and contextmenu_bar 2131623961 show.
	 */
	public static final int common_action_preview_attach = 2131623959;
	public static final int common_dummy_view = 2131623960;
	public static final int content = 2131624426;
	public static final int content_filelist_empty = 2131624256;
	public static final int content_filelist_list = 2131624255;
	public static final int contextmenu_bar = 2131623961;
	public static final int decline = 2131624280;
	public static final int default_filelist_item_desc = 2131624260;
	public static final int default_filelist_item_icon = 2131624258;
	public static final int default_filelist_item_name = 2131624259;
	public static final int email_chooser_choose = 2131624268;
	public static final int email_chooser_item_check = 2131624270;
	public static final int email_chooser_item_email = 2131624271;
	public static final int email_chooser_item_name = 2131624272;
	public static final int email_chooser_item_photo = 2131624269;
	public static final int empty_image = 2131624250;
	public static final int empty_label = 2131624251;
	public static final int empty_message = 2131624249;
	public static final int empty_progress = 2131624248;
	public static final int empty_progress_message = 2131624338;
	public static final int enter_text = 2131624274;
	public static final int enter_text_layout = 2131624273;
	public static final int err_ok_button = 2131624277;
	public static final int err_oom_kill_button = 2131624348;
	public static final int err_oom_ok_button = 2131624347;
	public static final int eula_content = 2131624279;
	public static final int eula_main_content = 2131624278;
	public static final int eula_scrollView = 2131624358;
	public static final int extensions_radio_group = 2131624413;
	public static final int field_input = 2131624267;
	public static final int file_action_menubar = 2131623962;
	public static final int file_extension = 2131624275;
	/**
	 * file_filter_group 2131624282 comes just before the six filter choices. They run from
	 * file_filter_all 2131624283 through write, calc, show and pdf to file_filter_hwp 2131624288,
	 * in that order rather than by name.
	 */
	public static final int file_filter_all = 2131624283;
	public static final int file_filter_calc = 2131624285;
	public static final int file_filter_group = 2131624282;
	public static final int file_filter_hwp = 2131624288;
	/**
	 * Each file_filter_info name is followed by its _count id one higher, for example calc at
	 * 2131624291 and calc_count at 2131624292. The hwp pair, 2131624298 and 2131624299, comes
	 * after file_filter_info_hwp_divider 2131624297.
	 */
	public static final int file_filter_info_calc = 2131624291;
	public static final int file_filter_info_calc_count = 2131624292;
	public static final int file_filter_info_hwp = 2131624298;
	public static final int file_filter_info_hwp_count = 2131624299;
	public static final int file_filter_info_hwp_divider = 2131624297;
	public static final int file_filter_info_pdf = 2131624295;
	public static final int file_filter_info_pdf_count = 2131624296;
	public static final int file_filter_info_show = 2131624293;
	public static final int file_filter_info_show_count = 2131624294;
	public static final int file_filter_info_write = 2131624289;
	public static final int file_filter_info_write_count = 2131624290;
	public static final int file_filter_menubar_view = 2131623963;
	public static final int file_filter_pdf = 2131624287;
	public static final int file_filter_show = 2131624286;
	public static final int file_filter_write = 2131624284;
	/**
	 * The 28 file_menu ids run without a break from file_menu_allcheck 2131623964 to
	 * file_menu_viewmode_thumbnail 2131623991, one per name in declaration order.
	 */
	public static final int file_menu_allcheck = 2131623964;
	public static final int file_menu_check = 2131623965;
	public static final int file_menu_choose_online = 2131623966;
	public static final int file_menu_copy = 2131623967;
	public static final int file_menu_copy_to_clipboard = 2131623968;
	public static final int file_menu_delete = 2131623969;
	public static final int file_menu_delete_all = 2131623970;
	public static final int file_menu_deselect_all = 2131623971;
	public static final int file_menu_download = 2131623972;
	public static final int file_menu_exit = 2131623973;
	public static final int file_menu_link_share = 2131623974;
	public static final int file_menu_more = 2131623975;
	public static final int file_menu_move = 2131623976;
	public static final int file_menu_new = 2131623977;
	public static final int file_menu_new_divider = 2131623978;
	public static final int file_menu_new_folder = 2131623979;
	public static final int file_menu_refresh = 2131623980;
	public static final int file_menu_rename = 2131623981;
	public static final int file_menu_select_all = 2131623982;
	public static final int file_menu_send = 2131623983;
	public static final int file_menu_share = 2131623984;
	public static final int file_menu_sort = 2131623985;
	public static final int file_menu_temp = 2131623986;
	public static final int file_menu_upload = 2131623987;
	public static final int file_menu_upload_here = 2131623988;
	public static final int file_menu_viewmode_grid = 2131623989;
	public static final int file_menu_viewmode_list = 2131623990;
	public static final int file_menu_viewmode_thumbnail = 2131623991;
	public static final int file_name_enter_text = 2131624402;
	public static final int file_name_label = 2131624411;
	public static final int file_save_to_label = 2131624407;
	public static final int file_type = 2131624404;
	public static final int file_type_label = 2131624412;
	/**
	 * filelist_item_check 2131623992 starts eleven consecutive filelist_item ids, which end at
	 * filelist_item_subdesc 2131624002.
	 */
	public static final int filelist_item_check = 2131623992;
	public static final int filelist_item_check_frame = 2131623993;
	public static final int filelist_item_delete = 2131623994;
	public static final int filelist_item_desc = 2131623995;
	public static final int filelist_item_favorite = 2131623996;
	public static final int filelist_item_favorite_frame = 2131623997;
	public static final int filelist_item_frame = 2131623998;
	/**
	 * Although declared among the filelist_item names, the seven grid ids run from
	 * filelist_item_grid_title_bar 2131624300 to filelist_item_grid_menu_upload 2131624306, far
	 * from the other filelist_item ids.
	 */
	public static final int filelist_item_grid_menu = 2131624301;
	public static final int filelist_item_grid_menu_bar = 2131624302;
	public static final int filelist_item_grid_menu_close = 2131624303;
	public static final int filelist_item_grid_menu_favorite = 2131624304;
	public static final int filelist_item_grid_menu_share = 2131624305;
	public static final int filelist_item_grid_menu_upload = 2131624306;
	public static final int filelist_item_grid_title_bar = 2131624300;
	public static final int filelist_item_icon = 2131623999;
	public static final int filelist_item_module = 2131624000;
	public static final int filelist_item_name = 2131624001;
	public static final int filelist_item_subdesc = 2131624002;
	public static final int fileprop_key = 2131624307;
	public static final int fileprop_value = 2131624308;
	/**
	 * The ten findview ids are 2131623936 plus 67 through 76, that is 2131624003 to 2131624012, in
	 * declaration order.
	 */
	public static final int findview_buttons = 2131624003;
	public static final int findview_find_textview = 2131624004;
	public static final int findview_message = 2131624005;
	public static final int findview_next_btn = 2131624006;
	public static final int findview_option_1 = 2131624007;
	public static final int findview_option_2 = 2131624008;
	public static final int findview_option_btn = 2131624009;
	public static final int findview_prev_btn = 2131624010;
	public static final int findview_replace_btn = 2131624011;
	public static final int findview_replace_textview = 2131624012;
	public static final int fullscreen = 2131624213;
	/**
	 * Most home ids sit close together: home_content is 2131624324, home_menu_frame is 2131624326,
	 * and home_storage through home_online fill 2131624327 to 2131624332. home_editor_download
	 * alone is 2131624013, in the lower stretch.
	 */
	public static final int home_alldocs = 2131624328;
	public static final int home_content = 2131624324;
	public static final int home_editor_download = 2131624013;
	public static final int home_favorite = 2131624329;
	public static final int home_menu_extended = 2131624330;
	public static final int home_menu_frame = 2131624326;
	public static final int home_online = 2131624332;
	public static final int home_recent = 2131624331;
	public static final int home_storage = 2131624327;
	/**
	 * The four hyperlink ids run from 2131624333 to 2131624336 as text_label, text_edit, url_label
	 * and url_text, so each label id is one below its partner.
	 */
	public static final int hyperlink_text_edit = 2131624334;
	public static final int hyperlink_text_label = 2131624333;
	public static final int hyperlink_url_label = 2131624335;
	public static final int hyperlink_url_text = 2131624336;
	public static final int id_msg_dialog_4buttons = 2131624261;
	/**
	 * The five id_tag ids are consecutive, from 2131624014 to 2131624018.
	 */
	public static final int id_tag_filtertype = 2131624014;
	public static final int id_tag_position = 2131624015;
	public static final int id_tag_sortby = 2131624016;
	public static final int id_tag_template = 2131624017;
	public static final int id_tag_viewholder = 2131624018;
	public static final int install_state_text = 2131624377;
	public static final int label_copyright = 2131624220;
	public static final int label_err_msg = 2131624276;
	public static final int label_input_msg = 2131624266;
	public static final int label_oom_err_msg = 2131624346;
	public static final int label_product = 2131624216;
	public static final int label_serial = 2131624218;
	public static final int label_version = 2131624217;
	/**
	 * left 2131624210 and right 2131624211 are adjacent, just as multiply 2131624207 and srcIn
	 * 2131624208 are.
	 */
	public static final int left = 2131624210;
	public static final int license_text = 2131624378;
	public static final int links = 2131624219;
	public static final int list = 2131624428;
	public static final int list_item_desc = 2131624254;
	public static final int list_item_icon = 2131624252;
	public static final int list_item_title = 2131624253;
	public static final int ll_permission_eula_contacts = 2131624361;
	public static final int ll_permission_eula_storage = 2131624359;
	public static final int local_directory_path_textview = 2131624342;
	public static final int main_content = 2131624215;
	public static final int main_view = 2131624257;
	public static final int manager_empty_image = 2131624340;
	public static final int manager_empty_label = 2131624341;
	public static final int manager_empty_message = 2131624339;
	public static final int manager_empty_progress = 2131624337;
	public static final int manager_extensions_radio_group = 2131624406;
	public static final int manager_file_extension = 2131624403;
	public static final int manager_file_name_label = 2131624401;
	public static final int manager_file_type_label = 2131624405;
	public static final int margin = 2131624214;
	/**
	 * The 22 menu ids in this class run from menu_about 2131624020 to menu_template_mode
	 * 2131624041. They are id resources, unrelated to the R$menu values near 2131689476.
	 */
	public static final int menu_about = 2131624020;
	public static final int menu_cancel = 2131624021;
	public static final int menu_delete = 2131624022;
	public static final int menu_delete_all = 2131624023;
	public static final int menu_extra_action_1 = 2131624024;
	public static final int menu_extra_action_2 = 2131624025;
	public static final int menu_find = 2131624026;
	public static final int menu_font_download = 2131624027;
	public static final int menu_font_downloaded = 2131624028;
	public static final int menu_help = 2131624029;
	public static final int menu_login = 2131624030;
	public static final int menu_logout = 2131624031;
	public static final int menu_new = 2131624032;
	public static final int menu_new_calc = 2131624033;
	public static final int menu_new_show = 2131624034;
	public static final int menu_new_template = 2131624035;
	public static final int menu_new_write = 2131624036;
	public static final int menu_preference = 2131624037;
	public static final int menu_template_delete_mode = 2131624038;
	public static final int menu_template_delete_mode_exit = 2131624039;
	public static final int menu_template_download = 2131624040;
	public static final int menu_template_mode = 2131624041;
	public static final int message = 2131624356;
	/**
	 * multiply and srcIn, at 2131624207 and 2131624208, are the lowest values above the stretch
	 * that ends at 2131624064.
	 */
	public static final int multiply = 2131624207;
	public static final int name = 2131624343;
	public static final int permission_eula_contacts_optional = 2131624362;
	public static final int permission_eula_storage_required = 2131624360;
	public static final int popup_checkbox = 2131624309;
	public static final int popup_new_calc = 2131624366;
	public static final int popup_new_show = 2131624367;
	public static final int popup_new_write = 2131624365;
	/**
	 * progress_bar 2131624379 and progressbar 2131624344 are separate ids despite the similar
	 * names, so a lookup with one never finds a view given the other.
	 */
	public static final int progress_bar = 2131624379;
	public static final int progressbar = 2131624344;
	public static final int progresstext = 2131624345;
	/**
	 * The recent_ ids fill 2131624380 to 2131624395 in an order unrelated to their names;
	 * recent_preview_fragment is 2131624325, inside the home run.
	 */
	public static final int recent_empty_image = 2131624381;
	public static final int recent_empty_progress = 2131624380;
	public static final int recent_preview_empty = 2131624385;
	public static final int recent_preview_fragment = 2131624325;
	public static final int recent_preview_frame = 2131624382;
	public static final int recent_preview_item_favorite_bottom_menu = 2131624393;
	public static final int recent_preview_item_favorite_top_menu = 2131624387;
	public static final int recent_preview_item_icon = 2131624386;
	public static final int recent_preview_item_menu_close = 2131624392;
	public static final int recent_preview_item_menu_open = 2131624390;
	public static final int recent_preview_item_menu_send = 2131624394;
	public static final int recent_preview_item_menu_upload = 2131624395;
	public static final int recent_preview_item_menubar = 2131624391;
	public static final int recent_preview_item_name = 2131624389;
	public static final int recent_preview_item_titlebar = 2131624388;
	public static final int recent_preview_pager = 2131624383;
	public static final int recent_preview_pager_indicator = 2131624384;
	/**
	 * The three resolve_list_item ids are 2131624398, 2131624399 and 2131624400.
	 */
	public static final int resolve_list_item_icon = 2131624398;
	public static final int resolve_list_item_text1 = 2131624399;
	public static final int resolve_list_item_text2 = 2131624400;
	public static final int right = 2131624211;
	public static final int scribble_actionbar = 2131624422;
	public static final int scribble_main_pad = 2131624423;
	/**
	 * The eight scribblepad_action ids are 2131624056 to 2131624063, while scribble_actionbar
	 * 2131624422 and scribble_main_pad 2131624423 lie in the upper range.
	 */
	public static final int scribblepad_action_delete = 2131624056;
	public static final int scribblepad_action_done = 2131624057;
	public static final int scribblepad_action_exit = 2131624058;
	public static final int scribblepad_action_fill_color = 2131624059;
	public static final int scribblepad_action_format = 2131624060;
	public static final int scribblepad_action_fullscreen = 2131624061;
	public static final int scribblepad_action_line_color = 2131624062;
	public static final int scribblepad_action_switch_input_mode = 2131624063;
	public static final int search_bar_found = 2131624425;
	public static final int search_bar_query = 2131624424;
	public static final int selected_view = 2131624064;
	/**
	 * The share ids span 2131624429 to 2131624437: share_choose_email is first, share_add_email is
	 * one above it, and share_images_quality_spinner is at the end.
	 */
	public static final int share_add_email = 2131624430;
	public static final int share_btn = 2131624433;
	public static final int share_choose_email = 2131624429;
	public static final int share_email_item_delete = 2131624435;
	public static final int share_email_item_email = 2131624434;
	public static final int share_email_list = 2131624431;
	public static final int share_images_quality_spinner = 2131624437;
	public static final int share_images_type_spinner = 2131624436;
	public static final int share_message = 2131624432;
	/**
	 * slidingmenumain is 2131624462 as an id here and 2130903144 in R$layout, so the class chosen
	 * decides which number is passed.
	 */
	public static final int slidingmenumain = 2131624462;
	public static final int srcIn = 2131624208;
	public static final int stat_icon = 2131624463;
	public static final int stat_progressbar = 2131624466;
	public static final int stat_rate = 2131624464;
	public static final int stat_title = 2131624465;
	/**
	 * textedit_done 2131624468 is declared before textedit_edit 2131624467 yet is one higher.
	 */
	public static final int textedit_done = 2131624468;
	public static final int textedit_edit = 2131624467;
	public static final int title = 2131624355;
	/**
	 * The tooltip ids run from 2131624522 for tooltip_layout to 2131624524 for tooltip_ok_btn.
	 */
	public static final int tooltip_info = 2131624523;
	public static final int tooltip_layout = 2131624522;
	public static final int tooltip_ok_btn = 2131624524;
	/**
	 * tts_progress 2131624525, tts_play 2131624526 and tts_stop 2131624527 are ids; the tts layout
	 * is 2130903163 in R$layout.
	 */
	public static final int tts_play = 2131624526;
	public static final int tts_progress = 2131624525;
	public static final int tts_stop = 2131624527;
	public static final int txtv_permission_eula_agree_description = 2131624363;
	/**
	 * ui_print_range_group 2131624371 comes directly before its five members, all, current,
	 * from_to, from_text and to_text, at 2131624372 to 2131624376.
	 */
	public static final int ui_print_range_all = 2131624372;
	public static final int ui_print_range_current = 2131624373;
	public static final int ui_print_range_from_text = 2131624375;
	public static final int ui_print_range_from_to = 2131624374;
	public static final int ui_print_range_group = 2131624371;
	public static final int ui_print_range_to_text = 2131624376;
	/**
	 * These four are declared after tts_stop and hold the highest values in the class, 2131624528
	 * to 2131624531, each bar id one below its text id.
	 */
	public static final int progressbar1 = 2131624528;
	public static final int progressbar2 = 2131624530;
	public static final int progresstext1 = 2131624529;
	public static final int progresstext2 = 2131624531;
}
