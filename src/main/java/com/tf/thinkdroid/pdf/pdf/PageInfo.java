/*
 * Immutable pair of a page's box and its rotation in degrees, set once at construction.
 */
package com.tf.thinkdroid.pdf.pdf;

/** The size of a page: its media box (PdfRect) and its rotation in degrees. */
public final class PageInfo
{
  public final PdfRect box;
  public final int rotation;

  PageInfo(PdfRect box, int rotation)
  {
    this.box = box;
    this.rotation = rotation;
  }
}
