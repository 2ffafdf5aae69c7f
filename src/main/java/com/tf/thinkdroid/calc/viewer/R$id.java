/*
 * Holds named int identifiers that other code reads by field name. Most fields get their value in
 * their own declaration. The group from calc_actionmode_copy through label_input_msg is blank
 * final and gets its values once, in the static initializer, when the class is initialized.
 * Callers see the two groups differently. Initialized fields are compile-time constants that javac
 * copies into each class that reads them. The static-block fields are read from this class at run
 * time and so cannot serve as switch case labels.
 */
package com.tf.thinkdroid.calc.viewer;

/**
 * Declared final with only static members, so it is used through its fields and never subclassed
 * or instantiated for state.
 */
public final class R$id {
	/**
	 * The about_link fields take consecutive values from 2131623936 to 2131623942 in declaration
	 * order, so about_link_terms is about_link plus 6.
	 */
	public static final int about_link = 2131623936;

	public static final int about_link_about = 2131623937;

	public static final int about_link_acknowledgement = 2131623938;

	public static final int about_link_help = 2131623939;

	public static final int about_link_privacy = 2131623940;

	public static final int about_link_support = 2131623941;

	public static final int about_link_terms = 2131623942;

	/**
	 * Declaration order here is alphabetical, not by value: activate_desc is 2131624223,
	 * activate_now 2131624224 and activate_later 2131624225, so field order says nothing about
	 * which number is larger.
	 */
	public static final int activate_desc = 2131624223;

	public static final int activate_later = 2131624225;

	public static final int activate_now = 2131624224;

	public static final int app_icon = 2131624354;

	/**
	 * The four left-button identifiers run from 2131624262 to 2131624265, one apart, in the same
	 * order as their numeric suffix.
	 */
	public static final int btn_dialog_4_buttons_left_1 = 2131624262;

	public static final int btn_dialog_4_buttons_left_2 = 2131624263;

	public static final int btn_dialog_4_buttons_left_3 = 2131624264;

	public static final int btn_dialog_4_buttons_left_4 = 2131624265;

	public static final int btn_permission_eula_confirm = 2131624364;

	public static final int button = 2131624357;

	public static final int calc_act_help = 2131623945;

	public static final int calc_act_zoom_in = 2131623953;

	public static final int calc_act_zoom_out = 2131623954;

	public static final int calc_actionbar_spinner_main = 2131624227;

	public static final int calc_control_keyboard = 2131624231;

	public static final int calc_label_preview = 2131624233;

	public static final int calc_menu_edit = 2131624565;

	public static final int calc_menu_select_sheets = 2131624558;

	public static final int calc_spin_charset = 2131624232;

	public static final int calc_ui_print_range_all = 2131624234;

	public static final int calc_ui_print_range_current = 2131624235;

	/**
	 * This value, 2131623957, differs from ui_print_range_group further down (2131624371). The
	 * similar names refer to separate identifiers and are not interchangeable.
	 */
	public static final int calc_ui_print_range_group = 2131623957;

	/**
	 * The name checkbox also exists in R$layout with value 2130903055, so a reference must name
	 * its enclosing class to get this one, 2131624236.
	 */
	public static final int checkbox = 2131624236;

	public static final int choose_folder_btn = 2131624244;

	public static final int choose_folder_desc = 2131624242;

	public static final int choose_folder_desc_divider = 2131624243;

	public static final int choose_folder_divider = 2131624245;

	public static final int choose_folder_list = 2131624246;

	/**
	 * choose_folder_list_empty is also a field of R$layout, where it holds 2130903059 instead of
	 * 2131624247.
	 */
	public static final int choose_folder_list_empty = 2131624247;

	public static final int common_dummy_view = 2131623960;

	public static final int contextmenu_bar = 2131623961;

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

	public static final int file_extension = 2131624275;

	public static final int file_name_label = 2131624411;

	public static final int file_type_label = 2131624412;

	public static final int fileprop_key = 2131624307;

	public static final int fileprop_value = 2131624308;

	/**
	 * The findview fields are alphabetical and consecutive, from 2131624003 for findview_buttons
	 * to 2131624012 for findview_replace_textview.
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

	public static final int hyperlink_text_edit = 2131624334;

	public static final int hyperlink_text_label = 2131624333;

	public static final int hyperlink_url_label = 2131624335;

	public static final int hyperlink_url_text = 2131624336;

	public static final int id_msg_dialog_4buttons = 2131624261;

	public static final int install_state_text = 2131624377;

	public static final int label_copyright = 2131624220;

	public static final int label_err_msg = 2131624276;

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

	public static final int message = 2131624356;

	public static final int multiply = 2131624207;

	public static final int name = 2131624343;

	public static final int permission_eula_contacts_optional = 2131624362;

	public static final int permission_eula_storage_required = 2131624360;

	public static final int popup_checkbox = 2131624309;

	public static final int progress_bar = 2131624379;

	public static final int progressbar = 2131624344;

	/**
	 * progressbar1, progresstext1, progressbar2 and progresstext2 interleave as 2131624528,
	 * 2131624529, 2131624530 and 2131624531.
	 */
	public static final int progressbar1 = 2131624528;

	public static final int progressbar2 = 2131624530;

	public static final int progresstext = 2131624345;

	public static final int progresstext1 = 2131624529;

	public static final int progresstext2 = 2131624531;

	public static final int resolve_list_item_icon = 2131624398;

	public static final int resolve_list_item_text1 = 2131624399;

	public static final int resolve_list_item_text2 = 2131624400;

