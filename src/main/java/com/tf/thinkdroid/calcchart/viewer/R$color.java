package com.tf.thinkdroid.calcchart.viewer;

/** Application resources for color.*/
public final class R$color {

	/**
	 * Color resource ID generated with the resource table. Each constant must keep the value the
	 * table assigns, or lookups return the wrong color or fail.
	 */
	public static final int about_accord_text_color = 2131492870;

	/** about 화면 link 배경색. */
	public static final int about_link_background_color = 2131492871;

	/** about 화면 link 글자 색. */
	public static final int about_link_text_color = 2131492872;

	/** action bar background. */
	public static final int actionbar_background = 2131492873;

    /** action bar background. action mode 일때 보여지는 색상*/
	public static final int actionbar_bg_actionmode = 2131492874;

	/** action bar icon가 눌렸을때 색. */
	public static final int actionbar_icon_pressed = 2131492875;

    /** action bar 상의 title 등의 글씨색. */
	public static final int actionbar_label_color = 2131492876;

	/**
	 * The plain name and its _blue_theme variant are distinct resources with distinct IDs, so
	 * editing one color leaves the other unchanged.
	 */
	public static final int common_default_color = 2131492903;

	/** 파란색. */
	public static final int common_default_color_blue_theme = 2131492904;

	public static final int common_default_pressed = 2131492905;

	/** 파란색. */
	public static final int common_default_pressed_blue_theme = 2131492906;

	/**
	 * Each file filter color has a _blue_theme twin below it. The two are looked up independently,
	 * so changing one does not affect its twin.
	 */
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

	/** item select 되었을 때 색. */
	public static final int fs_fiderview_focused_bg = 2131492937;

	/** finderview 배경. */
	public static final int fs_finderview_background = 2131492938;

	/** finderview 아래 line. */
	public static final int fs_finderview_bottom_line = 2131492939;

	/** item normal 상태 배경. */
	public static final int fs_finderview_btn_bg_normal = 2131492940;

    /** item pressed 되었을 때 배경. */
	public static final int fs_finderview_btn_bg_pressed = 2131492941;

    /** 구분선. */
	public static final int fs_finderview_divider = 2131492942;

    /** hint 문자열 color. */
	public static final int fs_finderview_hinttext = 2131492943;

	/** insert/overwrite stroke. */
	public static final int fs_finderview_insert_box = 2131492944;

	public static final int fs_finderview_message_layout_bg = 2131492945;

	/** popup 배경. */
	public static final int fs_finderview_popup_bg = 2131492946;

	/** popup stroke. */
	public static final int fs_finderview_popup_stroke = 2131492947;

	/** 구분선. */
	public static final int fs_finderview_separator = 2131492948;

	/**
	 * Text color ID for the finder view, kept apart from fs_finderview_hinttext, which colors hint
	 * strings.
	 */
	public static final int fs_finderview_text = 2131492949;

	/** notification 문자열 색. */
	public static final int notification_text_color = 2131492969;

	/** path text의 색. */
	public static final int pathtext = 2131492970;

	/** path text 의 그림자 색. */
	public static final int pathtext_shadow = 2131492971;

	/** popup window 의 배경색. */
	public static final int popupwindow_background_color = 2131492981;

	/** popup window 의 선 색깔. */
	public static final int popupwindow_border_color = 2131492982;

	/** .calcchart 파일 테마일 때 드롭 팝업의 arrow 색. */
	public static final int s_drop_popup_arrow = 2131492984;

	/**
	 * Variant of s_drop_popup_arrow with its own ID. The plain, _calc and _show forms are three
	 * separate resources.
	 */
	public static final int s_drop_popup_arrow_calc = 2131492985;

	/** .showchart 파일 테마일 때 드롭 팝업의 arrow 색. */
	public static final int s_drop_popup_arrow_show = 2131492986;

	/** .calcchart 테마일 때 드롭 팝업의 배경. */
	public static final int s_drop_popup_background = 2131492987;

	/** calc 파일 테마일 때 드롭 팝업의 배경. */
	public static final int s_drop_popup_background_calc = 2131492988;

	/** .showchart 테마일 때 드롭 팝업의 배경. */
	public static final int s_drop_popup_background_show = 2131492989;

	/**.calcchart 테마일 때 드롭 팝업의 선 색. */
	public static final int s_drop_popup_border = 2131492990;

	/**
	 * Only the _calc border variant; the plain s_drop_popup_border is a separate resource.
	 */
	public static final int s_drop_popup_border_calc = 2131492991;

