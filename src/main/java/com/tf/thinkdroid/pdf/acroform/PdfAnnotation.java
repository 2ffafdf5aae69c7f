/*
 * Models one PDF annotation for the viewer and editor. It is either read from its dictionary
 * through the create method that takes a PDFDict, or made by the user through the create method
 * that picks a subclass by the viewer's type number. Geometry is kept in 300 dpi page units,
 * converted from points in readRect and written back as hundredths of a point. Two flags drive its
 * life: dirty makes refreshAppearance rebuild renderObjects from getAppearance, and modified marks
 * it for saving. Before getDictBytes writes the object through writeTo, a new annotation needs an
 * object reference from assignObjectRef.
 */
package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.BadPageNumException;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * One annotation of a page, as read from its dictionary or made by the user: the base of the
 * markup and widget annotations. It keeps the annotation's rectangle (in page units, 1/100 point),
 * its colours, flags and render objects, and writes its dictionary back when the file is saved.
 */
public abstract class PdfAnnotation
{
  /** The subtypes by number; the subclasses and the manager compare subtype with these indices. */
  static final String[] SUBTYPES = { null, "/Text", "/Link", "/FreeText", "/Line", "/Square", "/Circle", "/Polygon",
      "/PolyLine", "/Highlight", "/Underline", "/Squiggly", "/StrikeOut", "/Stamp", "/Caret", "/Ink", "/Popup",
      "/FileAttachment", "/Sound", "/Movie", "/Screen", "/Widget" };

  /**
   * The manager whose document supplies the cross-reference table and page heights, and whose
   * modified flag invalidate raises.
   */
  protected final AnnotationManager manager;
  /** The file's cross-reference table: resolves references and encrypts the streams written. */
  protected PdfXrefTable document;
  /**
   * Set equal to physPage by the reading constructor and by create; getPageIndex returns physPage,
   * not this field.
   */
  protected int pageIndex;
  /** The physical page the annotation is cached under. */
  protected int physPage;
  /**
   * The dictionary read from the file; only the reading constructor sets it.
   */
  protected PDFDict dict;
  /**
   * Null for an annotation that is not yet in the file; getDictBytes needs it set.
   */
  protected PdfRef ref;
  protected int width;
  protected int height;
  /** The annotation's subtype, an index into SUBTYPES. */
  protected int subtype;
  /** The kind of annotation, as the viewer keeps its colours: 1 note, 2 highlight, 3 underline, 4 strike-out. */
  protected int type;
  protected int kind;
  protected int category;
  /** The annotation flags (/F): 1 invisible, 2 hidden, 4 print. */
  protected int flags;
  /**
   * invalidate sets bit 1 here.
   */
  protected int changeFlags;
  /** The boxes (XYRect) it covers, in page units. */
  protected Vector rects = new Vector();
  /** The annotation rectangle (/Rect) in page units. */
  protected XYRect rect;
  protected XYRect clipRect;
  /**
   * Stroke colour, read from /C and written back only when isSet reports it as set.
   */
  protected RgbColor color = new RgbColor(0);
  protected RgbColor borderColor = new RgbColor(0);
  /** The interior colour (/IC), unset for none. */
  protected RgbColor fillColor = new RgbColor(0);
  protected float borderWidth = 1.0F;
  /** 1 solid, 2 dashed, 3 beveled, 4 inset, 5 underline. */
  protected int borderStyle = 1;
  /** Opacity in percent. */
  protected int opacity = 100;
  protected int rotation;
  protected String title;
  protected String subject;
  /**
   * Never null through setContents or the constructors; an empty string is left out when the
   * dictionary is written.
   */
  protected String contents = "";
  /**
   * Milliseconds, as parseDate returns; set to the current time for new annotations.
   */
  protected long creationDate;
  protected String name;
  /**
   * True while renderObjects no longer match the annotation's state; refreshAppearance clears it.
   */
  protected boolean dirty;
  /**
   * True while the annotation has changes to save; only setModified clears it.
   */
  protected boolean modified;
  /**
   * setState(1) sets it, and any other state clears it.
   */
  protected boolean hidden;
  protected int state;
  protected int zOrder;
  /**
   * refreshAppearance and resetRenderObjects replace the whole Vector, so a Vector kept by a
   * caller goes stale.
   */
  protected Vector renderObjects = new Vector();
  /**
   * Writes strings for this object's number and generation. It is null while ref is null, and
   * writeTo rebuilds it after clearRefs.
   */
  protected PdfStringWriter writer;
  /**
   * Set from outside; getObjectRefCount says how many it should hold, which is none in the base
   * class.
   */
  protected PdfRef[] objectRefs;

