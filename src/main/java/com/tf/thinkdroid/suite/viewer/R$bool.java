/*
 * Holds the IDs of boolean resources, all in type 0x0b of package 0x7f with indices 0x00 to 0x0f
 * in declaration order; the ints are only identifiers, and the true or false value each names is
 * not stored in this class.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$bool {
    public static final int isTablet = 0x7f0b0000;
    /**
     * The eight build_config_enable_ entries occupy indices 1 to 8, directly after isTablet at 0.
     */
    public static final int build_config_enable_about = 0x7f0b0001;
    public static final int build_config_enable_actionbar = 0x7f0b0002;
    public static final int build_config_enable_add_bookmark = 0x7f0b0003;
    public static final int build_config_enable_debug_pref = 0x7f0b0004;
    public static final int build_config_enable_drm = 0x7f0b0005;
    public static final int build_config_enable_rearcallback = 0x7f0b0006;
    public static final int build_config_enable_save_position = 0x7f0b0007;
    public static final int build_config_enable_tf_thumbnail = 0x7f0b0008;
    public static final int drawable_background_render_view = 0x7f0b0009;
    public static final int drawable_context_menu = 0x7f0b000a;
    public static final int enable_change_default_annot_properties = 0x7f0b000b;
    public static final int has_shadow_selected_galley_view = 0x7f0b000c;
    public static final int highlight_selected_page_number_galley_view = 0x7f0b000d;
    public static final int rounded_selected_galley_view = 0x7f0b000e;
    /**
     * shodow, at 0x0f, is a different name and ID from has_shadow_selected_galley_view at 0x0c,
     * and Java names must match exactly, so it is referenced as spelled here.
     */
    public static final int shodow = 0x7f0b000f;
}
