/*
 * Holds named int identifiers. The first five fields are blank finals set in the static
 * initializer and read at run time. The rest are constants fixed in their declarations, which
 * javac inlines into every class that uses them.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$layout {
	public static final int calc_actionbar_dropdown_view;

	public static final int calc_actionbar_main_view;

	public static final int calc_auto_filter_listview;

	public static final int calc_viewer_layout;

	public static final int dlg_input;

	public static final int about_dialog = 2130903040;

	public static final int activation_main = 2130903044;

	public static final int calc_autofilter_popupview = 2130903050;

	public static final int calc_bottom_panel = 2130903051;

	public static final int calc_enc_preview = 2130903052;

	public static final int calc_print_range = 2130903053;

	/**
	 * checkbox and choose_folder_list_empty repeat names found in R$id with different values, for
	 * example 2130903055 here versus 2131624236 there, so the class named in a reference decides
	 * which number it gets.
	 */
	public static final int checkbox = 2130903055;

	public static final int choose_folder = 2130903058;

	public static final int choose_folder_list_empty = 2130903059;

	public static final int choose_folder_list_item = 2130903060;

	public static final int contextmenu_scrollview = 2130903063;

	public static final int dialog_4_buttons = 2130903065;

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

	public static final int resolve_list_item = 2130903110;

	public static final int save_as_dialog = 2130903112;

	public static final int scribblepad_layout = 2130903119;

	public static final int share_images_options = 2130903125;

	public static final int stat_updater_notification = 2130903145;

	public static final int textedit_dialog = 2130903146;

	public static final int tts = 2130903163;

	public static final int two_line_progress = 2130903164;

    static {
        // Assigns each of the five blank finals once at class initialization. Their values fill
        // gaps among the declared constants; for example, calc_viewer_layout 2130903054 falls
        // between calc_print_range 2130903053 and checkbox 2130903055.
        calc_actionbar_dropdown_view = 2130903047;
        calc_actionbar_main_view = 2130903048;
        calc_auto_filter_listview = 2130903049;
        calc_viewer_layout = 2130903054;
        dlg_input = 2130903066;
    }
}
