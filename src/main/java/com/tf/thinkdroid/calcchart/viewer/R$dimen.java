/*
 * Groups integer constants under dimension names such as heights, widths, margins, paddings and
 * icon sizes, so other code refers to each entry by name rather than by number. Like the other
 * constant classes beside it, the class is final and holds only static final int fields set from
 * literals. These are compile-time constants: readers hold copies of them and can use them as case
 * labels. The values fall into two runs, one starting at 2131361810 and one starting at
 * 2131361939. The order of declaration does not follow either run.
 */
package com.tf.thinkdroid.calcchart.viewer;

/** Application resources for dimen.*/
public final class R$dimen {

	/** 액션바 높이. */
	public static final int actionbar_height = 2131361940;

	/** 액션바 아이콘 사이즈. */
	public static final int actionbar_icon_size = 2131361941;

	/** 액션바 갯수가 3개 이하 일 때, 아이템 height. */
	public static final int actionbar_item_height = 2131361942;

	/**
	 * This value, 2131361810, lies far below the fields declared just before it (2131361940 to
	 * 2131361942). The next three fields, up to actionbar_right_edge_margin, also come from the
	 * lower run, so no code may assume that neighbouring declarations have neighbouring values.
	 */
	public static final int actionbar_item_icon_height = 2131361810;

	public static final int actionbar_item_icon_width = 2131361811;

	public static final int actionbar_left_edge_margin = 2131361812;

	/** 액션바 갯수가 3개 이하 일 때, 아이템 width. */
	public static final int actionbar_item_width = 2131361943;

	public static final int actionbar_landscape_item_right_margin = 2131361944;

	/** 액션바 아이템의 세로 발란스 여백. */
	public static final int actionbar_portrait_item_right_margin = 2131361945;

	public static final int actionbar_right_edge_margin = 2131361813;

	public static final int actionbar_title_image_left_margin = 2131361946;

	public static final int actionbar_title_image_right_margin = 2131361947;

	/** 액션바 오른쪽 토글버튼의 폭. */
	public static final int actionbar_toggle_button_width = 2131361948;

	/**
	 * The _h and _w suffixes name two separate constants with adjacent values, 2131361949 and
	 * 2131361950. A caller that needs both must read each field by its own name; swapping them
	 * compiles without error, because both are plain ints.
	 */
	public static final int app_defaultsize_h = 2131361949;

	public static final int app_defaultsize_w = 2131361950;

	public static final int app_minimumsize_h = 2131361951;

	public static final int app_minimumsize_w = 2131361952;

	public static final int app_multiwindow_defaultsize_h = 2131361953;

	public static final int app_multiwindow_defaultsize_w = 2131361954;

	public static final int app_multiwindow_minimumsize_h = 2131361955;

	public static final int app_multiwindow_minimumsize_w = 2131361956;

	public static final int button_minWidth = 2131361962;

	public static final int caption_arrow_size = 2131361829;

	public static final int captionbar_height = 2131361830;

	public static final int captionbar_width = 2131361831;

	public static final int color_chooser_button_height = 2131361833;

	public static final int color_chooser_button_width = 2131361834;

	public static final int color_chooser_item_gap = 2131361835;

	public static final int color_chooser_item_size = 2131361836;

	public static final int color_view_bottom_padding = 2131361965;

	public static final int color_view_height = 2131361966;

	public static final int color_view_height_in_popup = 2131361837;

	public static final int color_view_side_padding = 2131361967;

	public static final int color_view_side_padding_on_actionbar = 2131361968;

	public static final int color_view_top_bottom_padding_on_actionbar = 2131361969;

	public static final int color_view_top_padding = 2131361970;

	public static final int color_view_width = 2131361971;

	public static final int color_view_width_in_popup = 2131361838;

	public static final int colorchooser_button_font_size = 2131361839;

	public static final int colorchooser_button_gap = 2131361840;

	public static final int colorchooser_button_height = 2131361841;

	public static final int colorchooser_button_padding = 2131361972;

	public static final int colorchooser_button_width = 2131361842;

	public static final int colorchooser_color_container_gap = 2131361843;

	public static final int colorchooser_color_item_border = 2131361844;

	public static final int colorchooser_color_item_height = 2131361845;

	public static final int colorchooser_color_item_width = 2131361846;

	public static final int colorchooser_color_palette_height = 2131361847;

	public static final int colorchooser_color_palette_width = 2131361848;

	public static final int colorchooser_color_preview_height = 2131361849;

	public static final int colorchooser_color_preview_outline_corner = 2131361973;

	public static final int colorchooser_color_preview_width = 2131361850;

	public static final int colorchooser_control_height_gap = 2131361851;

	public static final int colorchooser_recent_color_border_width = 2131361852;

