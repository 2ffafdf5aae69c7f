/*
 * Computes a page's geometry and page-level entries, starting from the parent's attributes when
 * given and from defaults otherwise. Boxes are read by readBox in hundredths of a unit. The crop
 * box falls back to the media box, and the bleed, trim and art boxes fall back to the crop box;
 * all four are then clamped against the media box. Rotation is normalised into 0..359. Only
 * entries of the expected type are taken, and any other value leaves the inherited or default one.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PageAttributes
{
  PageAttributes()
  {
    // Default media box in hundredths, that is 612 by 792 units after readBox's scaling by 100.
    mediaBox = new PdfRect(0, 0, 61200, 79200);
    cropBox = new PdfRect();
    hasCropBox = false;
    rotation = 0;
    resources = null;
  }

  PageAttributes(PageAttributes inheritedAtts, PDFDict pageDict)
  {
    if (inheritedAtts != null)
    {
      mediaBox = inheritedAtts.mediaBox;
      cropBox = inheritedAtts.cropBox;
      hasCropBox = inheritedAtts.hasCropBox;
      rotation = inheritedAtts.rotation;
      resources = inheritedAtts.resources;
      // structParents is set to -1 only on this inherited path; the root path leaves it at 0
      // unless /StructParents is present.
      structParents = -1;
      // Stays true unless the page's own /Resources dictionary is found below.
      inheritsResources = true;
    }
    else
    {
      mediaBox = new PdfRect(0, 0, 61200, 79200);
      cropBox = new PdfRect();
      hasCropBox = false;
      rotation = 0;
      resources = null;
    }

    PdfRect box = readBox(pageDict, "/MediaBox");
    if (box != null)
    {
      mediaBox = box;
    }

    box = readBox(pageDict, "/CropBox");
    if (box != null)
    {
      cropBox = box;
      hasCropBox = true;
    }
    // A crop box inherited from the parent counts as present. Without one, cropBox becomes the
    // very same PdfRect object as mediaBox.
    if (!hasCropBox)
    {
      cropBox = mediaBox;
    }

    bleedBox = readBox(pageDict, "/BleedBox");
    if (bleedBox == null)
    {
      // The fallback shares the cropBox instance rather than copying it; the same holds for the
      // trim and art boxes below.
      bleedBox = cropBox;
    }

    trimBox = readBox(pageDict, "/TrimBox");
    if (trimBox == null)
    {
      trimBox = cropBox;
    }

    artBox = readBox(pageDict, "/ArtBox");
    if (artBox == null)
    {
      artBox = cropBox;
    }

    cropBox.clamp(mediaBox);
    bleedBox.clamp(mediaBox);
    trimBox.clamp(mediaBox);
    artBox.clamp(mediaBox);

    Object rotateObj = pageDict.lookup("/Rotate");
    if (rotateObj instanceof Integer)
    {
      rotation = (Integer) rotateObj;
    }
    // Brings any integer into 0..359; for example -90 becomes 270 and 450 becomes 90.
    while (rotation < 0)
    {
      rotation += 360;
    }
    while (rotation >= 360)
    {
      rotation -= 360;
    }

    Object lastModifiedObj = pageDict.lookup("/LastModified");
    if (lastModifiedObj instanceof String)
    {
      lastModified = (String) lastModifiedObj;
    }

    Object boxColorInfoObj = pageDict.lookup("/BoxColorInfo");
    if (boxColorInfoObj instanceof PDFDict)
    {
      boxColorInfo = (PDFDict) boxColorInfoObj;
    }

    Object groupObj = pageDict.lookup("/Group");
    if (groupObj instanceof PDFDict)
    {
      group = (PDFDict) groupObj;
    }

    Object metadataObj = pageDict.lookup("/Metadata");
    if (metadataObj instanceof PdfStream)
    {
      metadata = (PdfStream) metadataObj;
    }

    Object pieceInfoObj = pageDict.lookup("/PieceInfo");
    if (pieceInfoObj instanceof PDFDict)
    {
      pieceInfo = (PDFDict) pieceInfoObj;
    }

    Object separationInfoObj = pageDict.lookup("/SeparationInfo");
    if (separationInfoObj instanceof PDFDict)
    {
      separationInfo = (PDFDict) separationInfoObj;
    }

    // Get 'Resources' (other than inherited resources)
    Object resourcesObj = pageDict.lookup("/Resources");
    if (resourcesObj instanceof PDFDict)
    {
      resources = (PDFDict) resourcesObj;
      inheritsResources = false;

      // get returns the raw entry, so resourcesRef is set only when /Resources is written as a
      // reference.
      resourcesObj = pageDict.get("/Resources");
      if (resourcesObj instanceof PdfRef)
      {
        resourcesRef = (PdfRef) resourcesObj;
      }
    }

    // Get parent reference
    Object parentObj = pageDict.get("/Parent");
    if (parentObj instanceof PdfRef)
    {
      parentRef = (PdfRef) parentObj;
    }

    Object structParentsObj = pageDict.lookup("/StructParents");
    if (structParentsObj instanceof Integer)
    {
      structParents = (Integer) structParentsObj;
    }

    Object tabsObj = pageDict.lookup("/Tabs");
    // Only a name value, one with a leading slash, is kept as tabs.
    if (tabsObj instanceof String && ((String) tabsObj).startsWith("/"))
    {
      tabs = (String) tabsObj;
    }
  }

  /**
   * Returns null unless the entry is a four-element array of numbers. Each number is scaled by 100
   * and truncated to int. For example, [612 792 0 0] gives a=61200, b=79200, c=0 and d=0, and so
   * left 0, bottom 0, right 61200 and top 79200.
   */
  private static PdfRect readBox(PDFDict pageDict, String name)
  {
    Object mediaBoxObj = pageDict.lookup(name);
    if (!(mediaBoxObj instanceof PDFArray))
    {
      return null;
    }
    PDFArray mediaBoxArray = (PDFArray) mediaBoxObj;
    if (mediaBoxArray.items.size() != 4)
    {
      return null;
    }
    Object corner0Obj = mediaBoxArray.getItem(0);
    if (!(corner0Obj instanceof Number))
    {
      return null;
    }
    int a = (int) (((Number) corner0Obj).doubleValue() * 100);
    Object corner1Obj = mediaBoxArray.getItem(1);
    if (!(corner1Obj instanceof Number))
    {
      return null;
    }
    int b = (int) (((Number) corner1Obj).doubleValue() * 100);
    Object corner2Obj = mediaBoxArray.getItem(2);
    if (!(corner2Obj instanceof Number))
    {
      return null;
    }
    int c = (int) (((Number) corner2Obj).doubleValue() * 100);
    Object corner3Obj = mediaBoxArray.getItem(3);
    if (!(corner3Obj instanceof Number))
    {
      return null;
    }
    int d = (int) (((Number) corner3Obj).doubleValue() * 100);

    // Order the corners so left/bottom hold the smaller coordinates
    int right = (a > c) ? a : c;
    int left = (a > c) ? c : a;
    int bottom = (b > d) ? d : b;
    int top = (b > d) ? b : d;
    return new PdfRect(left, bottom, right, top);
  }

  PdfRect mediaBox;
  PdfRect cropBox;
  PdfRect bleedBox;
  PdfRect trimBox;
  PdfRect artBox;

  private boolean hasCropBox;
  int rotation;
  String lastModified;
  PDFDict boxColorInfo;
  PDFDict group;
  PdfStream metadata;
  PDFDict pieceInfo;
  private PDFDict separationInfo;

  public int structParents;
  public String tabs;

  public PDFDict resources;

  public PdfRef resourcesRef; // ref to 'Resources' in page, null if no direct Resources
  public PdfRef parentRef; // ref to 'Parent' page; null if Parent is not a reference
  public boolean inheritsResources; // true if Resources are inherited

}