	/**
	 * From here through label_input_msg the fields are blank finals set by the static initializer
	 * below. They are not constant expressions, are read from this class at run time, and cannot
	 * appear as case labels in a switch statement.
	 */
	public static final int calc_actionmode_copy;

	public static final int calc_actionmode_freeze;

	public static final int calc_actionmode_share;

	/**
	 * Gets 2131624230 here, while R$layout has a field of the same name set to 2130903049.
	 */
	public static final int calc_auto_filter_listview;

	public static final int calc_main_view;

	public static final int calc_menu_about;

	public static final int calc_menu_calc_print;

	public static final int calc_menu_file;

	public static final int calc_menu_find;

	public static final int calc_menu_find_group;

	public static final int calc_menu_find_next;

	public static final int calc_menu_full_screen;

	public static final int calc_menu_goto;

	public static final int calc_menu_integrated_send;

	public static final int calc_menu_kitkat_calc_print;

	public static final int calc_menu_preferences;

	public static final int calc_menu_print;

	public static final int calc_menu_prop;

	public static final int calc_menu_save;

	public static final int calc_menu_send;

	public static final int calc_menu_unfreeze;

	public static final int calc_menu_zoom;

	public static final int calc_surface_cover;

	public static final int calc_act_copy_to_clipboard;

	public static final int calc_act_freeze_panes;

	public static final int calc_act_move_selection;

	public static final int calc_act_scroll_view;

	public static final int calc_act_shared_cell;

	public static final int calc_act_shared_shape;

	public static final int calc_act_shared_sheet;

	public static final int calc_act_show_hide_all_comments;

	public static final int calc_act_update_preferences;

	public static final int calc_actionbar_dropdown_title;

	public static final int calc_actionbar_subtitle;

	public static final int calc_actionbar_title;

	public static final int calc_window;

	public static final int common_action_preview_attach;

	public static final int menu_extra_action_1;

	public static final int menu_extra_action_2;

	/**
	 * field_input and label_input_msg are also blank finals. They sit apart from the other blank
	 * fields but are likewise set in the static initializer.
	 */
	public static final int field_input;

	public static final int label_input_msg;

	/**
	 * Fields from here on are again initialized in their declarations and are compile-time
	 * constants. A changed value reaches other classes only after they are recompiled, because
	 * javac inlines the number at each use.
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

	public static final int srcIn = 2131624208;

	public static final int stat_icon = 2131624463;

	public static final int stat_progressbar = 2131624466;

	public static final int stat_rate = 2131624464;

	public static final int stat_title = 2131624465;

	public static final int textedit_done = 2131624468;

	public static final int textedit_edit = 2131624467;

	public static final int title = 2131624355;

	public static final int tts_play = 2131624526;

	public static final int tts_progress = 2131624525;

	public static final int tts_stop = 2131624527;

	public static final int txtv_permission_eula_agree_description = 2131624363;

	/**
	 * The ui_print_range fields are not declared in value order: group is 2131624371, all
	 * 2131624372, current 2131624373, from_to 2131624374, from_text 2131624375 and to_text
	 * 2131624376.
	 */
	public static final int ui_print_range_all = 2131624372;

	public static final int ui_print_range_current = 2131624373;

	public static final int ui_print_range_from_text = 2131624375;

	public static final int ui_print_range_from_to = 2131624374;

	public static final int ui_print_range_group = 2131624371;

	public static final int ui_print_range_to_text = 2131624376;

    static {
        // Runs once, when the class is first initialized, before any outside code can read these
        // fields. Each blank final above must be assigned exactly once here or the class will not
        // compile, so a new blank field needs its own line. The order of these assignments does
        // not matter, because none of them reads another field.
        calc_main_view = 2131623955;
        calc_auto_filter_listview = 2131624230;
        field_input = 2131624267;
        label_input_msg = 2131624266;
        menu_extra_action_1 = 2131624024;
        menu_extra_action_2 = 2131624025;
        common_action_preview_attach = 2131623959;
        calc_menu_calc_print = 2131624563;
        calc_menu_about = 2131624561;
        calc_menu_full_screen = 2131624559;
        calc_menu_preferences = 2131624560;
        calc_menu_goto = 2131624556;
        calc_menu_zoom = 2131624557;
        calc_menu_find_group = 2131624555;
        calc_menu_prop = 2131624554;
        calc_menu_send = 2131624553;
        calc_menu_save = 2131624552;
        calc_menu_file = 2131624551;
        calc_menu_unfreeze = 2131624550;
        calc_menu_find_next = 2131624549;
        calc_menu_find = 2131624548;
        calc_menu_integrated_send = 2131624547;
        calc_actionmode_freeze = 2131624546;
        calc_actionmode_share = 2131624545;
        calc_actionmode_copy = 2131624544;
        calc_act_update_preferences = 2131623952;
        calc_act_scroll_view = 2131623947;
        calc_act_show_hide_all_comments = 2131623951;
        calc_act_move_selection = 2131623946;
        calc_act_shared_sheet = 2131623950;
        calc_act_shared_shape = 2131623949;
        calc_act_shared_cell = 2131623948;
        calc_act_freeze_panes = 2131623944;
        calc_act_copy_to_clipboard = 2131623943;
        calc_window = 2131623958;
        calc_surface_cover = 2131623956;
        calc_menu_kitkat_calc_print = 2131624564;
        calc_menu_print = 2131624562;
        calc_actionbar_dropdown_title = 2131624226;
        calc_actionbar_title = 2131624228;
        calc_actionbar_subtitle = 2131624229;
    }
}
