/*
 * Holds int constants for view and menu-item IDs, the values Android APIs accept where an ID is
 * expected. Every value sits in the 0x7f0exxxx block: package byte 0x7f, type byte 0x0e and a
 * 16-bit entry index. Because the type byte differs from R$drawable's 0x02, an ID here can never
 * equal a drawable constant, even when the names match. The fields are static final int constants
 * that Java inlines into readers, so a changed value only takes effect once those readers are
 * recompiled.
 */
package com.tf.thinkdroid.manager;

/**
 * Final and made only of static constants, the class serves as a namespace. Values are not sorted
 * by field order, so never infer one ID from another's position.
 */
public final class R$id {
  /**
   * 2131623936 is 0x7f0e0000, entry 0, the lowest value this block allows.
   */
  public static final int about_link = 2131623936;
  public static final int about_link_about = 2131623937;
  public static final int about_link_acknowledgement = 2131623938;
  public static final int about_link_help = 2131623939;
  public static final int about_link_privacy = 2131623940;
  public static final int about_link_support = 2131623941;
  public static final int about_link_terms = 2131623942;
  /**
   * 0x7f0e0159 is 2131624281, entry 345. decline, written as 0x7f0e0158, is 2131624280, one below
   * it.
   */
  public static final int accept = 0x7f0e0159;
  public static final int activate_desc = 2131624223;
  public static final int activate_later = 2131624225;
  public static final int activate_now = 2131624224;
  public static final int app_icon = 2131624354;
  /**
   * 0x7f0e012f is 2131624239. Together with choose_file_filepath (2131624237), btn_choose_frame
   * (2131624238), choose_file_browse (0x7f0e0130 = 2131624240) and choose_file_filepath_text
   * (0x7f0e0131 = 2131624241), it forms one consecutive run written in mixed notation.
   */
  public static final int btn_choose = 0x7f0e012f;
  public static final int btn_choose_frame = 2131624238;
  public static final int btn_dialog_4_buttons_left_1 = 2131624262;
  public static final int btn_dialog_4_buttons_left_2 = 2131624263;
  public static final int btn_dialog_4_buttons_left_3 = 2131624264;
  public static final int btn_dialog_4_buttons_left_4 = 2131624265;
  public static final int btn_permission_eula_confirm = 2131624364;
  /**
   * The three save-as buttons form a consecutive run. btn_save_to is 0x7f0e01d8 = 2131624408, this
   * one is 0x7f0e01d9 = 2131624409, and btn_save_as_ok is 0x7f0e01da = 2131624410.
   */
  public static final int btn_save_as_cancel = 0x7f0e01d9;
  public static final int btn_save_as_ok = 0x7f0e01da;
  public static final int btn_save_to = 0x7f0e01d8;
  public static final int button = 2131624357;
  public static final int checkbox = 2131624236;
  public static final int choose_file_browse = 0x7f0e0130;
  public static final int choose_file_filepath = 2131624237;
  public static final int choose_file_filepath_text = 0x7f0e0131;
  public static final int choose_folder_btn = 2131624244;
  public static final int choose_folder_desc = 2131624242;
  public static final int choose_folder_desc_divider = 2131624243;
  public static final int choose_folder_divider = 2131624245;
  public static final int choose_folder_list = 2131624246;
  public static final int choose_folder_list_empty = 2131624247;
  public static final int common_action_preview_attach = 2131623959;
  public static final int common_dummy_view = 2131623960;
  /**
   * 0x7f0e0140 is 2131624256. content_filelist_list, listed after it, is 0x7f0e013f = 2131624255,
   * one lower.
   */
  public static final int content_filelist_empty = 0x7f0e0140;
  public static final int content_filelist_list = 0x7f0e013f;
  public static final int contextmenu_bar = 2131623961;
  public static final int decline = 0x7f0e0158;
  /**
   * The three default_filelist_item IDs are consecutive. icon is 0x7f0e0142 = 2131624258, name is
   * 0x7f0e0143 = 2131624259 and desc is 0x7f0e0144 = 2131624260, so their field order is not their
   * value order.
   */
  public static final int default_filelist_item_desc = 0x7f0e0144;
  public static final int default_filelist_item_icon = 0x7f0e0142;
  public static final int default_filelist_item_name = 0x7f0e0143;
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
  public static final int enter_text = 0x7f0e0152;
  public static final int enter_text_layout = 2131624273;
  public static final int err_ok_button = 2131624277;
  public static final int err_oom_kill_button = 2131624348;
  public static final int err_oom_ok_button = 2131624347;
  public static final int eula_content = 0x7f0e0157;
  public static final int eula_main_content = 2131624278;
  public static final int eula_scrollView = 2131624358;
  public static final int extensions_radio_group = 2131624413;
  public static final int field_input = 2131624267;
  public static final int file_extension = 2131624275;
  public static final int file_menu_allcheck = 2131623964;
  public static final int file_menu_check = 2131623965;
  public static final int file_menu_choose_online = 2131623966;
  public static final int file_menu_copy = 2131623967;
  public static final int file_menu_copy_to_clipboard = 2131623968;
  public static final int file_menu_delete = 2131623969;
  public static final int file_menu_delete_all = 2131623970;
  public static final int file_menu_deselect_all = 2131623971;
  public static final int file_menu_download = 2131623972;
  /**
   * 0x7f0e0025 is 2131623973, entry 37. It fits between file_menu_download (2131623972) and
   * file_menu_link_share (2131623974).
   */
  public static final int file_menu_exit = 0x7f0e0025;
  public static final int file_menu_link_share = 2131623974;
  public static final int file_menu_more = 2131623975;
  public static final int file_menu_move = 2131623976;
  public static final int file_menu_new = 2131623977;
  public static final int file_menu_new_folder = 2131623979;
  public static final int file_menu_refresh = 2131623980;
  public static final int file_menu_rename = 2131623981;
  public static final int file_menu_select_all = 2131623982;
  public static final int file_menu_send = 2131623983;
  public static final int file_menu_share = 2131623984;
  public static final int file_menu_sort = 2131623985;
  /**
   * 0x7f0e0033 is 2131623987, one below file_menu_upload_here (2131623988).
   */
  public static final int file_menu_upload = 0x7f0e0033;
  public static final int file_menu_upload_here = 2131623988;
  public static final int file_menu_viewmode_grid = 2131623989;
  public static final int file_menu_viewmode_list = 2131623990;
  public static final int file_menu_viewmode_thumbnail = 2131623991;
  /**
   * 0x7f0e01d2 is 2131624402. With manager_file_extension (0x7f0e01d3 = 2131624403) and file_type
   * (0x7f0e01d4 = 2131624404), it follows manager_file_name_label (2131624401) directly.
   */
  public static final int file_name_enter_text = 0x7f0e01d2;
  public static final int file_name_label = 2131624411;
  public static final int file_save_to_label = 2131624407;
  public static final int file_type = 0x7f0e01d4;
  public static final int file_type_label = 2131624412;
  public static final int fileprop_key = 2131624307;
  public static final int fileprop_value = 2131624308;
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
  public static final int hyperlink_text_edit = 2131624334;
  public static final int hyperlink_text_label = 2131624333;
  public static final int hyperlink_url_label = 2131624335;
  public static final int hyperlink_url_text = 2131624336;
  public static final int id_msg_dialog_4buttons = 2131624261;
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
  public static final int license_text = 2131624378;
  public static final int links = 2131624219;
  public static final int list_item_desc = 2131624254;
  public static final int list_item_icon = 2131624252;
  public static final int list_item_title = 2131624253;
  public static final int ll_permission_eula_contacts = 2131624361;
  public static final int ll_permission_eula_storage = 2131624359;
  public static final int main_content = 2131624215;
  public static final int main_view = 2131624257;
  public static final int manager_empty_image = 2131624340;
  /**
   * The manager_empty IDs interleave with empty_progress_message. manager_empty_progress is
   * 0x7f0e0191 = 2131624337, then empty_progress_message 2131624338, manager_empty_message
   * 0x7f0e0193 = 2131624339, manager_empty_image 2131624340 and this one, 0x7f0e0195 = 2131624341.
   */
  public static final int manager_empty_label = 0x7f0e0195;
  public static final int manager_empty_message = 0x7f0e0193;
  public static final int manager_empty_progress = 0x7f0e0191;
  /**
   * 0x7f0e01d6 is 2131624406. extensions_radio_group (2131624413) has a similar name but a
   * distinct value, so using one in place of the other looks up a different view.
   */
  public static final int manager_extensions_radio_group = 0x7f0e01d6;
  public static final int manager_file_extension = 0x7f0e01d3;
  public static final int manager_file_name_label = 2131624401;
  public static final int manager_file_type_label = 2131624405;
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
  public static final int multiply = 2131624207;
  public static final int name = 2131624343;
  public static final int permission_eula_contacts_optional = 2131624362;
  public static final int permission_eula_storage_required = 2131624360;
  public static final int popup_checkbox = 2131624309;
  public static final int progress_bar = 2131624379;
  public static final int progressbar = 2131624344;
  public static final int progressbar1 = 2131624528;
  public static final int progressbar2 = 2131624530;
  public static final int progresstext = 2131624345;
  public static final int progresstext1 = 2131624529;
  public static final int progresstext2 = 2131624531;
  public static final int resolve_list_item_icon = 2131624398;
  public static final int resolve_list_item_text1 = 2131624399;
  public static final int resolve_list_item_text2 = 2131624400;
  public static final int scribble_actionbar = 2131624422;
  public static final int scribble_main_pad = 2131624423;
  public static final int scribblepad_action_delete = 2131624056;
  public static final int scribblepad_action_done = 2131624057;
  public static final int scribblepad_action_exit = 2131624058;
  public static final int scribblepad_action_fill_color = 2131624059;
  public static final int scribblepad_action_format = 2131624060;
  public static final int scribblepad_action_fullscreen = 2131624061;
  public static final int scribblepad_action_line_color = 2131624062;
  public static final int scribblepad_action_switch_input_mode = 2131624063;
  public static final int share_add_email = 2131624430;
  public static final int share_btn = 2131624433;
  public static final int share_choose_email = 2131624429;
  public static final int share_email_item_delete = 2131624435;
  public static final int share_email_item_email = 2131624434;
  public static final int share_email_list = 2131624431;
  public static final int share_images_quality_spinner = 2131624437;
  public static final int share_images_type_spinner = 2131624436;
  public static final int share_message = 2131624432;
  public static final int srcIn = 2131624208;
  public static final int stat_icon = 2131624463;
  public static final int stat_progressbar = 2131624466;
  public static final int stat_rate = 2131624464;
  public static final int stat_title = 2131624465;
  public static final int textedit_done = 2131624468;
  public static final int textedit_edit = 2131624467;
  public static final int title = 2131624355;
  /**
   * Same name as R$drawable.tts_play (2130838080) but a different value and type byte. Both are
   * ints, so the compiler accepts either one anywhere; pick the class that matches the API being
   * called.
   */
  public static final int tts_play = 2131624526;
  public static final int tts_progress = 2131624525;
  public static final int tts_stop = 2131624527;
  public static final int txtv_permission_eula_agree_description = 2131624363;
  public static final int ui_print_range_all = 2131624372;
  public static final int ui_print_range_current = 2131624373;
  public static final int ui_print_range_from_text = 2131624375;
  public static final int ui_print_range_from_to = 2131624374;
  public static final int ui_print_range_group = 2131624371;
  /**
   * The print-range IDs are consecutive: group 2131624371, then all, current, from_to and
   * from_text, with to_text ending the run at 2131624376.
   */
  public static final int ui_print_range_to_text = 2131624376;
}
