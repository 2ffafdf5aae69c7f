/*
 * Assigns an int identifier to each named color, grouped by use: action bar, lists, home menu,
 * file-type filters, popups, and the s-specific, blue-theme, context menubar and sliding-menu
 * styles. Most fields are initialized inline and so are compile-time constants. list_background,
 * default_pressed, file_icon_pressed and list_divider are instead assigned in static blocks, so
 * they get their values only when this class is initialized.
 */
package com.tf.thinkdroid.manager.viewer;

public final class R$color {

	// background_colors
	public static final int default_background = 2131492923;
	
	// actionbar 
	public static final int actionbar_background = 2131492873;
	public static final int actionbar_icon_pressed = 2131492875;
	public static final int actionbar_label_color = 2131492876;
	public static final int actionbar_bg_actionmode = 2131492874;
	
	/**
	 * Declared blank and assigned in the static block below, so it is not a constant expression:
	 * it cannot serve as a switch case label, and code in another class reads it at run time
	 * instead of having 2131492966 copied in.
	 */
	public static final int list_background;
	static {
		list_background = 2131492966;
	}
	
	// text_colors
	public static final int default_color = 2131492924;
	/**
	 * Both blank finals get their values in the next static block; Java requires exactly one
	 * assignment each during class initialization, so a second assignment or a missing one stops
	 * compilation.
	 */
	public static final int default_pressed;
	public static final int file_icon_pressed;
	
	static {
		default_pressed = 2131492928;
		file_icon_pressed = 2131492935;
	}
	
	// divider_colors
	public static final int list_divider;
	/**
	 * These two are initialized inline and so are constants, while list_divider, declared just
	 * above, is filled by the static block below.
	 */
	public static final int content_top_divider = 2131492864;
	public static final int default_divider = 2131492925;
	static {
		list_divider = 2131492967;
	}
	
	// HomeMenu Bar
	public static final int home_menu_bg = 2131492866;
	public static final int home_menu_divider = 2131492867;
	public static final int home_menu_selected_top = 2131492869;
	public static final int home_menu_selected_bottom = 2131492868;
	public static final int file_action_menubar_divider = 2131492865;
	
	public static final int text_home_menu = 2131493043;
	
	// font colors
	public static final int default_filelist_text = 2131492927;
	public static final int default_filelist_info_text = 2131492926;
	
	// empty view message
	public static final int list_empty_message_color = 2131492968;
	
	// notification text color
	public static final int notification_text_color = 2131492969;
	
	public static final int filelist_divider = 2131492936;

	// Dialog file select 
	public static final int choose_file_filepath_text = 2131492902;
	
	// PathText
	public static final int pathtext = 2131492970;
	public static final int pathtext_shadow = 2131492971;
	
	// pop-up background
	public static final int bg_local_directory_path = 2131492879;
	public static final int popupwindow_background_color = 2131492981;
	public static final int popupwindow_border_color = 2131492982;
	
	/**
	 * s specific
	 */
	public static final int common_default_color = 2131492903;
	public static final int common_default_pressed = 2131492905;
	
	
	// about menu
	public static final int about_accord_text_color = 2131492870;
	public static final int about_link_text_color = 2131492872;
	public static final int about_link_background_color = 2131492871;

	//convert notify color
	public static final int text_default = 2131493040;
	/**
	 * These text colors line up with the file_filter colors below by document kind (write, calc,
	 * show, hwp, pdf), and each list adds one extra entry, text_default here and file_filter_all
	 * there.
	 */
	public static final int text_write = 2131493048;
	public static final int text_calc = 2131493039;
	public static final int text_show = 2131493047;
	public static final int text_hwp = 2131493044;
	public static final int text_pdf = 2131493045;
	
	//convert background colors
	public static final int file_filter_all = 2131492929;
	public static final int file_filter_write = 2131492934;
	public static final int file_filter_calc = 2131492930;
	public static final int file_filter_show = 2131492933;
	public static final int file_filter_hwp = 2131492931;
	public static final int file_filter_pdf = 2131492932;
	
	//tooltip bg color
	public static final int tooltip_background_color = 2131493049;
	
	// HOME of Documents for layout 
	public static final int home_for_layout_normal_divider = 2131492963;
	public static final int home_for_layout_normal_middle_divider = 2131492964;
	public static final int home_menu_default_color = 2131492965;
	
	
	/**
	 * SPVC specific (grid/list)
	 */
	public static final int s_drop_popup_arrow = 2131492984;
	/**
	 * Arrow, background and border each come in plain, _calc and _show forms on three consecutive
	 * values, e.g. s_drop_popup_background 2131492987, _calc 2131492988, _show 2131492989.
	 */
	public static final int s_drop_popup_background = 2131492987;
	public static final int s_drop_popup_border = 2131492990;
	public static final int s_drop_popup_arrow_calc = 2131492985;
	public static final int s_drop_popup_background_calc = 2131492988;
	public static final int s_drop_popup_border_calc = 2131492991;
	public static final int s_drop_popup_arrow_show = 2131492986;
	public static final int s_drop_popup_background_show = 2131492989;
	public static final int s_drop_popup_border_show = 2131492992;
	
