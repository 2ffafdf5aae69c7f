/*
 * Lists the IDs of array resources, all with type byte 0x07 under package byte 0x7f, with 13
 * entries covering indices 0x00 to 0x0c once each.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$array {
    public static final int back_key_entries = 0x7f070000;
    public static final int back_key_summaries_phone = 0x7f070001;
    public static final int back_key_summaries_tablet = 0x7f070002;
    public static final int download_dir_entries = 0x7f070003;
    public static final int image_quality_items = 0x7f070004;
    public static final int image_share_types = 0x7f070005;
    public static final int symbol_font = 0x7f070006;
    public static final int write_display_modes = 0x7f070007;
    /**
     * Declaration order is not index order here: write_zoom_values holds entry 12 (0x0c), the
     * highest, while calc_zoom_values below takes 8; a lookup goes by value, so only the
     * uniqueness of each index matters.
     */
    public static final int write_zoom_values = 0x7f07000c;
    public static final int calc_zoom_values = 0x7f070008;
    public static final int calc_extended_zoom_values = 0x7f070009;
    public static final int send_items = 0x7f07000a;
    public static final int send_items_without_pdf = 0x7f07000b;
}
