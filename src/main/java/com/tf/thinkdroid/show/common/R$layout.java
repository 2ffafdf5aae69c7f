/*
 * Maps layout resource names to fixed int identifiers as static fields of a final class with no
 * instance state. Most fields carry their value in the declaration, but five are blank finals
 * assigned in the static initializer. Those five hold their values only once the class has been
 * initialized.
 */
package com.tf.thinkdroid.show.common;

public final class R$layout {
	/**
	 * A field with a constant initializer, like this one, is a compile-time constant. Classes that
	 * read it get the value copied in at compile time rather than reading this field.
	 */
	public static final int about_dialog = 2130903040;
	public static final int activation_main = 2130903044;
	public static final int checkbox = 2130903055;
	public static final int choose_folder = 2130903058;
	public static final int choose_folder_list_empty = 2130903059;
	public static final int choose_folder_list_item = 2130903060;
	public static final int contextmenu_scrollview = 2130903063;
	public static final int dialog_4_buttons = 2130903065;
	public static final int dlg_input = 2130903066;
	public static final int enter_text = 2130903069;
	public static final int error_activity = 2130903070;
	public static final int fileprop_item = 2130903077;
	public static final int fs_popup_checkbox = 2130903078;
	public static final int hyperlink_dialog = 2130903090;
	public static final int one_line_progress = 2130903095;
	public static final int out_of_memory_activity = 2130903096;
	public static final int permission = 2130903098;
	public static final int permission_eula = 2130903099;
	public static final int print_range_show = 2130903102;
	public static final int progress_dialog = 2130903103;
	public static final int recognizeview_main = 2130903109;
	public static final int resolve_list_item = 2130903110;
	public static final int save_as_dialog = 2130903112;
	public static final int screenshare_connect_wifi = 2130903113;
	public static final int screenshare_menu = 2130903114;
	public static final int screenshare_password_input = 2130903115;
	public static final int screenshare_password_input_client = 2130903116;
	public static final int screenshare_private_mode_setup = 2130903117;
	public static final int screenshare_set_room = 2130903118;
	public static final int scribblepad_layout = 2130903119;
	public static final int share_images_options = 2130903125;
	/**
	 * Blank final with no initializer in the declaration, so it is not a compile-time constant.
	 * Readers load it from this field at run time, which first triggers class initialization,
	 * instead of having the value inlined.
	 */
	public static final int show_layout_comment;
	public static final int show_layout_finder = 2130903127;
	/**
	 * Another blank final. Its value comes only from the static block below, not from this
	 * declaration.
	 */
	public static final int show_layout_flow;
	public static final int show_layout_frontboard_content = 2130903129;
	/**
	 * Blank final, read at run time rather than inlined, so a new value here takes effect without
	 * recompiling the classes that read it.
	 */
	public static final int show_layout_main;
	public static final int show_layout_note_viewer = 2130903131;
	public static final int show_layout_slideshow = 2130903132;
	public static final int show_layout_slideshow_client = 2130903133;
	public static final int show_layout_slideshow_controls = 2130903134;
	/**
	 * Blank final that the static block below assigns.
	 */
	public static final int show_layout_slideshow_controls_content;
	public static final int show_layout_slideshow_dialog = 2130903136;
	public static final int show_layout_slideshow_ink_toolbar_content = 2130903137;
	public static final int show_layout_slideshow_laser_toolbar_content = 2130903138;
	public static final int show_layout_slideshow_notepad_toolbar_content = 2130903139;
	public static final int show_layout_slideshow_screen = 2130903140;
	/**
	 * Last of the five blank finals, each of which the static block must assign.
	 */
	public static final int show_layout_zoom_menu;
	public static final int show_print_range = 2130903142;
	public static final int stat_updater_notification = 2130903145;
	public static final int textedit_dialog = 2130903146;
	public static final int tts = 2130903163;
	public static final int two_line_progress = 2130903164;

	static {
		// Java requires each blank static final to be assigned exactly once in static
		// initialization. The compiler rejects the class if any of these five assignments is
		// removed or duplicated.
		show_layout_comment = 2130903126;
		show_layout_flow = 2130903128;
		show_layout_main = 2130903130;
		show_layout_slideshow_controls_content = 2130903135;
		show_layout_zoom_menu = 2130903141;
	}
}
