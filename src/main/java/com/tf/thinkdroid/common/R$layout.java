/*
 * Holds layout resource IDs with the 0x7f03 prefix. It mixes literal compile-time constants with
 * blank finals that the static initializer fills in, and it has an empty public constructor.
 */
package com.tf.thinkdroid.common;

/**
 * THIS IS A GENERATED CLASS. DO NOT MODIFY.
 */
public final class R$layout {
    public static final int about_dialog;
    public static final int activation_main;
    public static final int checkbox=0x7f03000f;
    public static final int choose_folder;
    public static final int choose_folder_list_empty=0x7f030013;
    public static final int choose_folder_list_item;
    public static final int contextmenu_scrollview=0x7f030017;
    public static final int dialog_4_buttons=0x7f030019;
    public static final int dlg_input;
    public static final int enter_text=0x7f03001d;
    public static final int error_activity;
    public static final int fileprop_item;
    public static final int fs_popup_checkbox;
    public static final int hyperlink_dialog=0x7f030032;
    public static final int one_line_progress;
    public static final int out_of_memory_activity;
    public static final int permission;
    public static final int permission_eula;
    public static final int print_range_show=0x7f03003e;
    public static final int progress_dialog;
    public static final int resolve_list_item=0x7f030046;
    public static final int save_as_dialog=0x7f030048;
    public static final int scribblepad_layout=0x7f03004f;
    public static final int share_images_options;
    public static final int stat_updater_notification=0x7f030069;
    public static final int textedit_dialog;
    public static final int tts;
    public static final int two_line_progress;

    static {
        // 2130903040 is exactly 0x7f030000, entry 0 of the layout type, so later values read as
        // offsets from it. For example, two_line_progress at 2130903164 is entry 0x7c.
        about_dialog = 2130903040;
        activation_main = 2130903044;
        // choose_folder at 0x12 and choose_folder_list_item at 0x14 bracket the literal
        // choose_folder_list_empty at 0x13.
        choose_folder = 2130903058;
        choose_folder_list_item = 2130903060;
        dlg_input = 2130903066;
        error_activity = 2130903070;
        fileprop_item = 2130903077;
        fs_popup_checkbox = 2130903078;
        one_line_progress = 2130903095;
        out_of_memory_activity = 2130903096;
        permission = 2130903098;
        permission_eula = 2130903099;
        progress_dialog = 2130903103;
        share_images_options = 2130903125;
        textedit_dialog = 2130903146;
        tts = 2130903163;
        two_line_progress = 2130903164;
    }

    /**
     * Does nothing. With only static fields, an instance carries no state.
     */
    public R$layout() {
    }
}
