/*
 * Holds a PDF array's elements as stored. Indirect references are resolved through the
 * cross-reference table only when an element is read with getItem.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Enumeration;
import java.util.Vector;

public final class PDFArray
{
  public Vector items;
  private PdfXrefTable doc;

  public PDFArray(PdfXrefTable paramPdfXrefTable)
  {
    this.doc = paramPdfXrefTable;
    this.items = new Vector(4);
  }

  public final int size() { return this.items.size(); }

  /**
   * An out-of-range index gives null rather than throwing. A reference is loaded again on every
   * call, because the resolved object is not stored back.
   */
  public final Object getItem(int index)
  {
    Object item;
    if ((index >= 0) && (index < this.items.size()))
    {
      item = this.items.elementAt(index);
      if ((item instanceof PdfRef))
        item = this.doc.loadObject((PdfRef)item);
    }
    else
    {
      item = null;
    }

    return item;
  }

  public final void addItem(Object item)
  {
    this.items.addElement(item);
  }

  public final Object getRawItem(int index)
  {
    Object item;
    if ((index >= 0) && (index < this.items.size()))
      item = this.items.elementAt(index);
    else
      item = null;

    return item;
  }

  @Override
  public final String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append('[');

    boolean bool = true;
    // Elements are separated by a space, except before names and strings that start with / or <,
    // so [1, /Name, 2] prints as [1/Name 2].
    for (Enumeration localEnumeration = this.items.elements(); localEnumeration.hasMoreElements(); bool = false)
    {
      String str = localEnumeration.nextElement().toString();
      if ((!bool) && (!str.startsWith("/")) && (!str.startsWith("<")))
        localStringBuffer.append(' ');

      localStringBuffer.append(str);
    }

    localStringBuffer.append(']');

    return localStringBuffer.toString();
  }
}
