/*
 * Reads the top-level outline items between the outline dictionary's /First and /Last. items stays
 * null when the outline object is not a dictionary.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class OutlineRange
{
  Vector items = null;

  OutlineRange(Object outlines, PdfXrefTable paramPdfXrefTable)
  {
    if ((outlines instanceof PDFDict))
    {
      Object first = ((PDFDict)outlines).get("/First");
      Object last = ((PDFDict)outlines).get("/Last");
      this.items = OutlineItem.readItems(first, last, paramPdfXrefTable);
    }
  }
}