	public static final int colorchooser_recent_color_icon_size = 2131361853;

	public static final int colorchooser_recent_color_item_gap = 2131361854;

	public static final int colorchooser_recent_color_item_gap_horizontal = 2131361855;

	public static final int colorchooser_recent_color_item_gap_vertical = 2131361856;

	public static final int colorchooser_recent_color_item_height = 2131361857;

	public static final int colorchooser_recent_color_item_width = 2131361858;

	public static final int colorchooser_seekbar_icon_size = 2131361859;

	/** SeekBar의 너비 */
	public static final int colorchooser_seekbar_width = 2131361860;

	public static final int colorchooser_slidebar_item_gap = 2131361861;

	public static final int colorchooser_toolbar_gap_horizontal = 2131361862;

	public static final int contextmenu_arrow_half_width_pixel = 2131361974;

	public static final int contextmenu_arrow_height_pixel = 2131361975;

	public static final int contextmenu_height = 2131361976;

	public static final int contextmenu_horizontal_padding = 2131361977;

	public static final int contextmenu_vertical_padding = 2131361978;

	/** 텍스트 편집 툴바의 버튼과 버튼 사이의 여백. */
	public static final int contextmenubar_between_dist = 2131361979;

	/** 텍스트 편집 툴바 하단의 두께. */
	public static final int contextmenubar_bottom_height = 2131361980;

	/** 텍스트 편집 툴바 하단의 바탕색 rectangle에 대한 세로 여백. */
	public static final int contextmenubar_bottom_outmargin = 2131361981;

	/** 텍스트 편집 툴바의 실제 높이. */
	public static final int contextmenubar_height = 2131361982;

	/** 텍스트 편집 툴바 버튼 아이콘의 width, height. */
	public static final int contextmenubar_icon_size = 2131361983;

	/** 텍스트 편집 툴바 양 끝 위치에 있는 이동 버튼 영역의 여백. */
	public static final int contextmenubar_move_button_margin = 2131361984;

	/** 스크롤 toolbar 아래에 있는 margin 크기. */
	public static final int contextmenubar_scroll_bottom_margin = 2131361985;

	public static final int contextmenubar_scroll_margin = 2131361986;

	/** 텍스트 편집 툴바의 그림자 넓이. */
	public static final int contextmenubar_shadow_distance = 2131361987;

	/** 텍스트 편집 툴바 이동 버튼 아이콘의 width, height. */
	public static final int contextmenubar_size = 2131361988;

	public static final int contextmenubar_top_height = 2131361989;

	/** 텍스트 편집 툴바 상단의 두께. */
	public static final int contextmenubar_top_line_height = 2131361990;

	/**
	 * Its value, 2131361863, comes from the lower run, while the contextmenubar fields around it
	 * come from the upper run. Sorting by name and sorting by value give different orders here.
	 */
	public static final int contextmenubar_width = 2131361863;

	/** 텍스트 편집 툴바 버튼의 최소 width, height. */
	public static final int contextmenubutton_minimum_width = 2131361991;

	public static final int depth_arrow_size = 2131361868;

	public static final int dictionary_height = 2131361992;

	public static final int dictionary_width = 2131361993;

	public static final int extended_viewer_contextmenu_action_size = 2131361994;

	public static final int fs_findview_bottom_margin = 2131362005;

	/** 버튼 높이. */
	public static final int fs_findview_btn_height = 2131362006;

	public static final int fs_findview_btn_width = 2131362007;

	/** checkbox의 padding. */
	public static final int fs_findview_checkbox_padding = 2131362008;

	public static final int fs_findview_closebutton_margin = 2131362009;

	public static final int fs_findview_closebutton_padding = 2131362010;

	public static final int fs_findview_closebutton_size = 2131362011;

	public static final int fs_findview_divider_height = 2131362012;

	public static final int fs_findview_edittext_horizontal_margin = 2131362013;

	/** 아이콘과 아이콘과의 여백 . */
	public static final int fs_findview_edittext_icon_left_margin = 2131362014;

	public static final int fs_findview_edittext_icon_right_margin = 2131362015;

	public static final int fs_findview_edittext_left_margin = 2131362016;

	public static final int fs_findview_height = 2131362017;

	/**
	 * This field's value, 2131361871, comes from the lower run, while the other fs_findview
	 * fields, 2131362005 to 2131362036, come from the upper run. So a range check on the values
	 * cannot tell whether a constant belongs to this name group.
	 */
	public static final int fs_findview_horizontal_margin = 2131361871;

	/** 각 아이템(Edittext,Spinner)의 높이. */
	public static final int fs_findview_item_height = 2131362018;

	/** 아이템들 사이의 여백. */
	public static final int fs_findview_item_margin = 2131362019;

