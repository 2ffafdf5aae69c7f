/*
 * Holds int identifiers for the write viewer's menus, actions, dialogs and controls, grouped by
 * the comments below. The 71 constants take every value from 9999001 to 9999071 exactly once, so
 * each name maps to a distinct id. Source order does not follow numeric order, so a new id must be
 * checked against the whole list, not just its neighbours.
 */
package com.tf.thinkdroid.write.ni.action;

/**
 * Only static constants; the class holds no state and its ids are read by name.
 */
public class WriteViewerActionID {

	// ---------------------------- Android UI ----------------------------

	// Popup Menu
	public static final int write_menu_file = 9999049;
	/**
	 * The menu ids lie between 9999049 and 9999069 but are not consecutive.
	 */
	public static final int write_menu_goto = 9999050;
	public static final int write_menu_zoom = 9999051;
	public static final int write_menu_find = 9999057;
	/**
	 * Replace takes 9999056, one below find's 9999057, even though it is listed after it.
	 */
	public static final int write_menu_replace = 9999056;
	public static final int write_menu_about = 9999067;
	public static final int write_menu_help = 9999066;
	public static final int write_menu_edit = 9999069;
	

	// ---------------------------- Common Actions ----------------------------
	public static final int write_action_open = 9999012;
	/**
	 * Open is 9999012 and save is 9999014; 9999013 belongs to write_action_optionmenu_go_view
	 * further down.
	 */
	public static final int write_action_save = 9999014;

	// ---------------------------- Action Bar ----------------------------
	public static final int write_action_actionbar_go_view = 9999001;

	// ---------------------------- Dialog Actions ----------------------------
	
	// Save dialog
	public static final int write_action_save_as = 9999015;
	/**
	 * The save-dialog ids 9999015 and 9999016 follow directly after save.
	 */
	public static final int write_action_save_as_pdf = 9999016;
	public static final int write_action_show_about_activity = 9999021;
	public static final int write_action_show_save_to_activity = 9999027;
	public static final int write_action_select_all = 9999064;

	// Goto dialog
	public static final int write_action_goto_begin = 9999008;
	/**
	 * The four goto ids run consecutively from 9999008 to 9999011.
	 */
	public static final int write_action_goto_end = 9999009;
	public static final int write_action_goto_next = 9999010;
	public static final int write_action_goto_previous = 9999011;

	// Find dialog
	public static final int write_action_find = 9999003;
	/**
	 * Find ids are spread out: 9999003 to 9999006 here, plus 9999022, 9999058 and 9999054 for the
	 * dialog, option and keyword entries.
	 */
	public static final int write_action_find_definition = 9999004;
	public static final int write_action_show_find_dialog = 9999022;
	public static final int write_action_find_previous = 9999006;
	public static final int write_action_find_next = 9999005;
	public static final int write_action_find_option = 9999058;
	public static final int write_action_keyword_change = 9999054;

	// Replace dialog
	public static final int write_action_show_replace_dialog = 9999026;
	public static final int write_action_replace = 9999055;

	// Zoom dialog
	public static final int write_action_zoom = 9999031;
	public static final int write_action_show_zoom_dialog = 9999028;
	/**
	 * Fit, in and out take the three values directly after write_action_zoom.
	 */
	public static final int write_action_zoom_fit_to_display = 9999032;
	public static final int write_action_zoom_in = 9999033;
	public static final int write_action_zoom_out = 9999034;

	// Print dialog
	public static final int write_action_show_print_dialog = 9999024;
	public static final int write_action_show_kitkat_print_dialog = 9999068;
	public static final int write_action_print_preview = 9999062;
	public static final int write_action_print_preview_exit = 9999063;

	public static final int write_action_send = 9999020;
	public static final int write_action_fullscreen = 9999007;
	public static final int write_action_texttospeech = 9999029;
	/**
	 * 9999071 is the highest id in the class.
	 */
	public static final int write_action_dropbox = 9999071;

	public static final int write_attach = 9999035;

	public static final int write_action_share_chart = 9999061;
	public static final int write_action_share_shape = 9999060;
	public static final int write_action_share_text = 9999059;

	public static final int write_action_display_mode = 9999002;

	public static final int write_action_save_in_options_menu = 9999017;
	public static final int write_action_optionmenu_go_view = 9999013;

	public static final int write_action_show_preferences_activity = 9999023;
	public static final int write_action_show_properties_activity = 9999025;
	public static final int write_action_update_preferences = 9999030;
	public static final int write_action_save_to = 9999019;
	public static final int write_action_save_as_1drive = 9999018;

	
	/**
	 * Control ids fill 9999036 to 9999047 without gaps, and each stub id is one above the id of
	 * its control, for example find at 9999038 and find_stub at 9999039.
	 */
	public static final int write_control_thumbnail = 9999045;
	public static final int write_control_goto = 9999042;
	public static final int write_control_zoom = 9999046;
	public static final int write_control_find = 9999038;
	public static final int write_control_rootview = 9999044;
	public static final int write_control_container = 9999036;
	public static final int write_control_container_forImage = 9999037;
	public static final int write_control_fullscreen = 9999040;
	public static final int write_control_fullscreen_stub = 9999041;
	public static final int write_control_find_stub = 9999039;
	public static final int write_control_goto_stub = 9999043;
	public static final int write_control_zoom_stub = 9999047;
	

	/**
	 * These two values, 9999048 and 9999052, fall between the control block and the menu ids.
	 */
	public static final int write_goto_input = 9999048;
	public static final int write_msg_goto = 9999052;
	
	public static final int write_view = 9999053;
	public static final int write_request_activation = 9999065;
	
	public static final int write_action_encoding_initailize = 9999070;		

}
