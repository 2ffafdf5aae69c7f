/*
 * Holds one named int constant per layout name, with no methods or state. Because each is a static
 * final int set from a literal, its number is copied into every class that uses it at compile
 * time. It can therefore also serve as a switch case label, and callers pick up a changed value
 * only when recompiled.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$layout {
    /**
     * The values rise in declaration order but not by one: about_dialog is 2130903040 and the
     * next, activation_main, is 2130903044, a step of 4, so no value can be worked out from its
     * neighbour.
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
    public static final int resolve_list_item = 2130903110;
    public static final int save_as_dialog = 2130903112;
    public static final int scribblepad_layout = 2130903119;
    public static final int share_images_options = 2130903125;
    /**
     * The widest step in this class is here, from share_images_options at 2130903125 to
     * 2130903145, a jump of 20.
     */
    public static final int stat_updater_notification = 2130903145;
    public static final int textedit_dialog = 2130903146;
    /**
     * From here to tfp_search the values are consecutive, 2130903147 to 2130903161, one for each
     * of the 15 tfp_ names.
     */
    public static final int tfp_annot_tools = 2130903147;
    public static final int tfp_bookmark_row = 2130903148;
    public static final int tfp_bookmarks = 2130903149;
    public static final int tfp_comment_row = 2130903150;
    public static final int tfp_comments = 2130903151;
    public static final int tfp_edit_text_box_dialog = 2130903152;
    public static final int tfp_flating_annot_tools = 2130903153;
    public static final int tfp_font_size = 2130903154;
    public static final int tfp_go_to_page = 2130903155;
    public static final int tfp_list_status = 2130903156;
    public static final int tfp_note_dialog_edit_text = 2130903157;
    public static final int tfp_page_range = 2130903158;
    public static final int tfp_password = 2130903159;
    public static final int tfp_render = 2130903160;
    public static final int tfp_search = 2130903161;
    public static final int tts = 2130903163;
    /**
     * This is the highest value in the class, 2130903164, while one_line_progress sits at
     * 2130903095, so related names do not imply nearby values.
     */
    public static final int two_line_progress = 2130903164;
}