	/** .showchart 테마일 때 드롭 팝업의 선 색. */
	public static final int s_drop_popup_border_show = 2131492992;

	/**
	 * s_item_selected_end and s_item_selected_start each come in plain, _calc and _show forms,
	 * giving six distinct IDs in total.
	 */
	public static final int s_item_selected_end = 2131492993;

	public static final int s_item_selected_end_calc = 2131492994;

	public static final int s_item_selected_end_show = 2131492995;

	public static final int s_item_selected_start = 2131492996;

	public static final int s_item_selected_start_calc = 2131492997;

	public static final int s_item_selected_start_show = 2131492998;

	/** disabled 상태의 tab controller item의 배경색. */
	public static final int s_outline_disable = 2131492999;

	/**
	 * Same three-way split as s_outline_enable: plain, _calc and _show.
	 */
	public static final int s_outline_disable_calc = 2131493000;

	/** disabled 상태의 tab controller item의 배경색. */
	public static final int s_outline_disable_show = 2131493001;

	/** enabled 상태의 tab controller의 배경색. */
	public static final int s_outline_enable = 2131493002;

	/**
	 * Calc form of s_outline_enable, with an ID distinct from the plain and _show forms.
	 */
	public static final int s_outline_enable_calc = 2131493003;

	/** enabled 상태의 tab controller item의 배경색. */
	public static final int s_outline_enable_show = 2131493004;

	/**
	 * Separator color ID. The s_outline_seperate spelling is carried by its _calc and _show
	 * variants too.
	 */
	public static final int s_outline_seperate = 2131493005;

	public static final int s_outline_seperate_calc = 2131493006;

	public static final int s_outline_seperate_show = 2131493007;

	/** .calcchart 파일 키보드 버튼 separator having line. */
	public static final int s_seperate = 2131493008;

	/** calc 파일 테마일 때 키보드 버튼와 버튼사이의 경계선. */
	public static final int s_seperate_calc = 2131493009;

	/** .showchart 파일 키보드 버튼 separator having line. */
	public static final int s_seperate_show = 2131493010;

	/** tab background gradient.(started to) */
	public static final int s_tab_background_gradient_end = 2131493011;

	/** .calcchart 파일 tab background gradient.(started from) */
	public static final int s_tab_background_gradient_start = 2131493012;

	/** selected tab name color. */
	public static final int s_tab_name_selected = 2131493013;

	/** selected tab name color. */
	public static final int s_tab_name_selected_calc = 2131493014;

	/** .showchart 파일 selected tab name color. */
	public static final int s_tab_name_selected_show = 2131493015;

	/** seperate tab name color. */
	public static final int s_tab_name_seperate = 2131493016;

	/** seperate tab name color. */
	public static final int s_tab_name_seperate_calc = 2131493017;

	/**
	 * Third form of s_tab_name_seperate. Its ID differs from the plain and _calc forms, so each
	 * must be referenced by its own name.
	 */
	public static final int s_tab_name_seperate_show = 2131493018;

	/** unselected tab name color. */
	public static final int s_tab_name_unselected = 2131493019;

	/** unselected tab name color. */
	public static final int s_tab_name_unselected_calc = 2131493020;

	/** .showchart 파일 unselected tab name color. */
	public static final int s_tab_name_unselected_show = 2131493021;

	/** disabled 상태의 controller에 text. */
	public static final int s_text_disable = 2131493022;

	/** calc 파일 테마 SpopupButton text disable.*/
	public static final int s_text_disable_calc = 2131493023;

	/** disabled 상태의 controller에 text. */
	public static final int s_text_disable_show = 2131493024;

	/** enabled 상태의 controller에 text. */
	public static final int s_text_enable = 2131493025;

	/** calc 파일 테마 SpopupButton text enable. */
	public static final int s_text_enable_calc = 2131493026;

	/** enabled 상태의 controller에 text. */
	public static final int s_text_enable_show = 2131493027;

	/** textedittool 눌렀을 때 상태표시. */
	public static final int sp_contextmenu_selected = 2131493035;

	/** text edit tool 바탕색. */
	public static final int sp_contextmenubar_bg = 2131493036;

	/** text edit tool 그림자 색. */
	public static final int sp_contextmenubar_shadow = 2131493037;

	/** text edit tool 위 쪽 선 색. */
	public static final int sp_contextmenubar_top_line = 2131493038;

}
