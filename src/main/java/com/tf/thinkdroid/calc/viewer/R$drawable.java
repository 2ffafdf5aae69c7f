/*
 * Holds one int constant per drawable resource name, and the class itself has no methods or state.
 * Code elsewhere reads a field such as watermark and passes the int to an Android API that takes a
 * resource id, for example Resources.getDrawable or ImageView.setImageResource. Because every
 * field is a static final int with a literal value, javac copies that value into each class that
 * refers to it. Changing a number here therefore has no effect on a caller until that caller is
 * recompiled, and the number must still match the resource table packaged with the app.
 */
package com.tf.thinkdroid.calc.viewer;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java adds a
 * public no-argument one, but an instance would carry nothing, because all 267 members are static.
 * No two fields share a value, which means an id can be mapped back to a single name by searching
 * this class.
 */
public final class R$drawable
{
    /**
     * This is the smallest value in the class. Every value lies between 2130837504 and 2130838103,
     * so subtracting 2130837504 gives offsets from 0 to 599. For example, actionbar_background
     * gives 2130837505 − 2130837504 = 1.
     */
    public static final int actionbar = 2130837504;
    public static final int actionbar_background = 2130837505;
    public static final int actionbar_common_bg = 2130837506;
    public static final int actionbar_dropdown_bg = 2130837507;
    public static final int actionbar_dropdown_bg_selected = 2130837508;
    public static final int actionbar_editor_bg = 2130837509;
    public static final int actionbar_freedraw_bg = 2130837510;
    public static final int actionbar_homebutton_shape = 2130837511;
    /**
     * The values are not contiguous. actionbar_homebutton_shape is 2130837511 and this field is
     * 2130837513, and no field in this class holds 2130837512. Code that walks ids by adding one
     * to a known value would reach a number with no name here.
     */
    public static final int actionbar_item_bg = 2130837513;
    public static final int actionbar_solid_dark_holo = 2130837514;
    public static final int actionbar_solid_light_holo = 2130837515;
    public static final int actionbutton = 2130837516;
    public static final int actionbutton_focused = 2130837517;
    public static final int actionbutton_normal = 2130837518;
    public static final int actionbutton_pressed = 2130837519;
    public static final int actionimagebutton = 2130837520;
    /**
     * This is the only field whose value breaks the rising order of the list. It is 2130838103,
     * which is larger than watermark (2130838091), the last field. Code must not assume that
     * declaration order matches numeric order, and it must not take the last field as the largest
     * id.
     */
    public static final int background_color = 2130838103;
    /**
     * From here on, values rise again from where actionimagebutton (2130837520) left off. The next
     * value, 2130837524, leaves 2130837521 to 2130837523 without a name in this class.
     */
    public static final int bg_captionbar = 2130837524;
    public static final int bg_popup_captionbar = 2130837545;
    public static final int btn_attach = 2130837558;
    /**
     * These three ids are consecutive, 2130837559 to 2130837561. They are separate resources:
     * looking up btn_brown gives only the resource stored under that id, and it does not select
     * one of the _normal or _pressed entries by itself.
     */
    public static final int btn_brown = 2130837559;
    public static final int btn_brown_normal = 2130837560;
    public static final int btn_brown_pressed = 2130837561;
    public static final int btn_context = 2130837563;
    public static final int btn_fullscreen_exit = 2130837568;
    public static final int btn_handler_delete_new = 2130837569;
    public static final int btn_handler_fixed = 2130837570;
    public static final int btn_handler_resize = 2130837571;
    public static final int btn_handler_resize_new = 2130837572;
    public static final int btn_handler_rotation = 2130837573;
    public static final int btn_handler_rotation_new = 2130837574;
    public static final int btn_keyboard = 2130837576;
    public static final int btn_keyboard_normal = 2130837577;
    public static final int btn_redo = 2130837581;
    public static final int btn_redo_normal = 2130837582;
    public static final int btn_save = 2130837583;
    public static final int btn_save_normal = 2130837584;
    public static final int btn_undo = 2130837623;
    public static final int btn_undo_normal = 2130837624;
    /**
     * The calc_ prefixed entries run without gaps from 2130837625 to 2130837630. They sit directly
     * after btn_undo_normal (2130837624), so renaming a field leaves its number unchanged, even
     * where that makes the list look out of order.
     */
    public static final int calc_border = 2130837625;
    public static final int calc_menu_freeze_pane = 2130837626;
    public static final int calc_menu_goto = 2130837627;
    public static final int calc_menu_hide_sheet_tab = 2130837628;
    public static final int calc_tab_hidden_bg = 2130837629;
    public static final int calc_tab_loading_icon = 2130837630;
    /**
     * The cf_icon_ block holds 53 consecutive values, from 2130837631 to 2130837683, with none
     * skipped. Code that maps a name suffix to a field has to list each field explicitly.
     * Arithmetic on ids is also possible here: cf_icon_box_0 + 3 equals cf_icon_box_3
     * (2130837644). That holds only while this block stays contiguous.
     */
    public static final int cf_icon_arrow_diag_down = 2130837631;
    public static final int cf_icon_arrow_diag_up = 2130837632;
    public static final int cf_icon_arrow_down = 2130837633;
    public static final int cf_icon_arrow_gray_diag_down = 2130837634;
    public static final int cf_icon_arrow_gray_diag_up = 2130837635;
    public static final int cf_icon_arrow_gray_down = 2130837636;
    public static final int cf_icon_arrow_gray_right = 2130837637;
    public static final int cf_icon_arrow_gray_up = 2130837638;
    public static final int cf_icon_arrow_right = 2130837639;
    public static final int cf_icon_arrow_up = 2130837640;
    /**
     * The numbered families _box_, _quarter_ and _rating_ each run from 0 to 4 in five adjacent
     * ids. For example, the quarter family goes from 2130837649 to 2130837653. A caller indexing
     * one of these families with a count outside 0 to 4 would land on a neighbouring family's id
     * and not fail.
     */
    public static final int cf_icon_box_0 = 2130837641;
    public static final int cf_icon_box_1 = 2130837642;
    public static final int cf_icon_box_2 = 2130837643;
    public static final int cf_icon_box_3 = 2130837644;
    public static final int cf_icon_box_4 = 2130837645;
    public static final int cf_icon_flag_green = 2130837646;
    public static final int cf_icon_flag_red = 2130837647;
    public static final int cf_icon_flag_yellow = 2130837648;
    public static final int cf_icon_quarter_0 = 2130837649;
    public static final int cf_icon_quarter_1 = 2130837650;
    public static final int cf_icon_quarter_2 = 2130837651;
    public static final int cf_icon_quarter_3 = 2130837652;
    public static final int cf_icon_quarter_4 = 2130837653;
    public static final int cf_icon_rating_0 = 2130837654;
    public static final int cf_icon_rating_1 = 2130837655;
    public static final int cf_icon_rating_2 = 2130837656;
    public static final int cf_icon_rating_3 = 2130837657;
    public static final int cf_icon_rating_4 = 2130837658;
    public static final int cf_icon_red_to_black_black = 2130837659;
    public static final int cf_icon_red_to_black_gray = 2130837660;
    public static final int cf_icon_red_to_black_light_red = 2130837661;
    public static final int cf_icon_red_to_black_red = 2130837662;
    public static final int cf_icon_shape_circle_green = 2130837663;
    public static final int cf_icon_sign_diamond_red = 2130837664;
    public static final int cf_icon_sign_triangle_yellow = 2130837665;
    public static final int cf_icon_star_empty = 2130837666;
    public static final int cf_icon_star_full = 2130837667;
    public static final int cf_icon_star_half = 2130837668;
    public static final int cf_icon_symbol1_check = 2130837669;
    public static final int cf_icon_symbol1_cross = 2130837670;
    public static final int cf_icon_symbol1_exclamation = 2130837671;
    public static final int cf_icon_symbol2_check = 2130837672;
    public static final int cf_icon_symbol2_cross = 2130837673;
    public static final int cf_icon_symbol2_exclamation = 2130837674;
    public static final int cf_icon_traffic_light_2_green = 2130837675;
    public static final int cf_icon_traffic_light_2_red = 2130837676;
    public static final int cf_icon_traffic_light_2_yellow = 2130837677;
    public static final int cf_icon_traffic_light_circle_black = 2130837678;
    public static final int cf_icon_traffic_light_circle_red = 2130837679;
    public static final int cf_icon_traffic_light_circle_yellow = 2130837680;
    public static final int cf_icon_triangle_down = 2130837681;
    public static final int cf_icon_triangle_flat = 2130837682;
    public static final int cf_icon_triangle_up = 2130837683;
    /**
     * Each name here has a _blue_theme twin whose value is exactly one higher. For example, the
     * calc entry is 2130837689 and its twin is 2130837690. The pairing rests only on these numbers
     * and names, so a caller choosing by theme must still reference the two fields by name.
     */
    public static final int common_bg_file_filter_selected_image_all = 2130837687;
    public static final int common_bg_file_filter_selected_image_all_blue_theme = 2130837688;
    public static final int common_bg_file_filter_selected_image_calc = 2130837689;
    public static final int common_bg_file_filter_selected_image_calc_blue_theme = 2130837690;
    public static final int common_bg_file_filter_selected_image_hwp = 2130837691;
    public static final int common_bg_file_filter_selected_image_hwp_blue_theme = 2130837692;
    public static final int common_bg_file_filter_selected_image_pdf = 2130837693;
    public static final int common_bg_file_filter_selected_image_pdf_blue_theme = 2130837694;
    public static final int common_bg_file_filter_selected_image_show = 2130837695;
    public static final int common_bg_file_filter_selected_image_show_blue_theme = 2130837696;
    public static final int common_bg_file_filter_selected_image_write = 2130837697;
    public static final int common_bg_file_filter_selected_image_write_blue_theme = 2130837698;
    /**
     * The same base/_blue_theme pairing continues through common_homeasup_indicator, with each
     * twin at base + 1. The pressed file-filter set spans 2130837701 to 2130837712, which is
     * twelve ids for six base names.
     */
    public static final int common_bg_selectable_item = 2130837699;
    public static final int common_bg_selectable_item_blue_theme = 2130837700;
    public static final int common_file_filter_rounded_pressed_all = 2130837701;
    public static final int common_file_filter_rounded_pressed_all_blue_theme = 2130837702;
    public static final int common_file_filter_rounded_pressed_calc = 2130837703;
    public static final int common_file_filter_rounded_pressed_calc_blue_theme = 2130837704;
    public static final int common_file_filter_rounded_pressed_hwp = 2130837705;
    public static final int common_file_filter_rounded_pressed_hwp_blue_theme = 2130837706;
    public static final int common_file_filter_rounded_pressed_pdf = 2130837707;
    public static final int common_file_filter_rounded_pressed_pdf_blue_theme = 2130837708;
    public static final int common_file_filter_rounded_pressed_show = 2130837709;
    public static final int common_file_filter_rounded_pressed_show_blue_theme = 2130837710;
    public static final int common_file_filter_rounded_pressed_write = 2130837711;
    public static final int common_file_filter_rounded_pressed_write_blue_theme = 2130837712;
    public static final int common_homeasup_indicator = 2130837713;
    public static final int common_homeasup_indicator_blue_theme = 2130837714;
    /**
     * The contextmenu_ ids run from 2130837715 to 2130837744. Between
     * contextmenu_show_multi_selection (2130837739) and contextmenu_show_unmulti_selection
     * (2130837742), the values 2130837740 and 2130837741 have no field here.
     */
    public static final int contextmenu_add_column_on_left = 2130837715;
    public static final int contextmenu_add_column_on_right = 2130837716;
    public static final int contextmenu_add_row_above = 2130837717;
    public static final int contextmenu_add_row_below = 2130837718;
    public static final int contextmenu_add_text = 2130837719;
    public static final int contextmenu_chart_edit_data = 2130837720;
    public static final int contextmenu_copy = 2130837721;
    public static final int contextmenu_crop = 2130837722;
    public static final int contextmenu_cut = 2130837723;
    public static final int contextmenu_delete_column = 2130837724;
    public static final int contextmenu_delete_hyperlink = 2130837725;
    public static final int contextmenu_delete_row = 2130837726;
    public static final int contextmenu_delete_text = 2130837727;
    public static final int contextmenu_duplicate = 2130837728;
    public static final int contextmenu_hyperlink = 2130837729;
    public static final int contextmenu_insert = 2130837730;
    public static final int contextmenu_merge = 2130837731;
    public static final int contextmenu_move = 2130837732;
    public static final int contextmenu_move_separator = 2130837733;
    public static final int contextmenu_object_delete = 2130837734;
    public static final int contextmenu_paste = 2130837735;
    public static final int contextmenu_select_cell = 2130837736;
    public static final int contextmenu_select_table = 2130837737;
    public static final int contextmenu_share = 2130837738;
    public static final int contextmenu_show_multi_selection = 2130837739;
    public static final int contextmenu_show_unmulti_selection = 2130837742;
    public static final int contextmenu_split_cells = 2130837743;
    public static final int contextmenu_switch_row_column = 2130837744;
    public static final int custom_scroll_style = 2130837749;
    public static final int down = 2130837750;
    public static final int drag_individual = 2130837751;
    public static final int drag_text = 2130837752;
    public static final int drag_text_individual = 2130837753;
    public static final int dropbox_balloon = 2130837754;
    public static final int dropbox_balloon_arrow = 2130837755;
    public static final int dropbox_balloon_roundrect = 2130837756;
    public static final int empty_image = 2130837758;
    /**
     * The jump from empty_image (2130837758) to this value (2130837797) is the widest gap inside
     * the rising run, at 39 ids. It marks a stretch of numbers that this class does not name.
     */
    public static final int finderview_common_toolbar_bg = 2130837797;
    public static final int fs_actionbar_bg = 2130837798;
    public static final int fs_btn_bg = 2130837799;
    /**
     * The fs_ prefixed ids are contiguous, from 2130837798 to 2130837819. The paired checked and
     * unchecked checkbox entries are adjacent, at 2130837800 and 2130837801.
     */
    public static final int fs_checkbox_checked = 2130837800;
    public static final int fs_checkbox_unchecked = 2130837801;
    public static final int fs_document_bg = 2130837802;
    public static final int fs_document_common_bg = 2130837803;
    public static final int fs_finderview_btn_next = 2130837804;
    public static final int fs_finderview_btn_option = 2130837805;
    public static final int fs_finderview_btn_prev = 2130837806;
    public static final int fs_finderview_btn_replace = 2130837807;
    public static final int fs_focused_rectangle_bg = 2130837808;
    public static final int fs_icon_find = 2130837809;
    public static final int fs_icon_replace = 2130837810;
    public static final int fs_insert_box_bg = 2130837811;
    public static final int fs_insertbar_delete = 2130837812;
    public static final int fs_next_btn_bg = 2130837813;
    public static final int fs_option_checkbox_bg = 2130837814;
    public static final int fs_option_popup_bg = 2130837815;
    public static final int fs_option_popup_layout_bg = 2130837816;
    public static final int fs_prev_btn_bg = 2130837817;
    public static final int fs_search_btn_bg = 2130837818;
    public static final int fs_search_insert_box = 2130837819;
    public static final int homeasup_common_indicator = 2130837822;
    public static final int hyperlink_link = 2130837824;
    public static final int hyperlink_text = 2130837825;
    /**
     * The ic_ prefixed entries are not contiguous. For example, ic_action_down is 2130837827 and
     * ic_action_up is 2130837829, so toggling between them by adding one to an id would produce an
     * unnamed value.
     */
    public static final int ic_accept = 2130837826;
    public static final int ic_action_down = 2130837827;
    public static final int ic_action_up = 2130837829;
    public static final int ic_actionbar_app = 2130837831;
    public static final int ic_actionbar_find = 2130837832;
    public static final int ic_actionbar_find_disable = 2130837833;
    public static final int ic_actionbar_find_selected = 2130837834;
    public static final int ic_actionbar_send = 2130837835;
    public static final int ic_actionbar_send_selected = 2130837836;
    public static final int ic_actionbar_texttospeech = 2130837837;
    public static final int ic_actionmode_close_dark = 2130837838;
    public static final int ic_actionmode_close_light = 2130837839;
    /**
     * ic_btn_keyboard, ic_btn_keyboard_disable, ic_btn_keyboard_normal and
     * ic_btn_keyboard_selected take 2130837842 to 2130837845 in that order. Their numeric order
     * follows the alphabetical order of their names, not any order of state.
     */
    public static final int ic_btn_keyboard = 2130837842;
    public static final int ic_btn_keyboard_disable = 2130837843;
    public static final int ic_btn_keyboard_normal = 2130837844;
    public static final int ic_btn_keyboard_selected = 2130837845;
    public static final int ic_cab_done_holo_light = 2130837846;
    public static final int ic_cancel = 2130837847;
    public static final int ic_common_homeasup = 2130837848;
    public static final int ic_device_phone = 2130837850;
    public static final int ic_dropbox = 2130837854;
    public static final int ic_edit_done = 2130837855;
    public static final int ic_folder = 2130837862;
    public static final int ic_folder_up = 2130837863;
    public static final int ic_homeasup = 2130837864;
    public static final int ic_homeasup_blue_theme = 2130837865;
    public static final int ic_launcher = 2130837870;
    public static final int ic_menu_about = 2130837871;
    public static final int ic_menu_copy = 2130837872;
    public static final int ic_menu_cut = 2130837873;
    public static final int ic_menu_edit = 2130837874;
    public static final int ic_menu_file = 2130837875;
    public static final int ic_menu_find_replace = 2130837876;
    public static final int ic_menu_full_screen = 2130837879;
    public static final int ic_menu_go_to_text_mode = 2130837880;
    public static final int ic_menu_normal_screen = 2130837883;
    public static final int ic_menu_preferences = 2130837884;
    public static final int ic_menu_print = 2130837885;
    public static final int ic_menu_properties = 2130837887;
    public static final int ic_menu_replace = 2130837888;
    public static final int ic_menu_save_as = 2130837889;
    public static final int ic_menu_save_as_pdf = 2130837890;
    public static final int ic_menu_send = 2130837891;
    public static final int ic_menu_texttospeech = 2130837892;
    public static final int ic_menu_view = 2130837893;
    public static final int ic_menu_zoom = 2130837894;
    public static final int ic_options = 2130837897;
    public static final int ic_options_selected = 2130837898;
    public static final int ic_sdcard = 2130837900;
    /**
     * indicator1 and indicator2 are adjacent, at 2130837913 and 2130837914. A caller alternating
     * between them can use either field directly, and no other field falls between them.
     */
    public static final int indicator1 = 2130837913;
    public static final int indicator2 = 2130837914;
    public static final int obj_selection = 2130837940;
    public static final int permission_eula_round_button = 2130837941;
    public static final int popupmenu_textcolor = 2130837942;
    public static final int seekbar_progress_color = 2130837945;
    public static final int separator = 2130837946;
    public static final int sp_btn_save = 2130837958;
    public static final int sp_btn_save_normal = 2130837959;
    public static final int sp_gallery_video = 2130837960;
    public static final int spopup_actionbar_hover = 2130837965;
    public static final int spopup_landscape_shadow = 2130837966;
    public static final int spopup_portrait_shadow = 2130837967;
    public static final int spopup_tab_btn_bg = 2130837968;
    public static final int text_selection = 2130837969;
    /**
     * This value, 2130838064, is 95 above text_selection (2130837969). The rising order of the
     * values still holds here, even though this name breaks the alphabetical order of the
     * surrounding fields.
     */
    public static final int seltatec_bi = 2130838064;
    public static final int touchcolorbuttonshape = 2130838079;
    public static final int tts_play = 2130838080;
    public static final int tts_stop = 2130838081;
    /**
     * These eight ids are consecutive, from 2130838082 to 2130838089. Frame n (1 to 8) can be
     * computed as 2130838081 + n; for example, frame 3 is 2130838084. Any n outside 1 to 8 reaches
     * a neighbouring field instead, such as tts_stop at n = 0 or up at n = 9.
     */
    public static final int tw_pointer_scroll_hovering_spen_pointer01_dark = 2130838082;
    public static final int tw_pointer_scroll_hovering_spen_pointer02_dark = 2130838083;
    public static final int tw_pointer_scroll_hovering_spen_pointer03_dark = 2130838084;
    public static final int tw_pointer_scroll_hovering_spen_pointer04_dark = 2130838085;
    public static final int tw_pointer_scroll_hovering_spen_pointer05_dark = 2130838086;
    public static final int tw_pointer_scroll_hovering_spen_pointer06_dark = 2130838087;
    public static final int tw_pointer_scroll_hovering_spen_pointer07_dark = 2130838088;
    public static final int tw_pointer_scroll_hovering_spen_pointer08_dark = 2130838089;
    public static final int up = 2130838090;
    /**
     * This is the last declared field, but it is not the largest id. background_color (2130838103)
     * is higher, so a range check that uses this value as its upper bound would reject a valid id
     * from this class.
     */
    public static final int watermark = 2130838091;
}
