/*
 * Holds five int identifiers for array resources, each a compile-time constant copied into any
 * class that reads it.
 */
package com.tf.thinkdroid.manager.bridge;

public final class R$array {
    public static final int image_quality_items = 2131165188;
    public static final int image_share_types = 2131165189;
    public static final int symbol_font = 2131165190;
    public static final int send_items = 2131165194;
    public static final int send_items_without_pdf = 2131165195;
}
