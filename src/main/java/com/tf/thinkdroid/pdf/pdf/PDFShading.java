/*
 * Base for shadings that keeps the values common to all shading types. parseFrom fills them from a
 * shading dictionary, and copyTo copies them into another instance, giving it its own colour
 * space, background and box. hasBackground and hasBBox say whether background and bbox hold values
 * that were read, since both exist from construction.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A shading: its type (1 function-based, 2 axial, 3 radial, 4..7 meshes), its colour space, an
 * optional background colour and bounding box, and whether it is anti-aliased. The subclasses
 * give the colour at each point.
 */
abstract class PDFShading implements Cloneable
{
  int type;
  ColorSpace colorSpace;
  FixedPointVector background = new FixedPointVector();
  boolean hasBackground;
  float[] bbox = new float[4];
  boolean hasBBox;
  boolean antiAlias;

  PDFShading()
  {
  }

  PDFShading(int type)
  {
    this.type = type;
  }

  /** Copies this shading's common values into another one. */
  final void copyTo(PDFShading other)
  {
    other.type = this.type;
    // The colour space, background vector and box are cloned, so changing the copy leaves this
    // shading untouched.
    other.colorSpace = this.colorSpace == null ? null : (ColorSpace) this.colorSpace.clone();
    other.background = (FixedPointVector) this.background.clone();
    other.hasBackground = this.hasBackground;
    other.bbox = this.bbox.clone();
    other.hasBBox = this.hasBBox;
    other.antiAlias = this.antiAlias;
  }

  /** Reads /ColorSpace, /Background, /BBox and /AntiAlias; false when the colour space is bad. */
  final boolean parseFrom(PDFDict dict)
  {
    // The colour space is read first, because the length of the background is checked against its
    // component count.
    this.colorSpace = ColorSpace.create(dict.lookup("/ColorSpace"));
    if (this.colorSpace == null)
    {
      PdfLog.log(-1, "Bad color space in shading dictionary");
      return false;
    }
    Object obj = dict.lookup("/Background");
    // A /Background whose length differs from the component count is ignored and hasBackground
    // stays false; for a three-component space it must have three items. Items that are not
    // numbers become 0.
    if (obj instanceof PDFArray && ((PDFArray) obj).size() == this.colorSpace.getComponentCount())
    {
      this.hasBackground = true;
      for (int i = 0; i < ((PDFArray) obj).size(); i++)
      {
        Object c = ((PDFArray) obj).getItem(i);
        this.background.values[i] = c instanceof Number ? FixedPointVector.toFixed(((Number) c).doubleValue()) : 0;
      }
    }
    obj = dict.lookup("/BBox");
    if (obj instanceof PDFArray && ((PDFArray) obj).size() == 4)
    {
      this.hasBBox = true;
      for (int i = 0; i < 4; i++)
      {
        Object c = ((PDFArray) obj).getItem(i);
        this.bbox[i] = c instanceof Number ? ((Number) c).floatValue() : 0;
      }
    }
    obj = dict.lookup("/AntiAlias");
    // Only a true boolean enables anti-aliasing; a missing key or any other value gives false.
    this.antiAlias = Boolean.TRUE.equals(obj);
    return true;
  }

  @Override
  public abstract Object clone();
}
