/*
 * Gives each view or item name in the show package a fixed int constant in the form of an Android
 * resource id, so code can name an element by constant instead of by number. The class holds only
 * public static final int fields set to literals, so nothing runs or changes at run time. Names
 * come in families sharing a prefix. Several families take consecutive values, but numeric order
 * does not always follow the alphabetical order of the names. The values here, 2131623936 to
 * 2131624571, lie wholly above those in R$layout and R$integer and below those in R$menu, so an id
 * from this class cannot equal a constant from those classes.
 */
package com.tf.thinkdroid.show;

/**
 * Each field is a constant variable because it is static, final, of type int and set from a
 * literal, so the compiler copies the number into every class that reads it; a changed value here
 * takes effect elsewhere only after those classes are recompiled too. Being constants, the fields
 * can also serve as case labels in a switch. The class is final and holds no instance state, so an
 * instance would carry nothing.
 */
public final class R$id {
    /**
     * The seven about_link names run from 2131623936 to 2131623942, one apart and in the same
     * order as the names.
     */
    public static final int about_link = 2131623936;
    public static final int about_link_about = 2131623937;
    public static final int about_link_acknowledgement = 2131623938;
    public static final int about_link_help = 2131623939;
    public static final int about_link_privacy = 2131623940;
    public static final int about_link_support = 2131623941;
    public static final int about_link_terms = 2131623942;
    /**
     * Numeric order differs from name order here: activate_desc is 2131624223, activate_now
     * 2131624224 and activate_later 2131624225, so the alphabetical listing does not predict which
     * value is larger.
     */
    public static final int activate_desc = 2131624223;
    public static final int activate_later = 2131624225;
    public static final int activate_now = 2131624224;
    public static final int app_icon = 2131624354;
    /**
     * bottom, left, right and top are 2131624209 through 2131624212 in that order, and multiply
     * and srcIn come just before them at 2131624207 and 2131624208.
     */
    public static final int bottom = 2131624209;
    /**
     * The four left buttons run from 2131624262 to 2131624265, directly after
     * id_msg_dialog_4buttons at 2131624261.
     */
    public static final int btn_dialog_4_buttons_left_1 = 2131624262;
    public static final int btn_dialog_4_buttons_left_2 = 2131624263;
    public static final int btn_dialog_4_buttons_left_3 = 2131624264;
    public static final int btn_dialog_4_buttons_left_4 = 2131624265;
    public static final int btn_permission_eula_confirm = 2131624364;
    public static final int button = 2131624357;
    /**
     * checkbox here (2131624236) is a different number from checkbox in R$layout (2130903055); the
     * same short name exists in both classes, so a reference must go through the right class.
     */
    public static final int checkbox = 2131624236;
    /**
     * The choose_folder values follow a different order from the names: desc 2131624242,
     * desc_divider 2131624243, btn 2131624244, divider 2131624245, list 2131624246 and list_empty
     * 2131624247.
     */
    public static final int choose_folder_btn = 2131624244;
    public static final int choose_folder_desc = 2131624242;
    public static final int choose_folder_desc_divider = 2131624243;
    public static final int choose_folder_divider = 2131624245;
    public static final int choose_folder_list = 2131624246;
    /**
     * This name is shared with R$layout, where choose_folder_list_empty is 2130903059 rather than
     * 2131624247.
     */
    public static final int choose_folder_list_empty = 2131624247;
    public static final int common_action_preview_attach = 2131623959;
    public static final int common_dummy_view = 2131623960;
    public static final int contextmenu_bar = 2131623961;
    /**
     * The values follow the order progress 2131624248, message 2131624249, image 2131624250, label
     * 2131624251, not the alphabetical order shown.
     */
    public static final int empty_image = 2131624250;
    public static final int empty_label = 2131624251;
    public static final int empty_message = 2131624249;
    public static final int empty_progress = 2131624248;
    public static final int enablePriveMode = 2131624420;
    /**
     * enter_text also exists in R$layout as 2130903069; this one is 2131624274 and sits one above
     * enter_text_layout at 2131624273.
     */
    public static final int enter_text = 2131624274;
    public static final int enter_text_layout = 2131624273;
    public static final int err_ok_button = 2131624277;
    /**
     * err_oom_ok_button (2131624347) and err_oom_kill_button (2131624348) follow label_oom_err_msg
     * at 2131624346, while err_ok_button at 2131624277 follows label_err_msg at 2131624276 in a
     * separate run.
     */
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
     * The ten findview names take consecutive values from 2131624003 to 2131624012 in name order.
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
    public static final int gestureresult = 2131624397;
    /**
     * Each label comes just before its field numerically: text label 2131624333, text edit
     * 2131624334, url label 2131624335, url text 2131624336.
     */
    public static final int hyperlink_text_edit = 2131624334;
    public static final int hyperlink_text_label = 2131624333;
    public static final int hyperlink_url_label = 2131624335;
    public static final int hyperlink_url_text = 2131624336;
    public static final int id_msg_dialog_4buttons = 2131624261;
    public static final int install_state_text = 2131624377;
    public static final int label_copyright = 2131624220;
    public static final int label_err_msg = 2131624276;
    public static final int label_input_msg = 2131624266;
    public static final int label_oom_err_msg = 2131624346;
    public static final int label_product = 2131624216;
    public static final int label_serial = 2131624218;
    public static final int label_version = 2131624217;
    public static final int left = 2131624210;
    public static final int license_text = 2131624378;
    public static final int links = 2131624219;
    public static final int list_item_desc = 2131624254;
    public static final int list_item_icon = 2131624252;
    public static final int list_item_title = 2131624253;
    /**
     * The permission EULA values interleave the two families: ll_permission_eula_storage
     * 2131624359, permission_eula_storage_required 2131624360, ll_permission_eula_contacts
     * 2131624361 and permission_eula_contacts_optional 2131624362. The agree description
     * (2131624363) and confirm button (2131624364) follow, all after eula_scrollView at
     * 2131624358.
     */
    public static final int ll_permission_eula_contacts = 2131624361;
    public static final int ll_permission_eula_storage = 2131624359;
    public static final int main_content = 2131624215;
    public static final int menu_extra_action_1 = 2131624024;
    public static final int menu_extra_action_2 = 2131624025;
    /**
     * menu_find (2131624026) lies in the low run beside menu_extra_action_1 and _2, while
     * menu_find_prev (2131624570) and menu_find_next (2131624571) lie at the top of the class,
     * prev first.
     */
    public static final int menu_find = 2131624026;
    public static final int menu_find_next = 2131624571;
    public static final int menu_find_prev = 2131624570;
    public static final int message = 2131624356;
    public static final int multiply = 2131624207;
    public static final int name = 2131624343;
    /**
     * The thirteen notepad_action names take consecutive values from 2131624042 to 2131624054 in
     * name order.
     */
    public static final int notepad_action_delete = 2131624042;
    public static final int notepad_action_delete_all = 2131624043;
    public static final int notepad_action_exit = 2131624044;
    public static final int notepad_action_highlighter = 2131624045;
    public static final int notepad_action_line_color = 2131624046;
    public static final int notepad_action_line_size = 2131624047;
    public static final int notepad_action_line_size_decrease = 2131624048;
    public static final int notepad_action_line_size_increase = 2131624049;
    public static final int notepad_action_pen = 2131624050;
    public static final int notepad_action_pen_group = 2131624051;
    public static final int notepad_action_pen_img = 2131624052;
    public static final int notepad_action_pen_menu = 2131624053;
    public static final int notepad_action_signpen = 2131624054;
    /**
     * The other notepad names are not ordered by name: pen_color_prev 2131624453, pen 2131624454,
     * eraser 2131624455, eraser_all 2131624456, exit 2131624457.
     */
    public static final int notepad_eraser = 2131624455;
    public static final int notepad_eraser_all = 2131624456;
    public static final int notepad_exit = 2131624457;
    public static final int notepad_pen = 2131624454;
    public static final int notepad_pen_color_prev = 2131624453;
    public static final int permission_eula_contacts_optional = 2131624362;
    public static final int permission_eula_storage_required = 2131624360;
    public static final int popup_checkbox = 2131624309;
    /**
     * progress_bar (2131624379), progressbar (2131624344) and progressbar1 (2131624528) are three
     * unrelated values despite the near-identical names.
     */
    public static final int progress_bar = 2131624379;
    public static final int progressbar = 2131624344;
    /**
     * The numbered bars and texts alternate: progressbar1 2131624528, progresstext1 2131624529,
     * progressbar2 2131624530, progresstext2 2131624531.
     */
    public static final int progressbar1 = 2131624528;
    public static final int progressbar2 = 2131624530;
    public static final int progresstext = 2131624345;
    public static final int progresstext1 = 2131624529;
    public static final int progresstext2 = 2131624531;
    public static final int recogparents = 2131624396;
    public static final int resolve_list_item_icon = 2131624398;
    public static final int resolve_list_item_text1 = 2131624399;
    public static final int resolve_list_item_text2 = 2131624400;
    public static final int right = 2131624211;
    /**
     * The screenshare values follow a different order from the names: connect_wifi_msg 2131624414,
     * menu_list 2131624415, passwd_text 2131624416, passwd_check 2131624417, client_passwd_text
     * 2131624418, client_passwd_check 2131624419, then enablePriveMode 2131624420 and room_text
     * 2131624421.
     */
    public static final int screenshare_client_passwd_check = 2131624419;
    public static final int screenshare_client_passwd_text = 2131624418;
    public static final int screenshare_connect_wifi_msg = 2131624414;
    public static final int screenshare_menu_list = 2131624415;
    public static final int screenshare_passwd_check = 2131624417;
    public static final int screenshare_passwd_text = 2131624416;
    public static final int screenshare_room_text = 2131624421;
    /**
     * scribble_actionbar (2131624422) and scribble_main_pad (2131624423) are far from the
     * scribblepad_action names, which run from 2131624056 to 2131624063 in name order.
     */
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
    /**
     * The 52 show_action names take consecutive values in name order, from 2131624065 for about to
     * 2131624116 for zoom.
     */
    public static final int show_action_about = 2131624065;
    public static final int show_action_copy = 2131624066;
    public static final int show_action_find = 2131624067;
    public static final int show_action_findreplace = 2131624068;
    public static final int show_action_format_slide_background = 2131624069;
    public static final int show_action_google_print = 2131624070;
    public static final int show_action_help = 2131624071;
    public static final int show_action_iwss_client_mode = 2131624072;
    public static final int show_action_iwss_menu = 2131624073;
    public static final int show_action_iwss_pen_curve = 2131624074;
    public static final int show_action_iwss_pen_erase = 2131624075;
    public static final int show_action_iwss_pen_line = 2131624076;
    public static final int show_action_iwss_pen_scroll = 2131624077;
    public static final int show_action_iwss_start = 2131624078;
    public static final int show_action_iwss_stop = 2131624079;
    public static final int show_action_open = 2131624080;
    public static final int show_action_page_scrolling = 2131624081;
    public static final int show_action_preferences = 2131624082;
    public static final int show_action_print = 2131624083;
    public static final int show_action_properties = 2131624084;
    public static final int show_action_save = 2131624085;
    public static final int show_action_save_as = 2131624086;
    public static final int show_action_save_options_menu = 2131624087;
    public static final int show_action_send = 2131624088;
    public static final int show_action_sesame_save = 2131624089;
    public static final int show_action_share = 2131624090;
    public static final int show_action_share_slide = 2131624091;
    public static final int show_action_slideshow = 2131624092;
    public static final int show_action_slideshow_dual = 2131624093;
    public static final int show_action_slideshow_exit = 2131624094;
    public static final int show_action_slideshow_laser_exit = 2131624095;
    public static final int show_action_slideshow_laser_pen = 2131624096;
    public static final int show_action_slideshow_laser_pen_color = 2131624097;
    public static final int show_action_slideshow_laser_toolbar = 2131624098;
    public static final int show_action_slideshow_menu = 2131624099;
    public static final int show_action_slideshow_menu_back = 2131624100;
    public static final int show_action_slideshow_next = 2131624101;
    public static final int show_action_slideshow_note = 2131624102;
    public static final int show_action_slideshow_options_menu = 2131624103;
    public static final int show_action_slideshow_pen = 2131624104;
    public static final int show_action_slideshow_play = 2131624105;
    public static final int show_action_slideshow_prev = 2131624106;
    public static final int show_action_slideshow_razer = 2131624107;
    public static final int show_action_slideshow_share_option = 2131624108;
    public static final int show_action_switch_flow_mode = 2131624109;
    public static final int show_action_text_copy = 2131624110;
    public static final int show_action_text_move_caret = 2131624111;
    public static final int show_action_text_select_all = 2131624112;
    public static final int show_action_text_select_word = 2131624113;
    public static final int show_action_text_share = 2131624114;
    public static final int show_action_view_note = 2131624115;
    public static final int show_action_zoom = 2131624116;
    /**
     * The comment views are ordered author 2131624438, date 2131624439, content_scroller
     * 2131624440, content 2131624441, so content comes last numerically though it sorts before
     * date by name.
     */
    public static final int show_comment_author = 2131624438;
    public static final int show_comment_content = 2131624441;
    public static final int show_comment_content_scroller = 2131624440;
    public static final int show_comment_date = 2131624439;
    /**
     * From show_control_find at 2131624117 to show_ui_zoom_controls at 2131624184, the 68 show
     * names again take consecutive values in name order.
     */
    public static final int show_control_find = 2131624117;
    public static final int show_control_find_stub = 2131624118;
    public static final int show_drawable_dualview = 2131624119;
    public static final int show_drawable_native_slide_view = 2131624120;
    public static final int show_drawer = 2131624121;
    public static final int show_drawerContent = 2131624122;
    public static final int show_drawerHandle = 2131624123;
    public static final int show_externalobject_view = 2131624124;
    public static final int show_hyperlink_view = 2131624125;
    public static final int show_note_content = 2131624126;
    public static final int show_note_ok = 2131624127;
    public static final int show_slides_handler_button = 2131624128;
    public static final int show_slideshow_menu_button = 2131624129;
    public static final int show_slideshow_menu_button_layout = 2131624130;
    public static final int show_slideshow_share_option_client_button = 2131624131;
    public static final int show_slideshow_share_option_server_button = 2131624132;
    public static final int show_ui_directdraw_panel = 2131624133;
    public static final int show_ui_flow = 2131624134;
    public static final int show_ui_flow_scroller = 2131624135;
    public static final int show_ui_flowview = 2131624136;
    public static final int show_ui_flowview_screen = 2131624137;
    public static final int show_ui_front_board = 2131624138;
    public static final int show_ui_front_board_content = 2131624139;
    public static final int show_ui_front_board_content_stub = 2131624140;
    public static final int show_ui_front_board_title = 2131624141;
    public static final int show_ui_inlinetext = 2131624142;
    public static final int show_ui_inlinetextflow = 2131624143;
    public static final int show_ui_main = 2131624144;
    public static final int show_ui_note_handler = 2131624145;
    /**
     * This show_ui_print_range set (2131624146 to 2131624151, in name order) is separate from the
     * ui_print_range set further down, which uses other numbers in another order.
     */
    public static final int show_ui_print_range_all = 2131624146;
    public static final int show_ui_print_range_current = 2131624147;
    public static final int show_ui_print_range_from_text = 2131624148;
    public static final int show_ui_print_range_from_to = 2131624149;
    public static final int show_ui_print_range_group = 2131624150;
    public static final int show_ui_print_range_to_text = 2131624151;
    public static final int show_ui_screen = 2131624152;
    public static final int show_ui_screen_scroller = 2131624153;
    public static final int show_ui_screen_share_client_view = 2131624154;
    public static final int show_ui_screen_share_client_view_stub = 2131624155;
    public static final int show_ui_scrollchild = 2131624156;
    public static final int show_ui_slide = 2131624157;
    public static final int show_ui_slide_noteview = 2131624158;
    public static final int show_ui_slide_noteview_layout = 2131624159;
    public static final int show_ui_slide_show = 2131624160;
    public static final int show_ui_slide_show_note = 2131624161;
    public static final int show_ui_slide_show_note_next = 2131624162;
    public static final int show_ui_slide_show_note_play = 2131624163;
    public static final int show_ui_slide_show_note_prev = 2131624164;
    public static final int show_ui_slide_show_note_scroll_view = 2131624165;
    public static final int show_ui_slide_show_slidesview = 2131624166;
    public static final int show_ui_slide_show_slidesview_scroller = 2131624167;
    public static final int show_ui_slide_slideshow_dialog_frombeginning_radiobutton = 2131624168;
    public static final int show_ui_slide_slideshow_dialog_fromcurrent_radiobutton = 2131624169;
    public static final int show_ui_slide_slideshow_dialog_presenter_mode_switch = 2131624170;
    public static final int show_ui_slide_slideshow_dialog_radiobutton_group = 2131624171;
    public static final int show_ui_slideshow = 2131624172;
    public static final int show_ui_slideshow_controls = 2131624173;
    public static final int show_ui_slideshow_controls_stub = 2131624174;
    public static final int show_ui_slideshow_ink_toolbar_controls = 2131624175;
    public static final int show_ui_slideshow_ink_toolbar_controls_stub = 2131624176;
    public static final int show_ui_slideshow_laser_toolbar_controls = 2131624177;
    public static final int show_ui_slideshow_laser_toolbar_controls_stub = 2131624178;
    public static final int show_ui_slideshow_screen = 2131624179;
    public static final int show_ui_slideshow_screen_stub = 2131624180;
    public static final int show_ui_slideshow_stub = 2131624181;
    public static final int show_ui_slidesview = 2131624182;
    public static final int show_ui_slidesview_scroller = 2131624183;
    public static final int show_ui_zoom_controls = 2131624184;
    public static final int slide_laser_pointer_item = 2131624542;
    public static final int slide_preview_color_item = 2131624543;
    /**
     * The slideshow controls run in this numeric order: menu_back 2131624442, divider 2131624443,
     * prev 2131624444, next 2131624445, divider1 2131624446, note 2131624447, pen 2131624448,
     * laser_toolbar 2131624449, razer 2131624450, presenter 2131624451, exit 2131624452.
     */
    public static final int slideshow_divider = 2131624443;
    public static final int slideshow_divider1 = 2131624446;
    public static final int slideshow_exit = 2131624452;
    /**
     * The laser names follow as laser_menu_back 2131624458, laser_pen 2131624459 and laser_exit
     * 2131624460.
     */
    public static final int slideshow_laser_exit = 2131624460;
    public static final int slideshow_laser_menu_back = 2131624458;
    public static final int slideshow_laser_pen = 2131624459;
    /**
     * slideshow_laser_pen_preview is 2131624185, one past the end of the show_ui run, and nowhere
     * near the other slideshow names, which lie between 2131624442 and 2131624460.
     */
    public static final int slideshow_laser_pen_preview = 2131624185;
    public static final int slideshow_laser_toolbar = 2131624449;
    public static final int slideshow_menu_back = 2131624442;
    public static final int slideshow_next = 2131624445;
    public static final int slideshow_note = 2131624447;
    public static final int slideshow_pen = 2131624448;
    public static final int slideshow_presenter = 2131624451;
    public static final int slideshow_prev = 2131624444;
    public static final int slideshow_razer = 2131624450;
    public static final int srcIn = 2131624208;
    /**
     * The stat values run icon 2131624463, rate 2131624464, title 2131624465, progressbar
     * 2131624466.
     */
    public static final int stat_icon = 2131624463;
    public static final int stat_progressbar = 2131624466;
    public static final int stat_rate = 2131624464;
    public static final int stat_title = 2131624465;
    /**
     * textedit_edit (2131624467) is one below textedit_done (2131624468), the reverse of their
     * name order.
     */
    public static final int textedit_done = 2131624468;
    public static final int textedit_edit = 2131624467;
    public static final int title = 2131624355;
    public static final int top = 2131624212;
    /**
     * tts_progress is 2131624525, below tts_play at 2131624526 and tts_stop at 2131624527.
     */
    public static final int tts_play = 2131624526;
    public static final int tts_progress = 2131624525;
    public static final int tts_stop = 2131624527;
    public static final int txtv_permission_eula_agree_description = 2131624363;
    /**
     * Numeric order in this set starts with the group: ui_print_range_group 2131624371, all
     * 2131624372, current 2131624373, from_to 2131624374, from_text 2131624375, to_text
     * 2131624376.
     */
    public static final int ui_print_range_all = 2131624372;
    public static final int ui_print_range_current = 2131624373;
    public static final int ui_print_range_from_text = 2131624375;
    public static final int ui_print_range_from_to = 2131624374;
    public static final int ui_print_range_group = 2131624371;
    public static final int ui_print_range_to_text = 2131624376;
    /**
     * zoom_menu_list, at 2131624461, directly follows the last slideshow laser value, 2131624460.
     */
    public static final int zoom_menu_list = 2131624461;
}
