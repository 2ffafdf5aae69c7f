/*
 * Builds a 256-entry byte-to-Unicode table once. Every byte starts as itself, then bytes
 * 0x18..0x1F and 0x80..0xA0 are overwritten from the two lists, and 0x7F, 0x9F and 0xAD are left
 * at 0 as undefined.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * PDFDocEncoding, the encoding of text strings without a UTF-16 byte order mark: table[b] is the
 * Unicode value of byte b (0 where the byte is undefined).
 */
public final class PDFDocEncoding
{
  public static final int[] table = new int[256];

  static
  {
    for (int i = 0; i < 256; i++)
      table[i] = i;
    int[] low = { 0x02D8, 0x02C7, 0x02C6, 0x02D9, 0x02DD, 0x02DB, 0x02DA, 0x02DC };
    System.arraycopy(low, 0, table, 0x18, low.length);
    int[] high = { 0x2022, 0x2020, 0x2021, 0x2026, 0x2014, 0x2013, 0x0192, 0x2044, 0x2039, 0x203A,
        0x2212, 0x2030, 0x201E, 0x201C, 0x201D, 0x2018, 0x2019, 0x201A, 0x2122, 0xFB01, 0xFB02,
        0x0141, 0x0152, 0x0160, 0x0178, 0x017D, 0x0131, 0x0142, 0x0153, 0x0161, 0x017E, 0, 0x20AC };
    // high has 33 entries, covering 0x80 through 0xA0; its single 0 leaves 0x9F undefined.
    System.arraycopy(high, 0, table, 0x80, high.length);
    table[0x7F] = 0;
    table[0xAD] = 0;
  }

  private PDFDocEncoding()
  {
  }
}
