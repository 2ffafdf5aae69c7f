/*
 * Maps each view, menu item and group name to an int constant. All values lie in 2131623936
 * (0x7F0E0000) to 2131624588 (0x7F0E028C), so every value carries the high 16 bits 0x7F0E,
 * distinct from 0x7F02 in R$drawable and 0x7F0D in R$integer. The fields are compile-time
 * constants, so Java allows them as switch case labels and inlines them into the code that reads
 * them. Changing a number therefore takes effect only after that code is recompiled.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$id {
    /**
     * about_link through about_link_terms take the first seven values of the class, 2131623936 to
     * 2131623942, in declaration order.
     */
    public static final int about_link = 2131623936;
    public static final int about_link_about = 2131623937;
    public static final int about_link_acknowledgement = 2131623938;
    public static final int about_link_help = 2131623939;
    public static final int about_link_privacy = 2131623940;
    public static final int about_link_support = 2131623941;
    public static final int about_link_terms = 2131623942;
    public static final int activate_desc = 2131624223;
    /**
     * activate_later is 2131624225 but is declared before activate_now at 2131624224. Declaration
     * order here does not predict value order.
     */
    public static final int activate_later = 2131624225;
    public static final int activate_now = 2131624224;
    public static final int app_icon = 2131624354;
    /**
     * The four left-side dialog buttons run from 2131624262 to 2131624265, right after
     * id_msg_dialog_4buttons at 2131624261, which is declared further down.
     */
    public static final int btn_dialog_4_buttons_left_1 = 2131624262;
    public static final int btn_dialog_4_buttons_left_2 = 2131624263;
    public static final int btn_dialog_4_buttons_left_3 = 2131624264;
    public static final int btn_dialog_4_buttons_left_4 = 2131624265;
    public static final int btn_permission_eula_confirm = 2131624364;
    public static final int button = 2131624357;
    public static final int checkbox = 2131624236;
    public static final int choose_folder_btn = 2131624244;
    public static final int choose_folder_desc = 2131624242;
    public static final int choose_folder_desc_divider = 2131624243;
    public static final int choose_folder_divider = 2131624245;
    public static final int choose_folder_list = 2131624246;
    public static final int choose_folder_list_empty = 2131624247;
    public static final int common_action_preview_attach = 2131623959;
    public static final int common_dummy_view = 2131623960;
    public static final int contextmenu_bar = 2131623961;
    /**
     * R$drawable also declares empty_image, as 2130837758. The differing high bits keep the two
     * apart, so pass this one only where a view id is expected.
     */
    public static final int empty_image = 2131624250;
    public static final int empty_label = 2131624251;
    public static final int empty_message = 2131624249;
    public static final int empty_progress = 2131624248;
    public static final int enter_text = 2131624274;
    public static final int enter_text_layout = 2131624273;
    public static final int err_ok_button = 2131624277;
    public static final int err_oom_kill_button = 2131624348;
    public static final int err_oom_ok_button = 2131624347;
    public static final int eula_scrollView = 2131624358;
    public static final int extensions_radio_group = 2131624413;
    public static final int field_input = 2131624267;
    public static final int file_extension = 2131624275;
    public static final int file_name_label = 2131624411;
    public static final int file_type_label = 2131624412;
    public static final int fileprop_key = 2131624307;
    public static final int fileprop_value = 2131624308;
    /**
     * The ten findview_ ids fill 2131624003 to 2131624012 without a gap, in name order.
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
    /**
     * This id and the frame, panel, find and seekbar ids near it span 2131624310 to 2131624321,
     * and label_additional (2131624322) and the password edit (2131624323) follow. They do not
     * follow name order: button_find_prev is 2131624315 and button_find_next is 2131624316, even
     * though next is declared first.
     */
    public static final int lordedor_viewer = 2131624311;
    public static final int lordedor_viewer_bottom_panel = 2131624319;
    public static final int lordedor_viewer_button_find_finish = 2131624313;
    public static final int lordedor_viewer_button_find_next = 2131624316;
    public static final int lordedor_viewer_button_find_prev = 2131624315;
    public static final int lordedor_viewer_current_page = 2131624320;
    public static final int lordedor_viewer_edit_find = 2131624314;
    public static final int lordedor_viewer_find_panel = 2131624312;
    public static final int lordedor_viewer_frame = 2131624310;
    /**
     * The lordedor_viewer_menu_ ids occupy 2131624572 to 2131624588 with no gap.
     * menu_default_group (2131624579) falls inside that run, so a numeric range test over this
     * block would also match the group id.
     */
    public static final int lordedor_viewer_menu_about = 2131624588;
    public static final int lordedor_viewer_menu_add_bookmark = 2131624583;
    public static final int lordedor_viewer_menu_content_attachment = 2131624578;
    public static final int lordedor_viewer_menu_find = 2131624582;
    public static final int lordedor_viewer_menu_help = 2131624587;
    public static final int lordedor_viewer_menu_preference = 2131624585;
    public static final int lordedor_viewer_menu_print = 2131624581;
    public static final int lordedor_viewer_menu_properties = 2131624586;
    public static final int lordedor_viewer_menu_save_as = 2131624584;
    public static final int lordedor_viewer_menu_search = 2131624575;
    public static final int lordedor_viewer_menu_search_next = 2131624577;
    public static final int lordedor_viewer_menu_search_prev = 2131624576;
    public static final int lordedor_viewer_menu_send = 2131624574;
    public static final int lordedor_viewer_menu_zoom = 2131624580;
    public static final int lordedor_viewer_menu_zoom_in = 2131624573;
    public static final int lordedor_viewer_menu_zoom_out = 2131624572;
    public static final int lordedor_viewer_password_dialog_edit = 2131624323;
    public static final int lordedor_viewer_seekbar = 2131624321;
    public static final int lordedor_viewer_title_bar = 2131624318;
    public static final int lordedor_viewer_top_panel = 2131624317;
    public static final int hyperlink_text_edit = 2131624334;
    public static final int hyperlink_text_label = 2131624333;
    public static final int hyperlink_url_label = 2131624335;
    public static final int hyperlink_url_text = 2131624336;
    public static final int id_msg_dialog_4buttons = 2131624261;
    public static final int install_state_text = 2131624377;
    public static final int label_additional = 2131624322;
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
    public static final int menu_default_group = 2131624579;
    public static final int menu_extra_action_1 = 2131624024;
    public static final int menu_extra_action_2 = 2131624025;
    public static final int message = 2131624356;
    public static final int multiply = 2131624207;
    public static final int name = 2131624343;
    public static final int permission_eula_contacts_optional = 2131624362;
    public static final int permission_eula_storage_required = 2131624360;
    public static final int popup_checkbox = 2131624309;
    public static final int progress_bar = 2131624379;
    public static final int progressbar = 2131624344;
    /**
     * The two progress pairs interleave: progressbar1 is 2131624528, progresstext1 is 2131624529,
     * progressbar2 is 2131624530 and progresstext2 is 2131624531.
     */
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
    public static final int share_images_quality_spinner = 2131624437;
    public static final int share_images_type_spinner = 2131624436;
    public static final int srcIn = 2131624208;
    public static final int stat_icon = 2131624463;
    public static final int stat_progressbar = 2131624466;
    public static final int stat_rate = 2131624464;
    public static final int stat_title = 2131624465;
    public static final int textedit_done = 2131624468;
    public static final int textedit_edit = 2131624467;
    public static final int title = 2131624355;
    /**
     * tts_progress (2131624525), tts_play (2131624526) and tts_stop (2131624527) are consecutive.
     * R$drawable reuses the names tts_play and tts_stop with 0x7F02 values.
     */
    public static final int tts_play = 2131624526;
    public static final int tts_progress = 2131624525;
    public static final int tts_stop = 2131624527;
    public static final int txtv_permission_eula_agree_description = 2131624363;
    /**
     * The print-range ids run from ui_print_range_group at 2131624371 to to_text at 2131624376.
     * from_text (2131624375) is declared before from_to (2131624374) but is one higher.
     */
    public static final int ui_print_range_all = 2131624372;
    public static final int ui_print_range_current = 2131624373;
    public static final int ui_print_range_from_text = 2131624375;
    public static final int ui_print_range_from_to = 2131624374;
    public static final int ui_print_range_group = 2131624371;
    public static final int ui_print_range_to_text = 2131624376;
}
