/*
 * Lists integer identifiers for arrays, one per field.
 */
package com.tf.thinkdroid.show;

public final class R$array {
    public static final int image_quality_items = 0x7f070004;
    public static final int image_share_types = 0x7f070005;
    public static final int send_items = 0x7f07000a;
    /**
     * Unlike the others, this field is set in the static block, so callers read it at run time and
     * cannot use it as a case label.
     */
    public static final int send_items_without_pdf;
    public static final int symbol_font = 0x7f070006;

    static {
        send_items_without_pdf = 0x7f07000b;
    }
}
