/*
 * Ids of boolean resources, spread from 0x7f0b0009 to 0x7f0b000f but declared out of numeric
 * order, so a field's place in the source says nothing about its id.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$bool {
    public static final int enable_change_default_annot_properties=0x7f0b000b;
    public static final int drawable_background_render_view=0x7f0b0009;
    public static final int rounded_selected_galley_view=0x7f0b000e;
    public static final int has_shadow_selected_galley_view=0x7f0b000c;
    public static final int shodow=0x7f0b000f;
    public static final int drawable_context_menu=0x7f0b000a;
    public static final int highlight_selected_page_number_galley_view=0x7f0b000d;
}