  protected PdfAnnotation(int pageIndex, PDFDict dict, PdfRef ref, int width, int height, AnnotationManager manager)
  {
    this.pageIndex = pageIndex;
    this.physPage = pageIndex;
    this.dict = dict;
    this.ref = ref;
    this.width = width;
    this.height = height;
    this.manager = manager;
    // Read during construction, so the manager and its document must be non-null here.
    this.document = manager.document.getXrefTable();
    // Without a reference there is no writer yet; assignObjectRef or writeTo creates one later.
    if (ref != null)
      this.writer = new PdfStringWriter(this.document, ref.objectNumber, ref.generation);
    // Only names listed in SUBTYPES match. An unknown or missing /Subtype leaves subtype at 0,
    // which getSubtypeName writes as "Text".
    Object o = dict.lookup("/Subtype");
    if (o instanceof String)
      for (int i = 1; i < SUBTYPES.length; i++)
        if (SUBTYPES[i].equals(o))
          this.subtype = i;
    // For example, /Rect [72 144 0 0] gives x 0, y 0, width 300 and height 600; the corners may
    // come in either order.
    this.rect = readRect(dict, "/Rect");
    // The rectangle also becomes the first box in rects.
    if (this.rect != null)
      this.rects.addElement(this.rect);
    o = dict.lookup("/Contents");
    if (o instanceof PDFString)
      this.contents = ((PDFString) o).value;
    o = dict.lookup("/NM");
    if (o instanceof PDFString)
      this.name = ((PDFString) o).value;
    o = dict.lookup("/Subj");
    if (o instanceof PDFString)
      this.subject = ((PDFString) o).value;
    o = dict.lookup("/F");
    // A non-integer /F value leaves flags at 0.
    if (o instanceof Integer)
      this.flags = ((Integer) o).intValue();
    o = dict.lookup("/C");
    if (o instanceof PDFArray)
      this.color = readColor((PDFArray) o);
    o = dict.lookup("/BS");
    if (o instanceof PDFDict)
    {
      Object w = ((PDFDict) o).lookup("/W");
      if (w instanceof Number)
        this.borderWidth = ((Number) w).floatValue();
      Object s = ((PDFDict) o).lookup("/S");
      if (s instanceof String)
        this.borderStyle = "/D".equals(s) ? 2 : "/B".equals(s) ? 3 : "/I".equals(s) ? 4 : "/U".equals(s) ? 5 : 1;
    }
  }

  /**
   * A new annotation the user makes: type is the viewer's kind (mapped to the subtype by
   * mapSubtype), shapes its boxes (XYRect, page units), color and fillColor ARGB (0 for none).
   */
  protected PdfAnnotation(int type, String subject, Vector shapes, int color, int fillColor, String contents,
                          int replyType, float lineWidth, AnnotationManager manager)
  {
    this.manager = manager;
    this.document = manager.document.getXrefTable();
    this.type = type;
    // mapSubtype runs before the subclass constructor body; by default it uses the type number
    // itself as the SUBTYPES index.
    this.subtype = mapSubtype(type);
    this.subject = subject;
    this.color = new RgbColor(color);
    this.borderWidth = lineWidth;
    if (contents != null)
      this.contents = contents;
    // Only a Vector whose first element is an XYRect is used, and that Vector itself becomes
    // rects. The bounds are its union with no margin. Otherwise rects stays empty and rect stays
    // null.
    if (shapes != null && shapes.size() > 0 && shapes.elementAt(0) instanceof XYRect)
    {
      this.rects = shapes;
      this.rect = computeBounds(shapes, 0);
    }
    // Sets the print flag only, so a new annotation is both printable and visible.
    this.flags = 4;
    this.creationDate = System.currentTimeMillis();
    // Both flags start true, so the first draw builds the appearance and the first save writes the
    // annotation.
    this.dirty = true;
    this.modified = true;
  }

  /**
   * Makes the annotation the viewer draws on page pageNum: 1 a note, 2 a highlight, 3 an
   * underline, 4 a strike-out, 7 a text box, 18 a freehand drawing, 12 and 13 a rectangle and an
   * ellipse. topLevelList holds its boxes (XYRect), textRangeList the text ranges it marks.
   */
  public static PdfAnnotation create(int type, String caption, String contents, Vector topLevelList,
                                     Vector textRangeList, int pageNum, int color, int fillColor, float fontSize,
                                     float borderWidth, AnnotationManager manager)
  {
    PdfAnnotation a;
    // Any type not listed, 12 and 13 included, becomes a SquareCircleAnnotation.
    if (type == 1)
      a = new TextAnnotation(type, caption, topLevelList, color, 100, contents, 0, borderWidth, manager);
    else if (type == 2)
      a = new HighlightAnnotation(type, caption, topLevelList, textRangeList, color, fillColor, contents, 100, fontSize,
          manager);
    else if (type == 3 || type == 4)
      a = new TextMarkupAnnotation(type, caption, topLevelList, textRangeList, color, fillColor, contents, 0, borderWidth,
          manager);
    else if (type == 7)
      a = new FreeTextAnnotation(type, caption, topLevelList, color, fillColor, contents, 0, color, fontSize, borderWidth,
          manager);
    else if (type == 18)
      a = new InkAnnotation(type, caption, topLevelList, color, fillColor, contents, 0, borderWidth, manager);
    else
      a = new SquareCircleAnnotation(type, caption, topLevelList, color, fillColor, contents, 0, borderWidth, manager);
    // The constructors take no page, so both page fields are set here.
    a.pageIndex = pageNum;
    a.physPage = pageNum;
    return a;
  }

