/*
 * Ids for array resources; send_items and send_items_without_pdf are separate entries with
 * distinct ids, so a caller picks one explicitly.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$array {
    public static final int image_quality_items=0x7f070004;
    public static final int image_share_types=0x7f070005;
    public static final int symbol_font=0x7f070006;
    public static final int send_items=0x7f07000a;
    public static final int send_items_without_pdf=0x7f07000b;
}
