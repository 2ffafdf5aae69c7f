/*
 * Holds one public int constant per animation resource, each laid out as an Android resource ID:
 * 0x7f in the top byte marks the app's own package, 0x04 in the next byte is the type shared by
 * all 28 entries, and the low 16 bits are the entry index. The indices run 0x00 to 0x1b in
 * declaration order with no gaps or repeats. As static final ints these are compile-time
 * constants, so code that reads them has the number copied in and must be rebuilt if one changes.
 */
package com.tf.thinkdroid.suite.viewer;

/**
 * The class holds only static constants, so it is used through its fields alone; for example,
 * slide_top is 0x7f04001b, entry 27 of type 0x04.
 */
public final class R$anim {
    public static final int animation_hide = 0x7f040000;
    public static final int animation_show = 0x7f040001;
    public static final int bounce = 0x7f040002;
    public static final int center_grow = 0x7f040003;
    public static final int fade_in = 0x7f040004;
    public static final int fade_out = 0x7f040005;
    /**
     * The six lordedor_viewer_ entries take consecutive indices 6 to 11 (0x06 to 0x0b), each its
     * own resource.
     */
    public static final int lordedor_viewer_bottom_panel = 0x7f040006;
    public static final int lordedor_viewer_panel_hide = 0x7f040007;
    public static final int lordedor_viewer_panel_show = 0x7f040008;
    public static final int lordedor_viewer_slide_down = 0x7f040009;
    public static final int lordedor_viewer_slide_up = 0x7f04000a;
    public static final int lordedor_viewer_top_panel = 0x7f04000b;
    public static final int layout_bottom_to_top_slide = 0x7f04000c;
    public static final int popup_hide = 0x7f04000d;
    public static final int popup_show = 0x7f04000e;
    /**
     * show_slide_in_ and show_slide_out_ each come in four directions at indices 0x0f to 0x16, and
     * are distinct IDs from the plain slide_ entries at 0x17 to 0x1a, so using one in place of the
     * other selects a different resource.
     */
    public static final int show_slide_in_bottom = 0x7f04000f;
    public static final int show_slide_in_left = 0x7f040010;
    public static final int show_slide_in_right = 0x7f040011;
    public static final int show_slide_in_top = 0x7f040012;
    public static final int show_slide_out_bottom = 0x7f040013;
    public static final int show_slide_out_left = 0x7f040014;
    public static final int show_slide_out_right = 0x7f040015;
    public static final int show_slide_out_top = 0x7f040016;
    public static final int slide_in_left = 0x7f040017;
    public static final int slide_in_right = 0x7f040018;
    public static final int slide_out_left = 0x7f040019;
    public static final int slide_out_right = 0x7f04001a;
    public static final int slide_top = 0x7f04001b;
}
