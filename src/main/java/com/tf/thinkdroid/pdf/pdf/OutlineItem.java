package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

public final class OutlineItem
{
  public Action dest;
  public Vector children;
  public String title;
  public Object first;
  private Object last;
  private Object next;
  private boolean hasChildren;
  private PdfXrefTable document;

  private OutlineItem(PDFDict paramPDFDict, PdfXrefTable paramPdfXrefTable)
    throws SyntaxException
  {
    this.document = paramPdfXrefTable;
    this.title = null;
    this.dest = null;
    this.children = null;
    Object localObject1 = paramPDFDict.lookup("/Title");
    if ((localObject1 instanceof PDFString))
    {
      String str = ((PDFString)localObject1).value;
      StringBuffer localObject2 = new StringBuffer();
      
      if (str.startsWith("\u00fe\u00ff")) {
    	  int i = (str.length() - 2) / 2;
    	  for (int j = 0; j < i; j++) {
    	        int k = str.charAt(j * 2 + 2) & 0xFF;
    	        int m = str.charAt(j * 2 + 3) & 0xFF;
    	        localObject2.append((char)(k << 8 | m));
    	  }
	  } else {
		 int i = str.length();
		 for (int j = 0; j < i; j++) {
		    int k = str.charAt(j) & 0xFF;
		    localObject2.append((char)PDFDocEncoding.table[k]);
	     }
	  }
      this.title = localObject2.toString();
    }
    else
    {
      this.title = "";
    }
    Object localObject2 = paramPDFDict.lookup("/Dest");
    if (localObject2 != null)
    {
      this.dest = Action.fromDestination(localObject2);
    }
    else
    {
      Object localObject3 = paramPDFDict.lookup("/A");
      if (localObject3 != null)
        this.dest = Action.fromActionDict(localObject3, null);
    }
    this.first = paramPDFDict.get("/First");
    this.last = paramPDFDict.get("/Last");
    this.next = paramPDFDict.get("/Next");

    this.hasChildren = false;
    Object localObject3 = paramPDFDict.lookup("/Count");
    if (((localObject3 instanceof Integer)) && (((Integer)localObject3).intValue() > 0))
      this.hasChildren = true;
  }

  static Vector readItems(Object paramObject1, Object paramObject2, PdfXrefTable paramPdfXrefTable)
  {
    Vector localVector = new Vector();
    Vector localVisited = new Vector();
    Object localObject = paramObject1;
    while (localObject instanceof PdfRef)
    {
      if (seen(localVisited, (PdfRef)localObject))
        break;
      localVisited.add(localObject);
      Object localObject2 = paramPdfXrefTable.loadObject((PdfRef)localObject);
      if (!(localObject2 instanceof PDFDict))
        break;
      try
      {
        OutlineItem localOutlineItem = new OutlineItem((PDFDict)localObject2, paramPdfXrefTable);
        localVector.add(localOutlineItem);
        if (((PdfRef)localObject).matches((PdfRef)paramObject2))
          break;
        localObject = localOutlineItem.next;
      }
      catch (SyntaxException localSyntaxException)
      {
        PdfLog.log(-1, localSyntaxException.getMessage());
        break;
      }
    }
    return localVector;
  }

  private static boolean seen(Vector paramVector, PdfRef paramPdfRef)
  {
    for (int i = 0; i < paramVector.size(); i++)
      if (((PdfRef)paramVector.get(i)).matches(paramPdfRef))
        return true;
    return false;
  }

  public final void loadChildren()
  {
    if (this.children == null)
      this.children = readItems(this.first, this.last, this.document);
  }
}
