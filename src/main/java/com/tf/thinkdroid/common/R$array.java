/*
 * Five named int identifiers for item lists; three are inlined compile-time constants, and two are
 * blank finals set once in the static block.
 */
package com.tf.thinkdroid.common;

public final class R$array {
    public static final int send_items = 2131165194;
    public static final int send_items_without_pdf = 2131165195;
    public static final int symbol_font = 2131165190;
    public static final int image_quality_items;
    public static final int image_share_types;

    static {
        image_quality_items = 2131165188;
        image_share_types = 2131165189;
    }
}
