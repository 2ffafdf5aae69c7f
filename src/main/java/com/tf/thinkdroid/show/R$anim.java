/*
 * Holds integer identifiers for animations as public static final ints. Twelve are compile-time
 * constants; the two set in the static block are not.
 */
package com.tf.thinkdroid.show;

public final class R$anim {
    /**
     * This field and animation_show get their values in the static block instead of inline, so
     * neither is a compile-time constant. Code that reads them loads this class and fetches the
     * value at run time rather than inlining it, and neither can serve as a switch case label.
     */
    public static final int animation_hide;
    public static final int animation_show;
    public static final int fade_in = 0x7f040004;
    public static final int fade_out = 0x7f040005;
    public static final int popup_hide = 0x7f04000d;
    public static final int popup_show = 0x7f04000e;
    public static final int show_slide_in_bottom = 0x7f04000f;
    public static final int show_slide_in_left = 0x7f040010;
    public static final int show_slide_in_right = 0x7f040011;
    public static final int show_slide_in_top = 0x7f040012;
    public static final int show_slide_out_bottom = 0x7f040013;
    public static final int show_slide_out_left = 0x7f040014;
    public static final int show_slide_out_right = 0x7f040015;
    public static final int show_slide_out_top = 0x7f040016;

    static {
        animation_hide = 0x7f040000;
        animation_show = 0x7f040001;
    }
}
