/*
 * Represents one page. The constructor checks that /Annots and /Contents are each a reference, an
 * array or absent, throws SyntaxException otherwise, and keeps them unresolved. Geometry, rotation
 * and the other page-level values come from the PageAttributes passed in. getAnnotations resolves
 * a referenced annotations object through the cross-reference table each time it is called.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class Page
{

  Page(PdfXrefTable xref, int pageNum, PdfRef pageRef, PDFDict dict, PageAttributes attributes)
    throws SyntaxException
  {
    document = xref;
    pageNumber = pageNum;
    this.pageRef = pageRef;
    this.attributes = attributes;

    annotations = dict.get("/Annots");
    if (!(annotations instanceof PdfRef) && !(annotations instanceof PDFArray) && annotations != null)
    {
      throw new SyntaxException("Page annotations object (page " + pageNumber + ") is wrong type");
    }

    contents = dict.get("/Contents");
    if (!(contents instanceof PdfRef) && !(contents instanceof PDFArray) && contents != null)
    {
      throw new SyntaxException("Page contents object (page " + pageNumber + ") is wrong type");
    }
  }

  public final PdfRect getMediaBox()
  {
    return attributes.mediaBox;
  }

  public final int getRotation()
  {
    return attributes.rotation;
  }

  public final String getLastModified()
  {
    return attributes.lastModified;
  }

  public final PDFDict getBoxColorInfo()
  {
    return attributes.boxColorInfo;
  }

  public final PDFDict getGroup()
  {
    return attributes.group;
  }

  public final PDFDict getPieceInfo()
  {
    return attributes.pieceInfo;
  }

  public final int getIndex()
  {
    return pageNumber;
  }

  /**
   * A reference is loaded through document on every call, without caching; an array or null is
   * returned as stored.
   */
  public final Object getAnnotations()
  {
    if (annotations instanceof PdfRef)
    {
      return document.loadObject((PdfRef) annotations);
    }
    return annotations;
  }

  public AnnotationTree info;
  PdfXrefTable document;
  /**
   * Page index as given by the caller; it also appears in the constructor's error messages.
   */
  int pageNumber;
  PdfRef pageRef;
  Object annotations;

  public PageAttributes attributes;

  Object contents;
}