  /** A new annotation, not yet in the file: it is written when the file is saved. */
  public final void markNew()
  {
    // Without a reference, getDictBytes cannot run until assignObjectRef supplies a new one; once
    // hidden, the annotation also counts as detached.
    this.ref = null;
    this.modified = true;
    this.dirty = true;
  }

  /** The name (/NM) the viewer tells its new annotations apart by. */
  public final void setId(int id)
  {
    // For example, id 7 gives /NM "7".
    this.name = Integer.toString(id);
  }

  /** Reads the annotation of an /Annots entry: the subclass its /Subtype names. */
  public static PdfAnnotation create(PDFDict dict, PdfRef ref, int pageIndex, int physPage, AnnotationManager manager)
  {
    // /Subtype is compared as a name string. Any subtype not listed, such as /Link or /Stamp,
    // falls back to MarkupAnnotation, and width and height are passed as 0.
    Object o = dict.lookup("/Subtype");
    PdfAnnotation a;
    if ("/Widget".equals(o))
      a = new WidgetAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else if ("/Text".equals(o))
      a = new TextAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else if ("/FreeText".equals(o))
      a = new FreeTextAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else if ("/Line".equals(o))
      a = new LineAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else if ("/Ink".equals(o))
      a = new InkAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else if ("/Highlight".equals(o))
      a = new HighlightAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else if ("/Underline".equals(o) || "/StrikeOut".equals(o) || "/Squiggly".equals(o))
      a = new TextMarkupAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else if ("/Square".equals(o) || "/Circle".equals(o) || "/Polygon".equals(o) || "/PolyLine".equals(o))
      a = new SquareCircleAnnotation(pageIndex, dict, ref, 0, 0, manager);
    else
      a = new MarkupAnnotation(pageIndex, dict, ref, 0, 0, manager);
    // The physical page may differ from pageIndex, so it is set after construction.
    a.physPage = physPage;
    return a;
  }

  static RgbColor readColor(PDFArray a)
  {
    // Three items are red, green and blue; a single item is grey and is used for all three. Any
    // other size, such as a four-item array, gives RgbColor(0).
    if (a.size() == 3)
      return new RgbColor(num(a.getItem(0)), num(a.getItem(1)), num(a.getItem(2)));
    if (a.size() == 1)
      return new RgbColor(num(a.getItem(0)), num(a.getItem(0)), num(a.getItem(0)));
    return new RgbColor(0);
  }

  private static double num(Object o)
  {
    // Anything that is not a Number reads as 0, so a bad array entry never throws.
    return o instanceof Number ? ((Number) o).doubleValue() : 0;
  }

  /** The rectangle of dict's entry key ([x1 y1 x2 y2] in points) in page units, or null. */
  protected XYRect readRect(PDFDict dict, String key)
  {
    Object o = dict.lookup(key);
    // A missing entry, or one with fewer than four items, gives null.
    if (!(o instanceof PDFArray) || ((PDFArray) o).size() < 4)
      return null;
    PDFArray a = (PDFArray) o;
    double x1 = num(a.getItem(0)), y1 = num(a.getItem(1)), x2 = num(a.getItem(2)), y2 = num(a.getItem(3));
    // points to page units (300 dpi)
    double k = 300.0 / 72;
    // Each value is rounded separately. One point is 300/72, about 4.17, page units, so 10 points
    // become 42.
    int x = (int) Math.round(Math.min(x1, x2) * k), y = (int) Math.round(Math.min(y1, y2) * k);
    // Width and height are absolute differences, so reversed corners still give a positive box.
    return new XYRect(x, y, (int) Math.round(Math.abs(x2 - x1) * k), (int) Math.round(Math.abs(y2 - y1) * k));
  }

  protected XYRect getRectForField(PDFDict dict, String parentName)
  {
    XYRect r = readRect(dict, "/Rect");
    // Never null: a missing or short /Rect gives an empty XYRect.
    return r != null ? r : new XYRect();
  }

