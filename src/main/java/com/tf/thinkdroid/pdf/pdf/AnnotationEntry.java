/*
 * Reads one annotation dictionary into the fields a page renderer uses, all in the constructor.
 * The constructor throws SyntaxException when /Subtype is not a name or /Rect is not four numbers,
 * so no entry exists for such an annotation. applyToEntry can later replace the appearance of a
 * widget from its form field's value; the other fields do not change after construction.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * One annotation of a page as it is drawn: its dictionary, reference, flags (/F), subtype, the
 * rectangle (/Rect: x1, y1, x2, y2), its appearance (the normal appearance stream, or for
 * markup annotations without one the rectangles of /QuadPoints in fallbackAppearance), and its
 * border (width, style and dashes, with the colour /C in minimum, maximum and scale).
 */
public final class AnnotationEntry
{
  public final PDFDict dict;
  public final PdfRef ref;
  final PdfXrefTable xref;
  int flags;
  String subtype;
  /** The normal appearance: a PdfStream, or a PdfRef to one; null where there is none. */
  Object appearance;
  /** A Vector of PdfRect (hundredths of a unit), for markup drawn without an appearance. */
  Object fallbackAppearance;
  NumberOperand border;
  float x1;
  float y1;
  float x2;
  float y2;

  AnnotationEntry(PdfXrefTable xref, PDFDict dict, PdfRef ref) throws SyntaxException
  {
    this.xref = xref;
    this.dict = dict;
    this.ref = ref;
    Object obj = dict.lookup("/Subtype");
    if (!(obj instanceof String))
      throw new SyntaxException("Annotation without Subtype");
    this.subtype = (String) obj;
    obj = dict.lookup("/Rect");
    if (!(obj instanceof PDFArray) || ((PDFArray) obj).size() != 4)
      throw new SyntaxException("Bad annotation rectangle");
    float[] r = new float[4];
    for (int i = 0; i < 4; i++)
    {
      Object v = ((PDFArray) obj).getItem(i);
      if (!(v instanceof Number))
        throw new SyntaxException("Bad annotation rectangle");
      r[i] = ((Number) v).floatValue();
    }
    // Corners are ordered so that x1 ≤ x2 and y1 ≤ y2, whatever order /Rect lists them in.
    this.x1 = Math.min(r[0], r[2]);
    this.y1 = Math.min(r[1], r[3]);
    this.x2 = Math.max(r[0], r[2]);
    this.y2 = Math.max(r[1], r[3]);
    obj = dict.lookup("/F");
    // An /F that is not an Integer, including a missing one, counts as 0.
    this.flags = obj instanceof Integer ? ((Integer) obj).intValue() : 0;
    this.appearance = selectAppearance(dict.lookup("/AP"), dict.lookup("/AS"));
    // Set whenever /QuadPoints is an array, whether or not an appearance was found, and null
    // otherwise.
    this.fallbackAppearance = readQuadPoints(dict.lookup("/QuadPoints"));
    this.border = readBorder(dict);
  }

  /** The normal appearance of /AP, by the state /AS where /N holds several. */
  private static Object selectAppearance(Object ap, Object state)
  {
    if (!(ap instanceof PDFDict))
      return null;
    PDFDict apDict = (PDFDict) ap;
    // normal keeps /N as it is stored, while resolved is what lookup gives. When resolved is a
    // dictionary, /N maps state names to appearances and state chooses one, so a missing or
    // non-name state gives null.
    Object normal = apDict.get("/N");
    Object resolved = apDict.lookup("/N");
    if (resolved instanceof PDFDict)
      return state instanceof String ? ((PDFDict) resolved).get((String) state) : null;
    return normal;
  }