	public static final int fs_findview_left_margin = 2131362020;

	/** Left/Right Button에서 왼쪽 여백. */
	public static final int fs_findview_left_right_btn_left_margin = 2131362021;

	public static final int fs_findview_left_right_btn_width = 2131362022;

	/** 메시지 큰 Layout의 높이. */
	public static final int fs_findview_message_layout_height = 2131362023;

	/** popup 전체 높이. */
	public static final int fs_findview_popup_height = 2131362024;

	public static final int fs_findview_popup_location_margin = 2131362025;

	/** popup 내부 여백. */
	public static final int fs_findview_popup_padding = 2131362026;

	public static final int fs_findview_popup_radius = 2131362027;

	/** popup 한 row의 높이. */
	public static final int fs_findview_popup_row_height = 2131362028;

	public static final int fs_findview_prev_next_btn_width = 2131362029;

	/** 이전 버튼의 왼쪽 여백. */
	public static final int fs_findview_prev_next_left_margin = 2131362030;

	public static final int fs_findview_replace_left_margin = 2131362031;

	public static final int fs_findview_right_margin = 2131362032;

	/** 구분선 높이. */
	public static final int fs_findview_separator_height = 2131362033;

	/** 구분선 넓이. */
	public static final int fs_findview_separator_width = 2131362034;

	public static final int fs_findview_top_margin = 2131362035;

	public static final int fs_findview_vertical_margin = 2131362036;

	public static final int item_auto_shape_size = 2131362051;

	public static final int item_format_toolbar_icon_height = 2131362052;

	/** format 옵션바의 아이템 가로 길이. */
	public static final int item_format_toolbar_icon_width = 2131362053;

	public static final int item_format_toolbar_spinner_icon_height = 2131362054;

	public static final int item_format_toolbar_spinner_icon_width = 2131362055;

	/**
	 * item_height and the following item_horizontal_padding have adjacent values, 2131361874 and
	 * 2131361875. The extra space in the next declaration has no effect on the constant.
	 */
	public static final int item_height = 2131361874;

	public static final int  item_horizontal_padding = 2131361875;

	public static final int item_icon_height = 2131362056;

	public static final int item_icon_width = 2131362057;

	/** 이미지 액션바의 아이템 세로 길이. */
	public static final int item_image_group_icon_height = 2131361876;

	public static final int item_image_group_icon_width = 2131361877;

	public static final int item_image_icon_height = 2131361878;

	public static final int item_image_icon_width = 2131361879;

	public static final int item_spinner_icon_height = 2131361880;

	public static final int item_spinner_icon_width = 2131361881;

	public static final int item_vertical_padding = 2131361882;

	public static final int keyboard_button_height = 2131362058;

	public static final int keyboard_button_width = 2131362059;

	/** 키보드 옵션 팝업의 최대 높이. */
	public static final int kpopup_max_height = 2131361883;

	public static final int kpopup_max_width = 2131361884;

	/** 이미지 컨트롤시 핸들러 이미지 크기. */
	public static final int object_control_handler_size = 2131362060;

	public static final int object_control_handler_size_padding = 2131362061;

	public static final int palette_height = 2131361886;

	public static final int palette_width = 2131361887;

	public static final int popupwindow_arrowsize = 2131362064;

	public static final int previewer_arc = 2131361888;

	public static final int previewer_center_padding = 2131361889;

	public static final int previewer_height = 2131361890;

	public static final int previewer_padding_bottom = 2131361891;

	public static final int previewer_padding_left = 2131361892;

	public static final int previewer_padding_right = 2131361893;

	public static final int previewer_padding_top = 2131361894;

	public static final int previewer_width = 2131361895;

	public static final int scribble_pad_custom_icon_bottom_padding = 2131362066;

	public static final int scribble_pad_custom_icon_horizontal_padding = 2131362067;

	public static final int scribble_pad_custom_icon_top_padding = 2131362068;

	public static final int scribble_pad_item_right_margin = 2131362069;

	public static final int scribble_pad_left_edge_margin = 2131362070;

	public static final int scribble_pad_right_edge_margin = 2131362071;

	/** ScribblePad의 Color View의 높이. */
	public static final int scribblepad_colorview_height = 2131361896;

	/**
	 * These three scroll fields have consecutive values, 2131362072 to 2131362074. Because they
	 * are compile-time constants, they can serve as distinct case labels in one switch over an
	 * int; a duplicate value would be a compile error there.
	 */
	public static final int scroll_delta = 2131362072;

	public static final int scroll_edge = 2131362073;

	public static final int scroll_speed = 2131362074;

	public static final int seekbar_thumb_size = 2131362075;

