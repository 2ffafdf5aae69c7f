package com.tf.thinkdroid.manager;

/**
 * These constants are resource IDs for string arrays, not the arrays themselves. Read them through
 * Resources.getStringArray. Paired arrays such as back_key_entries and its phone and tablet
 * summaries are separate resources, so any index correspondence between them must be kept in the
 * resource files.
 */
public final class R$array {

  /**
   * This is a array of back key entries.
   */
  public static final int back_key_entries = 0x7f070000;

  /**
   * This is a array of back key summaries (for phone).
   */
  public static final int back_key_summaries_phone = 0x7f070001;

  /**
   * This is a array of back key summaries (for tablet).
   */
  public static final int back_key_summaries_tablet = 0x7f070002;

  /**
   * This is a array of download directory entries.
   */
  public static final int download_dir_entries = 0x7f070003;

  /**
   * This is a array of image quality items.
   */
  public static final int image_quality_items = 0x7f070004;

  /**
   * This is a array of image share types.
   */
  public static final int image_share_types = 0x7f070005;

  /**
   * This is a array of symbol fonts.
   */
  public static final int symbol_font = 0x7f070006;

  /**
   * This is a array of send items.
   */
  public static final int send_items = 0x7f07000a;

  /**
   * This is a array of send items without PDF.
   */
  public static final int send_items_without_pdf = 0x7f07000b;
}