  private static Vector readQuadPoints(Object obj)
  {
    if (!(obj instanceof PDFArray))
      return null;
    PDFArray q = (PDFArray) obj;
    Vector rects = new Vector();
    // Each quad is 8 numbers, four corners. Trailing numbers short of a full quad are ignored, and
    // a non-number ends the list with the quads read so far.
    for (int i = 0; i + 7 < q.size(); i += 8)
    {
      float minX = Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;
      float maxX = -Float.MAX_VALUE;
      float maxY = -Float.MAX_VALUE;
      for (int k = 0; k < 8; k += 2)
      {
        Object x = q.getItem(i + k);
        Object y = q.getItem(i + k + 1);
        if (!(x instanceof Number) || !(y instanceof Number))
          return rects;
        minX = Math.min(minX, ((Number) x).floatValue());
        maxX = Math.max(maxX, ((Number) x).floatValue());
        minY = Math.min(minY, ((Number) y).floatValue());
        maxY = Math.max(maxY, ((Number) y).floatValue());
      }
      // The bounding box is stored in hundredths, truncated: corners (10,20), (30,20), (10,25),
      // (30,25) give 1000, 2000, 3000, 2500.
      rects.addElement(new PdfRect((int) (minX * 100), (int) (minY * 100), (int) (maxX * 100), (int) (maxY * 100)));
    }
    return rects;
  }

  /**
   * The border: /BS (width /W, style /S: /D dashed is 2, /U underline is 5) or /Border
   * [h v width dashes], with the colour /C.
   */
  private static NumberOperand readBorder(PDFDict dict)
  {
    // Width defaults to 1 and kind to 0. When /BS exists it wins, and /Border is never read.
    double width = 1.0;
    int kind = 0;
    double[] dashes = null;
    Object bs = dict.lookup("/BS");
    if (bs instanceof PDFDict)
    {
      Object w = ((PDFDict) bs).lookup("/W");
      if (w instanceof Number)
        width = ((Number) w).doubleValue();
      Object style = ((PDFDict) bs).lookup("/S");
      if (style == "/D")
        kind = 2;
      else if (style == "/U")
        kind = 5;
      // /D dashes are read even when the style is not dashed.
      dashes = numbers(((PDFDict) bs).lookup("/D"));
    }
    else
    {
      Object border = dict.lookup("/Border");
      if (border instanceof PDFArray && ((PDFArray) border).size() >= 3)
      {
        Object w = ((PDFArray) border).getItem(2);
        if (w instanceof Number)
          width = ((Number) w).doubleValue();
        // A dash array as the fourth item of /Border makes the border dashed (kind 2).
        if (((PDFArray) border).size() >= 4)
        {
          dashes = numbers(((PDFArray) border).getItem(3));
          if (dashes != null)
            kind = 2;
        }
      }
    }
    double[] color = numbers(dict.lookup("/C"));
    double r = 0;
    double g = 0;
    double b = 0;
    // A /C with 1 item is gray, with 3 items RGB, and with 4 items CMYK, converted per channel as
    // (1 - c)(1 - k): [0 1 1 0] gives r 1, g 0, b 0. Any other length, or no /C, leaves black 0,
    // 0, 0.
    if (color != null && color.length == 3)
    {
      r = color[0];
      g = color[1];
      b = color[2];
    }
    else if (color != null && color.length == 1)
    {
      r = g = b = color[0];
    }
    else if (color != null && color.length == 4)
    {
      r = (1 - color[0]) * (1 - color[3]);
      g = (1 - color[1]) * (1 - color[3]);
      b = (1 - color[2]) * (1 - color[3]);
    }
    return new NumberOperand(kind, width, dashes, r, g, b);
  }

  private static double[] numbers(Object obj)
  {
    if (!(obj instanceof PDFArray))
      return null;
    PDFArray a = (PDFArray) obj;
    double[] values = new double[a.size()];
    for (int i = 0; i < values.length; i++)
    {
      Object v = a.getItem(i);
      // Non-numeric items become 0, so the array keeps its length.
      values[i] = v instanceof Number ? ((Number) v).doubleValue() : 0.0;
    }
    return values;
  }

  /**
   * Takes the appearance of a form field for this widget: the state named by the field's value
   * (/V, inherited from parent), where the widget's /AP holds one appearance per state.
   */
  final void applyToEntry(PDFDict parent, PDFDict field, PDFDict acroform)
  {
    // The field's own /V wins; the parent's /V is used only when the field has none.
    Object value = field.lookup("/V");
    if (value == null && parent != null)
      value = parent.lookup("/V");
    // Only a name value picks a state, and where the widget has no appearance for that state the
    // current appearance is kept.
    if (value instanceof String)
    {
      Object chosen = selectAppearance(this.dict.lookup("/AP"), value);
      if (chosen != null)
        this.appearance = chosen;
    }
  }
}
