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

  public final Object getItem(int paramInt)
  {
    Object localObject;
    if ((paramInt >= 0) && (paramInt < this.items.size()))
    {
      localObject = this.items.elementAt(paramInt);
      if ((localObject instanceof PdfRef))
        localObject = this.doc.loadObject((PdfRef)localObject);
    }
    else
    {
      localObject = null;
    }

    return localObject;
  }

  public final void addItem(Object paramObject)
  {
    this.items.addElement(paramObject);
  }

  public final Object getRawItem(int paramInt)
  {
    Object localObject;
    if ((paramInt >= 0) && (paramInt < this.items.size()))
      localObject = this.items.elementAt(paramInt);
    else
      localObject = null;

    return localObject;
  }

  @Override
  public final String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append('[');

    boolean bool = true;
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
