package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * One annotation of a page, as read from its dictionary or made by the user: the base of the
 * markup and widget annotations.
 */
public abstract class PdfAnnotation
{
  protected final AnnotationManager manager;
  protected int pageIndex;
  protected PDFDict dict;
  protected PdfRef ref;
  protected int width;
  protected int height;
  /** The kind of annotation, as the viewer keeps its colours: 1 note, 2 highlight, 3 underline, 4 strike-out. */
  protected int type;
  /** The boxes (XYRect) it covers, in page units. */
  protected Vector rects = new Vector();
  protected int color;

  protected PdfAnnotation(int pageIndex, PDFDict dict, PdfRef ref, int width, int height, AnnotationManager manager)
  {
    this.pageIndex = pageIndex;
    this.dict = dict;
    this.ref = ref;
    this.width = width;
    this.height = height;
    this.manager = manager;
  }

  protected PdfAnnotation(int pageIndex, String subject, Vector shapes, int width, int height, String name,
                          int replyType, float opacity, AnnotationManager manager)
  {
    this.pageIndex = pageIndex;
    this.width = width;
    this.height = height;
    this.manager = manager;
  }

  public int getType()
  {
    return this.type;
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
      int y = this.type == 3 ? r.y + r.height - 1 : r.y + r.height / 2;
      path.moveTo(r.x, y);
      path.lineTo(r.x + r.width, y);
      bounds = new XYRect(r.x, y, r.width, 1);
    }
    else
    {
      path.addRect(r.x, r.y, r.x + r.width, r.y + r.height, Path.Direction.CW);
      bounds = new XYRect(r.x, r.y, r.width, r.height);
    }
    Vector shapes = new Vector();
    shapes.addElement(new PathObject(bounds, this.color, 1.0F, path, filled && this.type != 3 && this.type != 4 ? 1 : 2,
        5, null, null, null));
    return shapes;
  }

  /** The fonts (PdfFont2) its appearance uses that are written with it; none by default. */
  public java.util.ArrayList getFonts()
  {
    return null;
  }
}
