/*
 * Builds a page's link list once, in the constructor, from its /Annots array. Each /Link
 * annotation becomes an ActionEntry with its action and an ordered integer rectangle. Other
 * subtypes, links with no usable action and links without a four-item /Rect are skipped, and a
 * missing /Annots gives an empty list.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/** The links (ActionEntry) of one page, from its /Link annotations. */
public final class ActionList
{
  public final Vector entries = new Vector();

  ActionList(PdfXrefTable xref, Object annots)
  {
    if (!(annots instanceof PDFArray))
      return;
    PDFArray array = (PDFArray) annots;
    for (int i = 0; i < array.size(); i++)
    {
      Object item = array.getItem(i);
      if (!(item instanceof PDFDict) || ((PDFDict) item).lookup("/Subtype") != "/Link")
        continue;
      PDFDict link = (PDFDict) item;
      // /A comes first; /Dest is tried only when /A is absent or of a kind that fromActionDict
      // does not handle.
      Action action = Action.fromActionDict(link.lookup("/A"), null);
      if (action == null)
        action = Action.fromDestination(link.lookup("/Dest"));
      Object rect = link.lookup("/Rect");
      if (action == null || !(rect instanceof PDFArray) || ((PDFArray) rect).size() != 4)
        continue;
      float[] r = new float[4];
      for (int k = 0; k < 4; k++)
      {
        Object v = ((PDFArray) rect).getItem(k);
        // A non-numeric corner counts as 0.
        r[k] = v instanceof Number ? ((Number) v).floatValue() : 0;
      }
      // Corners are ordered and then truncated toward zero: [100.7 50 20.2 10] gives x1 20, y1 10,
      // x2 100, y2 50.
      this.entries.addElement(new ActionEntry(action, (int) Math.min(r[0], r[2]), (int) Math.min(r[1], r[3]),
          (int) Math.max(r[0], r[2]), (int) Math.max(r[1], r[3])));
    }
  }
}