	/**
	 * Each blue-theme color sits one above its plain form: common_default_color 2131492903 and
	 * 2131492904 here, common_default_pressed 2131492905 and 2131492906.
	 */
	public static final int common_default_color_blue_theme = 2131492904;
	public static final int common_default_pressed_blue_theme = 2131492906;
	
	/**
	 * Each filter color is paired with its blue-theme form at the next value, e.g.
	 * common_file_filter_calc 2131492909 with common_file_filter_calc_blue_theme 2131492910.
	 */
	public static final int common_file_filter_all = 2131492907; // AllfileSpinner
	public static final int common_file_filter_write = 2131492917;
	public static final int common_file_filter_calc = 2131492909;
	public static final int common_file_filter_show = 2131492915;
	public static final int common_file_filter_hwp = 2131492911;
	public static final int common_file_filter_pdf = 2131492913;
	
	public static final int common_file_filter_all_blue_theme = 2131492908;
	public static final int common_file_filter_write_blue_theme = 2131492918;
	public static final int common_file_filter_calc_blue_theme = 2131492910;
	public static final int common_file_filter_show_blue_theme = 2131492916;
	public static final int common_file_filter_hwp_blue_theme = 2131492912;
	public static final int common_file_filter_pdf_blue_theme = 2131492914;
	
	/**
	 * This base set has matching _calc and _show sets below, but those sets have no tab background
	 * gradient or filelist title and description entries, so only the base names exist for those
	 * four.
	 */
	public static final int s_outline_disable = 2131492999;
	public static final int s_outline_enable = 2131493002;
	public static final int s_outline_seperate = 2131493005;
	public static final int s_text_disable = 2131493022;
	public static final int s_text_enable = 2131493025;
	public static final int s_tab_name_selected = 2131493013;
	public static final int s_tab_name_unselected = 2131493019;
	public static final int s_tab_name_seperate = 2131493016;
	public static final int s_item_selected_start = 2131492996;
	public static final int s_item_selected_end = 2131492993;
	public static final int s_tab_background_gradient_start = 2131493012;
	public static final int s_tab_background_gradient_end = 2131493011;
	public static final int s_seperate = 2131493008;
	public static final int text_filelist_title = 2131493042;
	public static final int text_filelist_desc = 2131493041;
	
	/**
	 * Each _calc value is one above its base value and each _show value one above that, e.g.
	 * s_outline_disable 2131492999, s_outline_disable_calc 2131493000, s_outline_disable_show
	 * 2131493001.
	 */
	public static final int s_outline_disable_calc = 2131493000;
	public static final int s_outline_enable_calc = 2131493003;
	public static final int s_outline_seperate_calc = 2131493006;
	public static final int s_text_disable_calc = 2131493023;
	public static final int s_text_enable_calc = 2131493026;
	public static final int s_tab_name_selected_calc = 2131493014;
	public static final int s_tab_name_unselected_calc = 2131493020;
	public static final int s_tab_name_seperate_calc = 2131493017;
	public static final int s_item_selected_start_calc = 2131492997;
	public static final int s_item_selected_end_calc = 2131492994;
	public static final int s_seperate_calc = 2131493009;
	
	public static final int s_outline_disable_show = 2131493001;
	public static final int s_outline_enable_show = 2131493004;
	public static final int s_outline_seperate_show = 2131493007;
	public static final int s_text_disable_show = 2131493024;
	public static final int s_text_enable_show = 2131493027;
	public static final int s_tab_name_selected_show = 2131493015;
	public static final int s_tab_name_unselected_show = 2131493021;
	public static final int s_tab_name_seperate_show = 2131493018;
	public static final int s_item_selected_start_show = 2131492998;
	public static final int s_item_selected_end_show = 2131492995;
	public static final int s_seperate_show = 2131493010;
    
	/**
     * Context Menubar
     */
    public static final int sp_contextmenu_selected = 2131493035;
    
    /**
     * With sp_contextmenu_selected, the context menubar colors run from 2131493035 to 2131493038
     * in declaration order.
     */
    public static final int sp_contextmenubar_bg = 2131493036;
    public static final int sp_contextmenubar_shadow = 2131493037;
    public static final int sp_contextmenubar_top_line = 2131493038;
	/**
	 * For SlidingMenu
	 */
	public static final int fs_fiderview_focused_bg = 2131492937;
	/**
	 * The finder colors rise by one each from fs_fiderview_focused_bg at 2131492937 to
	 * fs_finderview_text at 2131492949.
	 */
	public static final int fs_finderview_background = 2131492938;
	public static final int fs_finderview_bottom_line = 2131492939;
	public static final int fs_finderview_btn_bg_normal = 2131492940;
	public static final int fs_finderview_btn_bg_pressed = 2131492941;
	public static final int fs_finderview_divider = 2131492942;
	public static final int fs_finderview_hinttext = 2131492943;
	public static final int fs_finderview_insert_box = 2131492944;
	public static final int fs_finderview_message_layout_bg = 2131492945;
	public static final int fs_finderview_popup_bg = 2131492946;
	public static final int fs_finderview_popup_stroke = 2131492947;
	public static final int fs_finderview_separator= 2131492948;
	public static final int fs_finderview_text = 2131492949;
	
}
