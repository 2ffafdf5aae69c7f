/*
 * Holds fixed int identifiers for lists. Fields are ordered by name, not value: symbol_font
 * (2131165190) sits below send_items (2131165194).
 */
package com.tf.thinkdroid.show.common;

public final class R$array {
  public static final int image_quality_items = 2131165188;
  public static final int image_share_types = 2131165189;
  public static final int send_items = 2131165194;
  public static final int send_items_without_pdf = 2131165195;
  public static final int symbol_font = 2131165190;
}
