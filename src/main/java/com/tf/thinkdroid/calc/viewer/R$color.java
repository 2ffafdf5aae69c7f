/*
 * Gives each color resource an int id, not a color. The ARGB value comes from passing the id to a
 * Resources or Context color lookup, so drawing with one of these numbers directly would paint an
 * arbitrary value. They are compile-time constants, so they are copied into callers when those are
 * compiled, and a changed number reaches a caller only after it is recompiled. Values rise in
 * declaration order from 2131492870 to 2131493038, with some numbers between groups held by no
 * name here.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$color {
	/**
	 * The three about_ ids and the four actionbar_ ids after them are consecutive, 2131492870 to
	 * 2131492876.
	 */
	public static final int about_accord_text_color = 2131492870;

	public static final int about_link_background_color = 2131492871;

	public static final int about_link_text_color = 2131492872;

	public static final int actionbar_background = 2131492873;

	public static final int actionbar_bg_actionmode = 2131492874;

	public static final int actionbar_icon_pressed = 2131492875;

	public static final int actionbar_label_color = 2131492876;

	/**
	 * calc_grid_color follows actionbar_label_color (2131492876) after three unnamed numbers. A
	 * new entry cannot just take one of them, because each id must be the one assigned in the
	 * packaged resource table.
	 */
	public static final int calc_grid_color = 2131492880;

	public static final int calc_header_color_background = 2131492881;

	public static final int calc_header_color_line = 2131492882;

	public static final int calc_header_color_selection = 2131492883;

	public static final int calc_header_color_text = 2131492884;

	public static final int calc_inner_selection_handle = 2131492885;

	public static final int calc_selection_box = 2131492886;

	public static final int calc_selection_formula_handle = 2131492887;

	public static final int calc_selection_handle = 2131492888;

	public static final int calc_tab_emphasize = 2131492889;

	public static final int calc_tab_moving = 2131492890;

	public static final int calc_tab_new_normal = 2131492891;

	public static final int calc_tab_new_plus = 2131492892;

	public static final int calc_tab_new_pressed = 2131492893;

	public static final int calc_tab_selected = 2131492894;

	public static final int calc_tab_title_emphasize = 2131492895;

	public static final int calc_tab_title_hidden = 2131492896;

	public static final int calc_tab_title_moving = 2131492897;

	public static final int calc_tab_title_selected = 2131492898;

	public static final int calc_tab_title_unselected = 2131492899;

	public static final int calc_tab_underline = 2131492900;

	public static final int calc_tab_unselected = 2131492901;

	/**
	 * From here many colors come in pairs, with a _blue_theme twin on the next id, e.g.
	 * common_default_color 2131492903 and common_default_color_blue_theme 2131492904. The two are
	 * separate resources, and the choice between them is left to the calling code.
	 */
	public static final int common_default_color = 2131492903;

	public static final int common_default_color_blue_theme = 2131492904;

	public static final int common_default_pressed = 2131492905;

	public static final int common_default_pressed_blue_theme = 2131492906;

	public static final int common_file_filter_all = 2131492907;

	public static final int common_file_filter_all_blue_theme = 2131492908;

	public static final int common_file_filter_calc = 2131492909;

	public static final int common_file_filter_calc_blue_theme = 2131492910;

	public static final int common_file_filter_hwp = 2131492911;

	public static final int common_file_filter_hwp_blue_theme = 2131492912;

	public static final int common_file_filter_pdf = 2131492913;

	public static final int common_file_filter_pdf_blue_theme = 2131492914;

	public static final int common_file_filter_show = 2131492915;

	public static final int common_file_filter_show_blue_theme = 2131492916;

	public static final int common_file_filter_write = 2131492917;

	public static final int common_file_filter_write_blue_theme = 2131492918;

	public static final int common_text_home_menu = 2131492919;

	public static final int common_text_home_menu_blue_theme = 2131492920;

	/**
	 * The fs_ entries fill the ids 2131492937 to 2131492949 without a gap, one id per name,
	 * thirteen in all.
	 */
	public static final int fs_fiderview_focused_bg = 2131492937;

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

	public static final int fs_finderview_separator = 2131492948;

	public static final int fs_finderview_text = 2131492949;

	/**
	 * Ids jump here from 2131492949 to 2131492969, so entries in the same class are not packed
	 * densely.
	 */
	public static final int notification_text_color = 2131492969;

	public static final int pathtext = 2131492970;

	public static final int pathtext_shadow = 2131492971;

	public static final int popupwindow_background_color = 2131492981;

	public static final int popupwindow_border_color = 2131492982;

	/**
	 * From here most s_ colors come in threes: a base name plus _calc and _show forms on
	 * consecutive ids. For example, s_drop_popup_arrow is 2131492984, s_drop_popup_arrow_calc is
	 * 2131492985 and s_drop_popup_arrow_show is 2131492986. Each form is read separately.
	 */
	public static final int s_drop_popup_arrow = 2131492984;

	public static final int s_drop_popup_arrow_calc = 2131492985;

	public static final int s_drop_popup_arrow_show = 2131492986;

	public static final int s_drop_popup_background = 2131492987;

	public static final int s_drop_popup_background_calc = 2131492988;

	public static final int s_drop_popup_background_show = 2131492989;

	public static final int s_drop_popup_border = 2131492990;

	public static final int s_drop_popup_border_calc = 2131492991;

	public static final int s_drop_popup_border_show = 2131492992;

	public static final int s_item_selected_end = 2131492993;

	public static final int s_item_selected_end_calc = 2131492994;

	public static final int s_item_selected_end_show = 2131492995;

	public static final int s_item_selected_start = 2131492996;

	public static final int s_item_selected_start_calc = 2131492997;

	public static final int s_item_selected_start_show = 2131492998;

	public static final int s_outline_disable = 2131492999;

	public static final int s_outline_disable_calc = 2131493000;

	public static final int s_outline_disable_show = 2131493001;

	public static final int s_outline_enable = 2131493002;

	public static final int s_outline_enable_calc = 2131493003;

	public static final int s_outline_enable_show = 2131493004;

	public static final int s_outline_seperate = 2131493005;

	public static final int s_outline_seperate_calc = 2131493006;

	public static final int s_outline_seperate_show = 2131493007;

	public static final int s_seperate = 2131493008;

	public static final int s_seperate_calc = 2131493009;

	public static final int s_seperate_show = 2131493010;

	/**
	 * Unlike the s_ entries around them, the two gradient ids have no _calc or _show forms. Also,
	 * end (2131493011) takes a lower id than start (2131493012).
	 */
	public static final int s_tab_background_gradient_end = 2131493011;

	public static final int s_tab_background_gradient_start = 2131493012;

	public static final int s_tab_name_selected = 2131493013;

	public static final int s_tab_name_selected_calc = 2131493014;

	public static final int s_tab_name_selected_show = 2131493015;

	public static final int s_tab_name_seperate = 2131493016;

	public static final int s_tab_name_seperate_calc = 2131493017;

	public static final int s_tab_name_seperate_show = 2131493018;

	public static final int s_tab_name_unselected = 2131493019;

	public static final int s_tab_name_unselected_calc = 2131493020;

	public static final int s_tab_name_unselected_show = 2131493021;

	public static final int s_text_disable = 2131493022;

	public static final int s_text_disable_calc = 2131493023;

	public static final int s_text_disable_show = 2131493024;

	public static final int s_text_enable = 2131493025;

	public static final int s_text_enable_calc = 2131493026;

	public static final int s_text_enable_show = 2131493027;

	/**
	 * The sp_ entries close the class on four consecutive ids, 2131493035 to 2131493038. They
	 * follow a run of unnamed numbers above s_text_enable_show (2131493027).
	 */
	public static final int sp_contextmenu_selected = 2131493035;

	public static final int sp_contextmenubar_bg = 2131493036;

	public static final int sp_contextmenubar_shadow = 2131493037;

	public static final int sp_contextmenubar_top_line = 2131493038;
}
