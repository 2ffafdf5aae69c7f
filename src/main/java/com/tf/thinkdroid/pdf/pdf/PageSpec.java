/*
 * Parses an explicit destination array: item 0 names the page, item 1 the kind, and the remaining
 * items are read by position according to the kind. Each coordinate comes with a has-flag, so a
 * null item, which reads as 0, can be told apart from a written 0. An unknown kind, a short array,
 * or a bad page or kind throws SyntaxException.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * An explicit destination: [page /XYZ left top zoom], [page /Fit], [page /FitH top],
 * [page /FitV left], [page /FitR left bottom right top], [page /FitB], [page /FitBH top] or
 * [page /FitBV left]. The page is a reference to a page object (pageRef) or, in remote
 * destinations, a page number (pageIndex, counted from 1).
 */
public final class PageSpec
{
  public PdfRef pageRef;
  public int pageIndex = 1;
  /** The destination's kind, its name without the '/': "XYZ", "Fit", "FitH" and so on. */
  public String kind = "XYZ";
  public float x;
  public float y;
  public float right;
  public float bottom;
  public float zoom;
  public boolean hasX;
  public boolean hasY;
  public boolean hasZoom;

  PageSpec(PDFArray array) throws SyntaxException
  {
    if (array.size() < 2)
      throw new SyntaxException("Destination array is too short");
    Object page = array.getRawItem(0);
    if (page instanceof PdfRef)
      this.pageRef = (PdfRef) page;
    else if (page instanceof Integer)
      this.pageIndex = ((Integer) page).intValue() + 1;
    else
      throw new SyntaxException("Bad page in destination");
    Object kindObj = array.getItem(1);
    if (!(kindObj instanceof String))
      throw new SyntaxException("Bad destination type");
    // The leading '/' of the name is dropped, so "/FitH" becomes "FitH".
    this.kind = ((String) kindObj).substring(1);
    if (this.kind.equals("XYZ"))
    {
      // For [p /XYZ 100 null 2], hasX is true with x 100, hasY is false with y 0, and hasZoom is
      // true with zoom 2.
      this.hasX = isNumber(array, 2);
      this.x = number(array, 2);
      this.hasY = isNumber(array, 3);
      this.y = number(array, 3);
      this.hasZoom = isNumber(array, 4);
      this.zoom = number(array, 4);
    }
    else if (this.kind.equals("FitH") || this.kind.equals("FitBH"))
    {
      this.hasY = isNumber(array, 2);
      this.y = number(array, 2);
    }
    else if (this.kind.equals("FitV") || this.kind.equals("FitBV"))
    {
      this.hasX = isNumber(array, 2);
      this.x = number(array, 2);
    }
    else if (this.kind.equals("FitR"))
    {
      // FitR's left and top go to x and y; bottom and right have no has-flags and read 0 when they
      // are not numbers.
      this.hasX = isNumber(array, 2);
      this.x = number(array, 2);
      this.bottom = number(array, 3);
      this.right = number(array, 4);
      this.hasY = isNumber(array, 5);
      this.y = number(array, 5);
    }
    else if (!this.kind.equals("Fit") && !this.kind.equals("FitB"))
    {
      throw new SyntaxException("Unknown destination type");
    }
  }

  private static boolean isNumber(PDFArray array, int index)
  {
    return array.getItem(index) instanceof Number;
  }

  private static float number(PDFArray array, int index)
  {
    Object value = array.getItem(index);
    // An item that is not a number reads as 0.
    return value instanceof Number ? ((Number) value).floatValue() : 0.0F;
  }
}