  /** Parses a PDF date (D:YYYYMMDDHHmmSS) to milliseconds; 0 when it can't be read. */
  protected static long parseDate(String s)
  {
    if (s == null)
      return 0;
    // The "D:" prefix is optional.
    if (s.startsWith("D:"))
      s = s.substring(2);
    // Defaults for year, month, day, hour, minute and second. Fields the string is too short for
    // keep these defaults, so a four-digit year alone gives the first of January at midnight UTC.
    int[] f = { 0, 1, 1, 0, 0, 0 };
    int[] len = { 4, 2, 2, 2, 2, 2 };
    int pos = 0;
    // Stops at the first field that does not fit in full. Nothing after the seconds is read, and
    // the time is always taken as UTC.
    for (int i = 0; i < 6 && pos + len[i] <= s.length(); i++)
    {
      try
      {
        f[i] = Integer.parseInt(s.substring(pos, pos + len[i]));
      }
      catch (NumberFormatException e)
      {
        // Any non-numeric field makes the whole date 0.
        return i == 0 ? 0 : 0;
      }
      pos += len[i];
    }
    // A year of 0, which includes a string too short to hold a year, means there is no date.
    if (f[0] == 0)
      return 0;
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    c.clear();
    // Calendar months count from 0, hence the minus one.
    c.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
    return c.getTimeInMillis();
  }

  /** The subtype's number for the type a new annotation is made with; the subtype itself by default. */
  protected int mapSubtype(int type)
  {
    return type;
  }

  protected String getSubtypeName()
  {
    // Drops the leading slash, so subtype 15 gives "Ink"; a subtype of 0 or one out of range gives
    // "Text".
    return this.subtype > 0 && this.subtype < SUBTYPES.length ? SUBTYPES[this.subtype].substring(1) : "Text";
  }

  public int getType()
  {
    return this.type;
  }

  public final int getSubtype()
  {
    return this.subtype;
  }

  public final boolean isWidget()
  {
    // 21 is the index of "/Widget" in SUBTYPES.
    return this.subtype == 21;
  }

  public final boolean isMarkup()
  {
    // Decided by class rather than subtype, so every subclass of MarkupAnnotation counts.
    return this instanceof MarkupAnnotation;
  }

  public boolean isSquareOrCircle()
  {
    return false;
  }

  public boolean isTextMarkup()
  {
    return false;
  }

  public boolean isClosedShape()
  {
    return false;
  }

  public boolean isSelectable()
  {
    return false;
  }

  public boolean isResizable()
  {
    return true;
  }

  public boolean isEditable()
  {
    return false;
  }

  public boolean isInteractive()
  {
    return false;
  }

  /** Printed when the print flag (4) is set and the hidden flag (2) is not. */
  public boolean isPrintable()
  {
    // For example, flags 6 (print and hidden) is not printable, while flags 4 is.
    return (this.flags & 4) != 0 && (this.flags & 2) == 0;
  }

  public final boolean isVisible()
  {
    // Hidden either by the user through setState or by the file's hidden flag.
    return !this.hidden && (this.flags & 2) == 0;
  }

  /** Deleted by the user: it is dropped from the page and not saved. */
  public final boolean isHidden()
  {
    return this.hidden;
  }

  /** Deleted and never written to the file. */
  public final boolean isDetached()
  {
    return this.hidden && this.ref == null;
  }

  public final boolean isDirty()
  {
    return this.dirty;
  }

