/*
 * Holds the int ids of layout resources, which are passed to calls such as setContentView or
 * LayoutInflater.inflate to build a screen or an item view. Like the other constants in this
 * package, they are copied into the classes that read them, so they must match the packaged
 * resources. A name shared with R$id, such as checkbox or slidingmenumain, stands for two
 * unrelated numbers.
 */
package com.tf.thinkdroid.manager.viewer;

public final class R$layout
{
	/**
	 * about_dialog is 2130903040, or 0x7F030000: prefix 0x7F03 for layouts and entry index 0.
	 * Every layout here shares that prefix, up to two_line_progress at 2130903164, index 124.
	 */
	public static final int about_dialog = 2130903040;
	public static final int actionmenu_item = 2130903041;
	public static final int actionmenu_more = 2130903042;
	public static final int actionmenu_new = 2130903043;
	public static final int activation_main = 2130903044;
	public static final int all_files = 2130903045;
	public static final int all_files_actionmenu = 2130903046;
	/**
	 * checkbox here is 2130903055 and R$id.checkbox is 2131624236; both are int, so Java cannot
	 * tell them apart at a call site.
	 */
	public static final int checkbox = 2130903055;
	public static final int choose_file = 2130903056;
	public static final int choose_file_filepath = 2130903057;
	public static final int choose_folder = 2130903058;
	public static final int choose_folder_list_empty = 2130903059;
	public static final int choose_folder_list_item = 2130903060;
	public static final int content_filelist = 2130903061;
	public static final int content_view = 2130903062;
	public static final int contextmenu_scrollview = 2130903063;
	public static final int default_filelist_item = 2130903064;
	public static final int dialog_4_buttons = 2130903065;
	public static final int dlg_input = 2130903066;
	public static final int email_chooser = 2130903067;
	public static final int email_chooser_item = 2130903068;
	public static final int enter_text = 2130903069;
	public static final int error_activity = 2130903070;
	public static final int eula = 2130903071;
	public static final int file_filter = 2130903072;
	public static final int file_filter_info = 2130903073;
	public static final int filelist_item = 2130903074;
	public static final int filelist_item_grid = 2130903075;
	public static final int filelist_item_thumbnail = 2130903076;
	public static final int fileprop_item = 2130903077;
	public static final int fs_popup_checkbox = 2130903078;
	/**
	 * home, home_for_layout_normal and home_for_layout_small are three separate layouts,
	 * 2130903083 to 2130903085, and the id passed decides which one is loaded.
	 */
	public static final int home = 2130903083;
	public static final int home_for_layout_normal = 2130903084;
	public static final int home_for_layout_small = 2130903085;
	/**
	 * home_menu 2130903086 and home_menu_extended 2130903087 are adjacent, with
	 * home_menu_for_layout_small 2130903088 right after them.
	 */
	public static final int home_menu = 2130903086;
	public static final int home_menu_extended = 2130903087;
	public static final int home_menu_for_layout_small = 2130903088;
	public static final int home_recent_title = 2130903089;
	public static final int hyperlink_dialog = 2130903090;
	public static final int list_empty = 2130903091;
	public static final int local = 2130903092;
	public static final int local_actionmenu = 2130903093;
	public static final int local_directory_path = 2130903094;
	public static final int one_line_progress = 2130903095;
	public static final int out_of_memory_activity = 2130903096;
	public static final int permission = 2130903098;
	public static final int permission_eula = 2130903099;
	public static final int popup_new = 2130903100;
	public static final int print_range_show = 2130903102;
	public static final int progress_dialog = 2130903103;
	public static final int recent = 2130903104;
	public static final int recent_actionmenu = 2130903105;
	public static final int recent_empty = 2130903106;
	public static final int recent_preview = 2130903107;
	public static final int recent_preview_item = 2130903108;
	public static final int resolve_list_item = 2130903110;
	public static final int save_as = 2130903111;
	public static final int save_as_dialog = 2130903112;
	public static final int scribblepad_layout = 2130903119;
	public static final int search = 2130903120;
	public static final int select_online = 2130903121;
	public static final int select_online_dialog = 2130903122;
	public static final int share = 2130903123;
	public static final int share_email_item = 2130903124;
	public static final int share_images_options = 2130903125;
	/**
	 * slidingmenumain is 2130903144 as a layout and 2131624462 as an id in R$id.
	 */
	public static final int slidingmenumain = 2130903144;
	public static final int stat_updater_notification = 2130903145;
	public static final int textedit_dialog = 2130903146;
	public static final int tooltip = 2130903162;
	public static final int tts = 2130903163;
	/**
	 * two_line_progress, at 2130903164, is the highest layout id, one above tts at 2130903163.
	 */
	public static final int two_line_progress = 2130903164;
}
