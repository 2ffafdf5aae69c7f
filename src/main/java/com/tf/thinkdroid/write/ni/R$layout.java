/*
 * Holds fixed int identifiers for the app's layout resources, one public static final field per
 * layout name, for code that inflates or sets views through the Android resource system.
 */
package com.tf.thinkdroid.write.ni;

public final class R$layout
{
    public static final int about_dialog = 2130903040;
    public static final int activation_main = 2130903044;
    public static final int checkbox = 2130903055;
    public static final int choose_folder = 2130903058;
    public static final int choose_folder_list_empty = 2130903059;
    public static final int choose_folder_list_item = 2130903060;
    public static final int contextmenu_scrollview = 2130903063;
    /**
     * Unlike the fields given a value where they are declared, this field and the other blank
     * finals get their values in the static block below. Java does not treat them as constant
     * expressions, so callers read the field at run time and cannot use it as a switch case label.
     */
    public static final int dialog_4_buttons;
    public static final int dlg_input = 2130903066;
    public static final int enter_text = 2130903069;
    public static final int error_activity = 2130903070;
    public static final int fileprop_item = 2130903077;
    public static final int fs_popup_checkbox = 2130903078;
    public static final int hyperlink_dialog = 2130903090;
    public static final int one_line_progress = 2130903095;
    public static final int out_of_memory_activity = 2130903096;
    public static final int page_preview_layout;
    public static final int permission = 2130903098;
    public static final int permission_eula = 2130903099;
    public static final int print_preview_layout;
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
    public static final int write_edit_memo_dialog;
    public static final int write_finder_view = 2130903166;
    public static final int write_goto_layout;
    public static final int write_new_memo_dialog;
    public static final int write_simple_list_item;
    public static final int write_view_memo_dialog;
    public static final int write_viewer_layout;
    
    static
    {
        // Each blank final must be definitely assigned exactly once here, and none of them can be
        // reassigned afterwards.
        dialog_4_buttons = 2130903065;
        page_preview_layout = 2130903097;
        print_preview_layout = 2130903101;
        write_edit_memo_dialog = 2130903165;
        write_goto_layout = 2130903167;
        write_new_memo_dialog = 2130903168;
        write_simple_list_item = 2130903169;
        write_view_memo_dialog = 2130903170;
        write_viewer_layout = 2130903171;
    }
    
    /**
     * Public no-argument constructor with an empty body; the class carries only static fields, so
     * instances hold no state.
     */
    public R$layout()
    {
    }
}
