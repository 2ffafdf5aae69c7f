/*
 * Maps each layout resource name to the int ID that the Android build assigned to it, so code can
 * inflate a screen, dialog or list row by constant instead of by string. The class holds only
 * compile-time constants and no behaviour. Every ID shares the prefix 0x7f03, and the low byte
 * rises by one per field from 0x00 to 0x83, which gives 132 layouts. Because these are static
 * final int constants, the Java compiler copies the values into callers, so a changed ID reaches
 * only the callers that are recompiled.
 */
package com.tf.thinkdroid.suite.viewer;

/**
 * A field here is the int that Android's setContentView or LayoutInflater.inflate takes to locate
 * a layout; only the static fields are read.
 */
public final class R$layout {
    /**
     * An ID reads as 0xPPTTEEEE: package byte 0x7f for the app's own resources, type byte 0x03 for
     * this layout group, and entry index 0x0000, so about_dialog is the first layout entry.
     */
    public static final int about_dialog = 0x7f030000;
    public static final int actionmenu_item = 0x7f030001;
    public static final int actionmenu_more = 0x7f030002;
    public static final int actionmenu_new = 0x7f030003;
    public static final int activation_main = 0x7f030004;
    public static final int all_files = 0x7f030005;
    public static final int all_files_actionmenu = 0x7f030006;
    public static final int calc_actionbar_dropdown_view = 0x7f030007;
    public static final int calc_actionbar_main_view = 0x7f030008;
    public static final int calc_auto_filter_listview = 0x7f030009;
    public static final int calc_autofilter_popupview = 0x7f03000a;
    public static final int calc_bottom_panel = 0x7f03000b;
    public static final int calc_enc_preview = 0x7f03000c;
    public static final int calc_print_range = 0x7f03000d;
    public static final int calc_viewer_layout = 0x7f03000e;
    /**
     * No two fields share a value, because each step adds one. A duplicate would make one name
     * inflate another name's layout.
     */
    public static final int checkbox = 0x7f03000f;
    public static final int choose_file = 0x7f030010;
    public static final int choose_file_filepath = 0x7f030011;
    public static final int choose_folder = 0x7f030012;
    public static final int choose_folder_list_empty = 0x7f030013;
    public static final int choose_folder_list_item = 0x7f030014;
    public static final int content_filelist = 0x7f030015;
    public static final int content_view = 0x7f030016;
    public static final int contextmenu_scrollview = 0x7f030017;
    public static final int default_filelist_item = 0x7f030018;
    public static final int dialog_4_buttons = 0x7f030019;
    public static final int dlg_input = 0x7f03001a;
    public static final int email_chooser = 0x7f03001b;
    public static final int email_chooser_item = 0x7f03001c;
    public static final int enter_text = 0x7f03001d;
    public static final int error_activity = 0x7f03001e;
    public static final int eula = 0x7f03001f;
    public static final int file_filter = 0x7f030020;
    public static final int file_filter_info = 0x7f030021;
    public static final int filelist_item = 0x7f030022;
    public static final int filelist_item_grid = 0x7f030023;
    public static final int filelist_item_thumbnail = 0x7f030024;
    public static final int fileprop_item = 0x7f030025;
    /**
     * fs_popup_checkbox holds entry 0x26, which is 38. The lordedor_viewer group continues at 0x27
     * with no gap.
     */
    public static final int fs_popup_checkbox = 0x7f030026;
    /**
     * The lordedor_viewer entries are ordinary layouts, named after their files like all the others.
     * Their IDs follow the same alphabetical sequence as every other entry here.
     */
    public static final int lordedor_viewer = 0x7f030027;
    /**
     * lordedor_viewer_about is 0x7f030028, one past lordedor_viewer. The four lordedor_viewer
     * entries take 0x27 through 0x2a, and home resumes at 0x2b.
     */
    public static final int lordedor_viewer_about = 0x7f030028;
    public static final int lordedor_viewer_actionbar = 0x7f030029;
    public static final int lordedor_viewer_password_dialog = 0x7f03002a;
    /**
     * home, home_for_layout_normal and home_for_layout_small are separate entries 0x2b to 0x2d.
     * Each ID resolves to exactly one layout, so choosing among them means passing a different
     * constant.
     */
    public static final int home = 0x7f03002b;
    public static final int home_for_layout_normal = 0x7f03002c;
    public static final int home_for_layout_small = 0x7f03002d;
    public static final int home_menu = 0x7f03002e;
    public static final int home_menu_extended = 0x7f03002f;
    public static final int home_menu_for_layout_small = 0x7f030030;
    public static final int home_recent_title = 0x7f030031;
    public static final int hyperlink_dialog = 0x7f030032;
    public static final int list_empty = 0x7f030033;
    public static final int local = 0x7f030034;
    public static final int local_actionmenu = 0x7f030035;
    public static final int local_directory_path = 0x7f030036;
    public static final int one_line_progress = 0x7f030037;
    public static final int out_of_memory_activity = 0x7f030038;
    /**
     * Worked example: page_preview_layout is 0x7f030039, which is type 0x03 and entry 0x39, or 57,
     * so 57 layout entries come before it.
     */
    public static final int page_preview_layout = 0x7f030039;
    public static final int permission = 0x7f03003a;
    public static final int permission_eula = 0x7f03003b;
    public static final int popup_new = 0x7f03003c;
    public static final int print_preview_layout = 0x7f03003d;
    public static final int print_range_show = 0x7f03003e;
    public static final int progress_dialog = 0x7f03003f;
    public static final int recent = 0x7f030040;
    public static final int recent_actionmenu = 0x7f030041;
    public static final int recent_empty = 0x7f030042;
    public static final int recent_preview = 0x7f030043;
    public static final int recent_preview_item = 0x7f030044;
    public static final int recognizeview_main = 0x7f030045;
    public static final int resolve_list_item = 0x7f030046;
    public static final int save_as = 0x7f030047;
    public static final int save_as_dialog = 0x7f030048;
    public static final int screenshare_connect_wifi = 0x7f030049;
    public static final int screenshare_menu = 0x7f03004a;
    public static final int screenshare_password_input = 0x7f03004b;
    public static final int screenshare_password_input_client = 0x7f03004c;
    public static final int screenshare_private_mode_setup = 0x7f03004d;
    public static final int screenshare_set_room = 0x7f03004e;
    public static final int scribblepad_layout = 0x7f03004f;
    public static final int search = 0x7f030050;
    public static final int select_online = 0x7f030051;
    public static final int select_online_dialog = 0x7f030052;
    public static final int share = 0x7f030053;
    public static final int share_email_item = 0x7f030054;
    public static final int share_images_options = 0x7f030055;
    /**
     * The show_layout_ entries run without a gap from 0x56 to 0x65, sixteen IDs in field order.
     */
    public static final int show_layout_comment = 0x7f030056;
    public static final int show_layout_finder = 0x7f030057;
    public static final int show_layout_flow = 0x7f030058;
    public static final int show_layout_frontboard_content = 0x7f030059;
    public static final int show_layout_main = 0x7f03005a;
    public static final int show_layout_note_viewer = 0x7f03005b;
    public static final int show_layout_slideshow = 0x7f03005c;
    public static final int show_layout_slideshow_client = 0x7f03005d;
    public static final int show_layout_slideshow_controls = 0x7f03005e;
    public static final int show_layout_slideshow_controls_content = 0x7f03005f;
    public static final int show_layout_slideshow_dialog = 0x7f030060;
    public static final int show_layout_slideshow_ink_toolbar_content = 0x7f030061;
    public static final int show_layout_slideshow_laser_toolbar_content = 0x7f030062;
    public static final int show_layout_slideshow_notepad_toolbar_content = 0x7f030063;
    public static final int show_layout_slideshow_screen = 0x7f030064;
    public static final int show_layout_zoom_menu = 0x7f030065;
    public static final int show_print_range = 0x7f030066;
    public static final int show_viewer_layout = 0x7f030067;
    public static final int slidingmenumain = 0x7f030068;
    public static final int stat_updater_notification = 0x7f030069;
    public static final int textedit_dialog = 0x7f03006a;
    /**
     * The tfp_ entries take 0x6b to 0x79, fifteen consecutive IDs.
     */
    public static final int tfp_annot_tools = 0x7f03006b;
    public static final int tfp_bookmark_row = 0x7f03006c;
    public static final int tfp_bookmarks = 0x7f03006d;
    public static final int tfp_comment_row = 0x7f03006e;
    public static final int tfp_comments = 0x7f03006f;
    public static final int tfp_edit_text_box_dialog = 0x7f030070;
    public static final int tfp_flating_annot_tools = 0x7f030071;
    public static final int tfp_font_size = 0x7f030072;
    public static final int tfp_go_to_page = 0x7f030073;
    public static final int tfp_list_status = 0x7f030074;
    public static final int tfp_note_dialog_edit_text = 0x7f030075;
    public static final int tfp_page_range = 0x7f030076;
    public static final int tfp_password = 0x7f030077;
    public static final int tfp_render = 0x7f030078;
    public static final int tfp_search = 0x7f030079;
    public static final int tooltip = 0x7f03007a;
    public static final int tts = 0x7f03007b;
    public static final int two_line_progress = 0x7f03007c;
    public static final int write_edit_memo_dialog = 0x7f03007d;
    public static final int write_finder_view = 0x7f03007e;
    public static final int write_goto_layout = 0x7f03007f;
    public static final int write_new_memo_dialog = 0x7f030080;
    public static final int write_simple_list_item = 0x7f030081;
    public static final int write_view_memo_dialog = 0x7f030082;
    /**
     * write_viewer_layout holds the last entry, 0x83, which is 131, so the entries run from 0 to
     * 131 and match the 132 fields.
     */
    public static final int write_viewer_layout = 0x7f030083;
}