	public static final int selected_color_item_width = 2131362077;

	public static final int spopup_actionbar_fold_button_height = 2131362093;

	public static final int spopup_actionbar_fold_button_width = 2131362094;

	public static final int spopup_actionbar_height = 2131362095;

	public static final int spopup_actionbar_icon_height = 2131361920;

	public static final int spopup_actionbar_icon_width = 2131361921;

	public static final int spopup_actionbar_side_padding = 2131362096;

	public static final int spopup_color_item_height = 2131362097;

	public static final int spopup_color_item_side_padding = 2131362098;

	public static final int spopup_color_item_top_bottom_padding = 2131362099;

	public static final int spopup_color_item_width = 2131362100;

	public static final int spopup_color_view_arc = 2131362101;

	public static final int spopup_color_view_padding = 2131362102;

	public static final int spopup_color_view_stroke = 2131362103;

	public static final int spopup_content_view_bottom_padding = 2131361922;

	public static final int spopup_content_view_item_padding = 2131361923;

	public static final int spopup_content_view_left_padding = 2131361924;

	public static final int spopup_content_view_right_padding = 2131361925;

	public static final int spopup_content_view_top_padding = 2131361926;

	public static final int spopup_drop_list_item_width = 2131362104;

	public static final int spopup_drop_popup_arrow_height = 2131362105;

	public static final int spopup_drop_popup_arrow_width_half = 2131362106;

	public static final int spopup_drop_popup_background_arc = 2131362107;

	public static final int spopup_drop_popup_border_width = 2131362108;

	public static final int spopup_drop_popup_height = 2131362109;

	public static final int spopup_drop_popup_width = 2131362110;

	public static final int spopup_fixed_image_drop_list_item_width = 2131362111;

	public static final int spopup_fixed_text_drop_list_item_width = 2131362112;

	public static final int spopup_icon_view_padding = 2131362113;

	public static final int spopup_image_view_image_height = 2131361927;

	public static final int spopup_image_view_image_width = 2131361928;

	public static final int spopup_indicator_padding = 2131362114;

	public static final int spopup_item_padding = 2131362115;

	public static final int spopup_outline_corner = 2131362116;

	public static final int spopup_outline_view_icon_height = 2131361929;

	public static final int spopup_outline_view_icon_width = 2131361930;

	public static final int spopup_outline_width = 2131362117;

	public static final int spopup_selected_tab_name_text_size = 2131361931;

	public static final int spopup_seperate_padding = 2131362118;

	public static final int spopup_tab_button_height = 2131362119;

	public static final int spopup_tab_button_minimum_width = 2131362120;

	public static final int spopup_tab_name_container_height = 2131361932;

	public static final int spopup_tab_name_container_minimum_height = 2131362121;

	public static final int spopup_tab_name_item_container_side_padding = 2131362122;

	public static final int spopup_tab_name_seperate_width = 2131362123;

	public static final int spopup_tab_name_side_padding = 2131361933;

	public static final int spopup_tab_name_top_padding = 2131361934;

	public static final int spopup_tab_view_button_padding = 2131362124;

	public static final int spopup_tab_view_top_padding = 2131361935;

	public static final int spopup_tab_view_top_padding_notab = 2131361936;

	public static final int spopup_unselected_tab_name_text_size = 2131361937;

	public static final int testedit_dialog_button_size = 2131362125;

	/** 텍스트 표시 옵션 아래 select 부분의 높이. */
	public static final int textencodingdialog_scroll_height = 2131362130;

	public static final int tfcontextmenu_fade_edge_length = 2131362131;

	public static final int tfcontextmenu_maximum_width = 2131361938;

	public static final int tficoncontextmenu_icon_size = 2131362132;

	public static final int tficoncontextmenu_icon_vertical_margin = 2131362133;

	public static final int tficoncontextmenu_seperator_height = 2131362134;

	public static final int tficoncontextmenu_text_bottom_margin = 2131362135;

	public static final int tficoncontextmenu_text_height = 2131362136;

	public static final int tficoncontextmenu_text_horizontal_margin = 2131362137;

	public static final int tficoncontextmenu_text_width = 2131362138;

	/**
	 * This name uses camel case, unlike its neighbours. It is still an int constant like the
	 * others, with value 2131361939, the first value of the upper run.
	 */
	public static final int thumbPaddingFactor = 2131361939;

	public static final int thumbnail_view_thumbnail_width = 2131362139;

	public static final int tts_button_height = 2131362140;

	/**
	 * Its value, 2131362141, is the highest in this class, but nothing requires new fields to take
	 * the next number. Any added constant needs a value no other field here uses, or callers
	 * comparing ids would treat the two as the same.
	 */
	public static final int tts_button_width = 2131362141;

}
