/*
 * Holds Android resource ids for the app's layout files as int constants, one per layout, which
 * callers pass wherever the platform expects a layout resource id, such as when inflating a view
 * or setting an activity's content. The values are opaque identifiers to compare and pass along,
 * not to compute with.
 */
package kr.co.lordedor.hancomviewer.viewer;

/**
 * Because every field is a compile-time constant, Java copies its value into each class that reads
 * it, so a changed id only takes effect in those callers after they are recompiled.
 */
public final class R$layout {
    public static final int activation_main = 2130903044;
    public static final int dialog_4_buttons = 2130903065;
    public static final int dlg_input = 2130903066;
    public static final int enter_text = 2130903069;
    public static final int error_activity = 2130903070;
    public static final int fileprop_item = 2130903077;
    public static final int hyperlink_dialog = 2130903090;
    public static final int one_line_progress = 2130903095;
    public static final int out_of_memory_activity = 2130903096;
    public static final int permission = 2130903098;
    public static final int permission_eula = 2130903099;
    public static final int progress_dialog = 2130903103;
    public static final int save_as_dialog = 2130903112;
    public static final int stat_updater_notification = 2130903145;
    public static final int two_line_progress = 2130903164;
    public static final int scribblepad_layout = 2130903119;
    public static final int textedit_dialog = 2130903146;
    public static final int tts = 2130903163;
    public static final int checkbox = 2130903055;
    public static final int contextmenu_scrollview = 2130903063;
    public static final int share_images_options = 2130903125;
    public static final int resolve_list_item = 2130903110;
    public static final int choose_folder = 2130903058;
    public static final int choose_folder_list_empty = 2130903059;
    public static final int choose_folder_list_item = 2130903060;
    public static final int about_dialog = 2130903040;
    public static final int print_range_show = 2130903102;
    public static final int fs_popup_checkbox = 2130903078;
    public static final int lordedor_viewer_about = 2130903080;
    /**
     * lordedor_viewer sorts before lordedor_viewer_about in numeric order even though it is declared
     * after it, which matches resource names being numbered alphabetically.
     */
    public static final int lordedor_viewer = 2130903079;
    /**
     * The password dialog's id is one above the action bar's even though it is declared first, so
     * neither declaration order nor position in this class says anything about the ids.
     */
    public static final int lordedor_viewer_password_dialog = 2130903082;
    public static final int lordedor_viewer_actionbar = 2130903081;
}
