package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class OutlineRange
{
  Vector items = null;

  OutlineRange(Object paramObject, PdfXrefTable paramPdfXrefTable)
  {
    if ((paramObject instanceof PDFDict))
    {
      Object localObject1 = ((PDFDict)paramObject).get("/First");
      Object localObject2 = ((PDFDict)paramObject).get("/Last");
      this.items = OutlineItem.readItems(localObject1, localObject2, paramPdfXrefTable);
    }
  }
}
