/*
 * Reads PDF outline (bookmark) entries. readItems follows a chain of item references through /Next
 * and builds an OutlineItem for each dictionary. Each item loads its own chain of children from
 * /First and /Last only when loadChildren is called. The constructor decodes the title and takes a
 * destination from /Dest, or else from /A.
 */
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
    Object titleObj = paramPDFDict.lookup("/Title");
    if ((titleObj instanceof PDFString))
    {
      String str = ((PDFString)titleObj).value;
      StringBuffer titleBuffer = new StringBuffer();
      
      // A leading FE FF pair marks big-endian two-byte text. Each following pair forms one char,
      // and an odd trailing byte is dropped, so a 7-char string gives (7 - 2) / 2 = 2 chars.
      if (str.startsWith("\u00fe\u00ff")) {
    	  int i = (str.length() - 2) / 2;
    	  for (int j = 0; j < i; j++) {
    	        int k = str.charAt(j * 2 + 2) & 0xFF;
    	        int m = str.charAt(j * 2 + 3) & 0xFF;
    	        titleBuffer.append((char)(k << 8 | m));
    	  }
	  } else {
		 int i = str.length();
		 for (int j = 0; j < i; j++) {
		    // Masking to the low byte keeps the index in 0 to 255 for the encoding table lookup.
		    int k = str.charAt(j) & 0xFF;
		    titleBuffer.append((char)PDFDocEncoding.table[k]);
	     }
	  }
      this.title = titleBuffer.toString();
    }
    else
    {
      this.title = "";
    }
    // /Dest takes precedence; /A is read only when /Dest is absent.
    Object destObj = paramPDFDict.lookup("/Dest");
    if (destObj != null)
    {
      this.dest = Action.fromDestination(destObj);
    }
    else
    {
      Object actionObj = paramPDFDict.lookup("/A");
      if (actionObj != null)
        this.dest = Action.fromActionDict(actionObj, null);
    }
    // Kept as raw values so readItems can follow them and compare them as references.
    this.first = paramPDFDict.get("/First");
    this.last = paramPDFDict.get("/Last");
    this.next = paramPDFDict.get("/Next");

    this.hasChildren = false;
    Object countObj = paramPDFDict.lookup("/Count");
    if (((countObj instanceof Integer)) && (((Integer)countObj).intValue() > 0))
      this.hasChildren = true;
  }

  /**
   * Stops at the first non-reference, a reference already visited, an object that is not a
   * dictionary, the item matching lastRef, or a SyntaxException, which is logged. Items built so
   * far are returned, so a loop A, B, A yields [A, B].
   */
  static Vector readItems(Object firstRef, Object lastRef, PdfXrefTable paramPdfXrefTable)
  {
    Vector localVector = new Vector();
    Vector localVisited = new Vector();
    Object ref = firstRef;
    while (ref instanceof PdfRef)
    {
      if (seen(localVisited, (PdfRef)ref))
        break;
      localVisited.add(ref);
      Object itemObj = paramPdfXrefTable.loadObject((PdfRef)ref);
      if (!(itemObj instanceof PDFDict))
        break;
      try
      {
        OutlineItem localOutlineItem = new OutlineItem((PDFDict)itemObj, paramPdfXrefTable);
        localVector.add(localOutlineItem);
        if (((PdfRef)ref).matches((PdfRef)lastRef))
          break;
        ref = localOutlineItem.next;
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

  /**
   * Loads at most once: an empty chain leaves a non-null empty vector, so later calls do not read
   * again.
   */
  public final void loadChildren()
  {
    if (this.children == null)
      this.children = readItems(this.first, this.last, this.document);
  }
}