  public final void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }

  public final boolean isModified()
  {
    return this.modified;
  }

  public void setModified(boolean modified)
  {
    this.modified = modified;
  }

  /** State 1 deletes the annotation, 0 restores it; any change marks it modified. */
  public void setState(int state)
  {
    this.state = state;
    // Only state 1 hides the annotation; any other value, not just 0, restores it.
    this.hidden = state == 1;
    this.modified = true;
    this.dirty = true;
  }

  public final int getZOrder()
  {
    return this.zOrder;
  }

  public int getReplyType()
  {
    return 0;
  }

  public PdfRef getParentRef()
  {
    return null;
  }

  /** The annotation this one refers to (its parent), whose appearance changes with it. */
  public final PdfRef getRefKey()
  {
    // Null by default, like getParentRef.
    return getParentRef();
  }

  public final Integer getPageNumber()
  {
    // physPage, boxed: the same value getPageIndex returns.
    return Integer.valueOf(this.physPage);
  }

  public final int getPageIndex()
  {
    return this.physPage;
  }

  public final String getKey()
  {
    return this.name;
  }

  public int getOpacity()
  {
    return this.opacity;
  }

  public int getRotation()
  {
    return this.rotation;
  }

  public RgbColor getForegroundColor()
  {
    return this.color;
  }

  public RgbColor getBackgroundColor()
  {
    return this.fillColor;
  }

  public void setColor(int argb)
  {
    // The ARGB value is wrapped in a new RgbColor, and invalidate marks the appearance for
    // rebuilding.
    this.color = new RgbColor(argb);
    invalidate();
  }

  public void setFillColor(int argb)
  {
    this.fillColor = new RgbColor(argb);
    invalidate();
  }

  public final String getContents()
  {
    return this.contents;
  }

  public void setContents(String contents)
  {
    // Null becomes the empty string, which writeTo leaves out.
    this.contents = contents != null ? contents : "";
    contentChanged();
  }

  /** Read only (flag 64): shown, but the user can't change it. */
  public final boolean isReadOnly()
  {
    return (this.flags & 64) != 0;
  }

  /** Locked (flag 128): it can't be moved, resized or deleted. */
  public final boolean isLocked()
  {
    return (this.flags & 128) != 0;
  }

  public final boolean isModifiable()
  {
    // For example, flags 68 (print and read only) is not modifiable.
    return !isReadOnly() && !isLocked();
  }

  /** Whether a tap on it selects it. */
  public final boolean isTappable()
  {
    // A widget is tappable even when isSelectable answers false.
    return isVisible() && (isSelectable() || isWidget());
  }

  /** A note, which opens its text in a popup. */
  public final boolean hasPopup()
  {
    // Subtype 1 is "/Text".
    return this.subtype == 1;
  }

  /** A box the user resizes by its corners: a rectangle, an ellipse or a text box. */
  public final boolean isRectAnnotation()
  {
    // Subtypes 5, 6 and 3 are "/Square", "/Circle" and "/FreeText".
    return this.subtype == 5 || this.subtype == 6 || this.subtype == 3;
  }

  /** A drawn shape with an outline of its own width and colour: text box, line, shapes, ink. */
  public final boolean hasBorderWidth()
  {
    // Subtype 3 is "/FreeText", 4 to 8 run from "/Line" to "/PolyLine", and 15 is "/Ink".
    return this.subtype == 3 || (this.subtype >= 4 && this.subtype <= 8) || this.subtype == 15;
  }

  /** The boxes it covers (XYRect). */
  public Vector getQuadRects()
  {
    // Returns the live Vector held in rects.
    return this.rects;
  }

  /** The top of its bounds on the page, in page units measured up from the foot of the page. */
  public final int getTopPosition()
  {
    XYRect b = getBounds();
    // For example, bounds with y 100 and height 50 give 150.
    return b.y + b.height;
  }

  /** The box the selection handles of r are drawn around: r grown by a handle's half size. */
  public static XYRect getOpticalRect(XYRect r)
  {
    // Grows the box by 12 units on each side, so (100, 100, 50, 50) becomes (88, 88, 74, 74).
    return new XYRect(r.x - 12, r.y - 12, r.width + 24, r.height + 24);
  }

  public final RgbColor getBorderColor()
  {
    return this.borderColor;
  }

  public final int getBorderStyle()
  {
    return this.borderStyle;
  }

  public final float getBorderWidth()
  {
    return this.borderWidth;
  }

  public void setBorderWidth(float width)
  {
    this.borderWidth = width;
    invalidate();
  }

  public void setBorderState(int style)
  {
    this.borderStyle = style;
    invalidate();
  }

  public void setLineWidth(float width)
  {
    // Delegates to setBorderWidth, so it also invalidates.
    setBorderWidth(width);
  }

  /** Half the border width in page units: what the outline reaches beyond the rectangle. */
  protected int getBorderOffset()
  {
    // 4.1666665 is 300/72, the page units in a point. A width of 1 gives 2 after truncation, and a
    // width of 3 gives 6.
    return (int) (this.borderWidth * 4.1666665F / 2);
  }

  public float getPadding()
  {
    // Returns the width in the units it was read in, unlike getBorderOffset.
    return this.borderWidth;
  }

  protected int getCategory(int pageIndex)
  {
    return this.category;
  }

  /** The default maximum length of the text it holds; 0 for none. */
  protected int getDefaultLength(int i)
  {
    return 0;
  }

  public int getExtraFlags()
  {
    return 0;
  }

  // --- bounds -------------------------------------------------------------------------------

  public XYRect getBounds()
  {
    // Builds a new XYRect from rect on each call; with no rectangle it is an empty XYRect.
    return this.rect != null ? new XYRect(this.rect) : new XYRect();
  }

  public void setBounds(XYRect r)
  {
    this.rect = new XYRect(r);
    invalidate();
  }

  public final XYRect getRect()
  {
    return getBounds();
  }

  public final void setRect(XYRect r)
  {
    // Unlike setBounds, this keeps r itself and does not invalidate, so the appearance is not
    // rebuilt.
    this.rect = r;
  }

  public final boolean hasBounds()
  {
    // A rectangle of zero size counts as no bounds.
    return this.rect != null && this.rect.width > 0 && this.rect.height > 0;
  }

  public XYRect getVisibleBounds()
  {
    return getBounds();
  }

  public XYRect getContentBounds()
  {
    XYRect b = getBounds();
    int d = getBorderOffset();
    // For example, bounds (0, 0, 100, 50) with border width 3 (offset 6) give (6, 6, 88, 38);
    // sizes never go below 0.
    return new XYRect(b.x + d, b.y + d, Math.max(b.width - 2 * d, 0), Math.max(b.height - 2 * d, 0));
  }

  /** Half the border width in device units (a point is 4.1666665 of them), as widgets draw it. */
  public final int getScaledBorderWidth()
  {
    // Uses the same formula as getBorderOffset.
    return (int) (this.borderWidth * 4.1666665F / 2);
  }

  /** Brings the geometry up to date before the appearance stream is written. */
  protected void prepare()
  {
    // Does nothing when the render objects are already current.
    if (this.dirty)
      refreshAppearance();
  }

  public final XYRect getFormBounds()
  {
    return getBounds();
  }

  public Vector getBoundsList()
  {
    return this.rects;
  }

  /** Grows bounds by the border, where the outline is drawn. */
  protected XYRect inflateBounds(XYRect r)
  {
    return inflateRect(r);
  }

  protected final XYRect inflateRect(XYRect r)
  {
    int d = getBorderOffset();
    // For example, an offset of 2 turns (10, 10, 20, 20) into (8, 8, 24, 24).
    return new XYRect(r.x - d, r.y - d, r.width + 2 * d, r.height + 2 * d);
  }

  protected void adjustBounds(XYRect r)
  {
    // Goes through setBounds, so it invalidates.
    setBounds(r);
  }

  /** A rectangle with positive width and height covering the same area. */
  protected static XYRect normalizeRect(XYRect r)
  {
    if (r == null)
      return null;
    // For example, (50, 60, -20, -30) becomes (30, 30, 20, 30).
    int x = r.width < 0 ? r.x + r.width : r.x;
    int y = r.height < 0 ? r.y + r.height : r.y;
    return new XYRect(x, y, Math.abs(r.width), Math.abs(r.height));
  }

  protected static XYRect copyRect(XYRect r)
  {
    return new XYRect(r);
  }

  /** The rectangle (x1,y1)-(x2,y2) grown by margin on every side. */
  protected static XYRect computeRect(float x1, float y1, float x2, float y2, float margin)
  {
    float l = Math.min(x1, x2) - margin, t = Math.min(y1, y2) - margin;
    float r = Math.max(x1, x2) + margin, b = Math.max(y1, y2) + margin;
    // Edges are floored and sizes rounded up so the box covers fractional corners. For example,
    // (10, 20)-(30, 5) with margin 2 gives (8, 3, 24, 19).
    return new XYRect((int) Math.floor(l), (int) Math.floor(t), (int) Math.ceil(r - l), (int) Math.ceil(b - t));
  }

  protected static XYRect expandRect(int x, int y, int w, int h, float margin)
  {
    // Passes the corners (x, y) and (x + w, y + h) to computeRect.
    return computeRect(x, y, x + w, y + h, margin);
  }

  /** The union of the rectangles (XYRect) in list, grown by margin. */
  protected XYRect computeBounds(Vector list, float margin)
  {
    XYRect u = null;
    for (int i = 0; i < list.size(); i++)
    {
      Object o = list.elementAt(i);
      // Entries that are not XYRect are skipped.
      if (!(o instanceof XYRect))
        continue;
      if (u == null)
        u = new XYRect((XYRect) o);
      else
        u.union((XYRect) o);
    }
    // An empty list, or one with no rectangles, gives an empty XYRect with no margin.
    if (u == null)
      return new XYRect();
    return expandRect(u.x, u.y, u.width, u.height, margin);
  }

  /** A rectangle in page units as the page shows it: y runs down from the top of the page. */
  protected final XYRect toDeviceRect(XYRect r)
  {
    if (r == null)
      return null;
    // For example, a page height of 79200 hundredths of a point gives 3300 units, and a box at y
    // 100 with height 200 maps to y 3000.
    int pageHeight;
    try
    {
      // hundredths of a point to page units (300 dpi)
      pageHeight = this.manager.document.getPageHeight(this.physPage) / 24;
    }
    catch (BadPageNumException e)
    {
      // An unknown page leaves the coordinates unchanged.
      return new XYRect(r);
    }
    return new XYRect(r.x, pageHeight - r.y - r.height, r.width, r.height);
  }

  /** The inverse of toDeviceRect: y runs up from the foot of the page, as the file keeps it. */
  protected XYRect toPdfRect(XYRect r)
  {
    // Flipping against the page height undoes itself, so the same call serves both directions.
    return toDeviceRect(r);
  }

  public final XYRect getPdfRect()
  {
    return toPdfRect(getBounds());
  }

  public boolean hitTest(int x, int y, boolean exclude)
  {
    // The base class tests the bounds rectangle only.
    return getBounds().contains(x, y);
  }

  /** The box a note's icon takes at the given bounds; the bounds themselves by default. */
  protected XYRect toIconBounds(XYRect b)
  {
    return b;
  }

  protected XYRect toPopupBounds(XYRect iconBounds)
  {
    return iconBounds;
  }

  /** Adapts the render objects to the view's zoom; nothing by default. */
  protected void applyZoom()
  {
  }

  public MutablePoint getAnchorPoint()
  {
    XYRect b = getBounds();
    // Returns the corner at the smallest x and y of the bounds.
    return new MutablePoint(b.x, b.y);
  }

  // --- appearance ---------------------------------------------------------------------------

  /** The render objects that draw the annotation in bounds; none by default. */
  public Vector getAppearance(XYRect bounds, int physPage, boolean forPrint)
  {
    // Returns a new, empty Vector on each call, so refreshAppearance leaves the base class with no
    // render objects.
    return new Vector();
  }

  public final Vector getRenderObjects()
  {
    return this.renderObjects;
  }

  public final void addRenderObject(RenderObject ro)
  {
    // Opacity is applied before the object is stored.
    prepareRenderObject(ro);
    this.renderObjects.addElement(ro);
  }

  public final void resetRenderObjects()
  {
    this.renderObjects = new Vector();
  }

  public void prepareRenderObject(RenderObject ro)
  {
    // Converts percent to a fraction, so 50 becomes 0.5; full opacity leaves the object unchanged.
    if (this.opacity != 100)
      ro.setOpacity(this.opacity / 100.0);
  }

  /** Rebuilds the render objects from the annotation's current state. */
  public void refreshAppearance()
  {
    Vector v = getAppearance(getBounds(), this.physPage, false);
    // A null result becomes an empty Vector. Objects from getAppearance do not pass through
    // prepareRenderObject here.
    this.renderObjects = v != null ? v : new Vector();
    // Cleared only after the new objects are in place.
    this.dirty = false;
  }

  /** Marks the annotation changed: its appearance is rebuilt and it is saved. */
  public void invalidate()
  {
    this.dirty = true;
    this.modified = true;
    this.changeFlags |= 1;
    // Raising the manager's flag tells the document there is something to save.
    if (this.manager != null)
      this.manager.modified = true;
  }

  protected void contentChanged()
  {
    // Unless a subclass overrides this, a text change invalidates like any other change.
    invalidate();
  }

  /** Keeps only the appearance forms it writes back; nothing to trim by default. */
  public void trimFormList(boolean recordAll)
  {
  }

  public Vector getAppearanceList()
  {
    return null;
  }

  public void setChildren(Vector v)
  {
  }

  public Vector getChildren()
  {
    return null;
  }

  public final Vector getRects()
  {
    return this.rects;
  }

  public final void setRects(Vector rects)
  {
    this.rects = rects;
  }

  /**
   * The shape drawn over box index of the annotation's rects: the box itself for a highlight or
   * a single box, a line at its foot for an underline, a line through its middle for a
   * strike-out. filled draws it filled, else stroked.
   */
  public final Vector getQuadPoints(XYRect r, int index, boolean filled)
  {
    Path path = new Path();
    XYRect bounds;
    if (this.type == 3 || this.type == 4)
    {
      // For example, with r (10, 20, 100, 30), an underline runs at y 49 on the bottom row of the
      // box, and a strike-out runs at y 35.
      int y = this.type == 3 ? r.y + r.height - 1 : r.y + r.height / 2;
      path.moveTo(r.x, y);
      path.lineTo(r.x + r.width, y);
      // A line's bounds are one unit high.
      bounds = new XYRect(r.x, y, r.width, 1);
    }
    else
    {
      path.addRect(r.x, r.y, r.x + r.width, r.y + r.height, Path.Direction.CW);
      bounds = new XYRect(r.x, r.y, r.width, r.height);
    }
    Vector shapes = new Vector();
    // Lines are never filled, whatever filled says; the path uses the annotation's colour and a
    // stroke width of 1.
    shapes.addElement(new PathObject(bounds, this.color.toArgb(), 1.0F, path,
        filled && this.type != 3 && this.type != 4 ? 1 : 2, 5, null, null, null));
    return shapes;
  }

  // --- saving -------------------------------------------------------------------------------

  public final PdfRef getObjectRef()
  {
    return this.ref;
  }

  /** Gives a new annotation its object number when the file is saved. */
  public final void assignObjectRef(PdfRef ref, PdfXrefTable xref)
  {
    this.ref = ref;
    this.document = xref;
    // The writer is keyed to the new number and generation, since strings are written per object.
    this.writer = new PdfStringWriter(xref, ref.objectNumber, ref.generation);
  }

  public final void clearRefs(PdfRef ref, PdfXrefTable xref)
  {
    this.ref = ref;
    // writeTo rebuilds the writer from the new reference when it is needed.
    this.writer = null;
  }

  /** The objects besides the appearances that are written with the annotation; none by default. */
  public int getObjectRefCount()
  {
    return 0;
  }

  public void setObjectRefs(PdfRef[] refs)
  {
    this.objectRefs = refs;
  }

  public PdfRef[] getObjectRefs()
  {
    return this.objectRefs;
  }

  public byte[] getObjectRefBytes(int i) throws IOException
  {
    return new byte[0];
  }

  /** The appearance streams written with the annotation; none by default. */
  public int getAppearanceRefCount()
  {
    return 0;
  }

  public void setAppearanceRefs(PdfRef[] refs)
  {
  }

  public PdfRef[] getAppearanceRefs()
  {
    return null;
  }

  public byte[] getAppearanceBytes(int i) throws IOException
  {
    return new byte[0];
  }

  /** The fonts (PdfFont2) its appearance uses that are written with it; none by default. */
  public java.util.ArrayList getFonts()
  {
    return null;
  }

  /** The annotation's indirect object: "n g obj <<...>> endobj". */
  public final byte[] getDictBytes() throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    // ref must be set, which for a new annotation means calling assignObjectRef first. For
    // example, object 12 with generation 0 starts "12 0 obj".
    dos.writeBytes(Integer.toString(this.ref.objectNumber));
    dos.write(' ');
    dos.writeBytes(Integer.toString(this.ref.generation));
    dos.writeBytes(" obj\n<<");
    writeTo(dos);
    dos.writeBytes(">>\nendobj\n");
    dos.flush();
    return bos.toByteArray();
  }

  /** Writes the dictionary's entries (without the brackets). */
  protected void writeTo(DataOutputStream dos) throws IOException
  {
    // Requires ref: the writer is rebuilt from it when clearRefs has dropped it.
    if (this.writer == null && this.ref != null)
      this.writer = new PdfStringWriter(this.document, this.ref.objectNumber, this.ref.generation);
    dos.writeBytes("/Type/Annot/Subtype/");
    dos.writeBytes(getSubtypeName());
    // toPdfRect flips y against the page height before the box is written.
    XYRect r = toPdfRect(getBounds());
    // page units to points: x 72/300 (writeBoundsEntry writes hundredths)
    writeBoundsEntry(dos, "/Rect", new XYRect(r.x * 24, r.y * 24, r.width * 24, r.height * 24));
    // Empty contents are left out of the dictionary.
    if (this.contents != null && this.contents.length() > 0)
    {
      dos.writeBytes("/Contents");
      this.writer.writeString(this.contents, dos);
    }
    if (this.name != null)
    {
      dos.writeBytes("/NM");
      this.writer.writeString(this.name, dos);
    }
    // /F is always written, even when it is 0.
    dos.writeBytes("/F " + this.flags);
    if (this.color.isSet())
      dos.writeBytes("/C" + this.color.toPdfArray());
    // /BS is written only when the width or style differs from the defaults of 1 and solid, so an
    // annotation read without /BS writes none back. Style numbers map back to the names the
    // reading constructor accepts.
    if (this.borderWidth != 1 || this.borderStyle != 1)
    {
      dos.writeBytes("/BS<</W ");
      dos.writeBytes(PdfUtils.formatFloat(this.borderWidth, 3));
      dos.writeBytes(this.borderStyle == 2 ? "/S/D" : this.borderStyle == 3 ? "/S/B" : this.borderStyle == 4 ? "/S/I"
          : this.borderStyle == 5 ? "/S/U" : "/S/S");
      dos.writeBytes(">>");
    }
  }

  /** Writes key and the rectangle r as [x1 y1 x2 y2], its values in hundredths. */
  protected void writeBoundsEntry(DataOutputStream dos, String key, XYRect r) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    appendBounds(sb, key, r);
    // writeBytes keeps only the low byte of each char; the text built here is key names, numbers,
    // spaces and brackets.
    dos.writeBytes(sb.toString());
  }

  protected void appendBounds(StringBuffer sb, String key, XYRect r)
  {
    // Writes corners rather than size: for (100, 200, 50, 25) the four entries come from 100, 200,
    // 150 and 225.
    sb.append(key).append('[')
        .append(PdfUtils.formatFraction(r.x, 4, 100)).append(' ')
        .append(PdfUtils.formatFraction(r.y, 4, 100)).append(' ')
        .append(PdfUtils.formatFraction(r.x + r.width, 4, 100)).append(' ')
        .append(PdfUtils.formatFraction(r.y + r.height, 4, 100)).append(']');
  }
}
