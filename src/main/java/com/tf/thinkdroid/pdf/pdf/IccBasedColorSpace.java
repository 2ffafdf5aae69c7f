/*
 * Parses an ICCBased color space array into a component count, per-component ranges and an
 * alternate color space, then hands every color conversion and range query to that alternate.
 * Parsing reads /N from the stream's dictionary and caps it at 32. It takes /Alternate if that
 * yields a color space, and otherwise picks gray, RGB or CMYK for 1, 3 or 4 components, rejecting
 * any other count. Ranges default to 0..1 per component and are read only by getDefaults and
 * clone.
 */
package com.tf.thinkdroid.pdf.pdf;

final class IccBasedColorSpace extends ColorSpace {
  private ColorSpace alternate;
  private double[]   rangeMin;
  private double[]   rangeMax;
  private int        componentCount;
  private PdfRef     origin;
  
  static ColorSpace parse (PDFArray array) {
    // Get reference to stream 
    Object obj = array.getRawItem(1);
    // The raw item is kept as the origin only when it is a reference; anything else gets a zero
    // reference instead.
    PdfRef origin = obj instanceof PdfRef ? (PdfRef) obj : new PdfRef(0, 0);
    
    // Get color space parameters
    obj = array.getItem(1);
    if (!(obj instanceof PdfStream)) {
      PdfLog.log(-1, "Bad ICCBased color space (stream)");
      return null;
    }
    PDFDict dict = ((PdfStream) obj).getDictionary();
    obj = dict.get("/N");
    if (!(obj instanceof Integer)) {
      PdfLog.log(-1, "Bad ICCBased color space (N)");
      return null;
    }
    int componentCount = ((Integer) obj).intValue();
    // Counts above 32 are logged and clamped rather than rejected, so a stream declaring 40
    // components is treated as having 32.
    if (componentCount > 32) {
      PdfLog.log(-1, "ICCBased color space with too many (" + componentCount + " > 32) components");
      componentCount = 32;
    }

    // Extract the alternate color space
    ColorSpace alternate = null;
    obj = dict.get("/Alternate");
    if (obj != null) {
      alternate = ColorSpace.create(obj);
    }
    // The fallback applies both when /Alternate is absent and when it fails to produce a color
    // space.
    if (alternate == null) {
      switch (componentCount) {
        case 1:
          alternate = new DeviceGrayColorSpace();
          break;
        case 3:
          alternate = new RgbColorSpace();
          break;
        case 4:
          alternate = new CmykColorSpace();
          break;
        default:
          PdfLog.log(-1, "Bad ICCBased color space - invalid N");
          return null;
      }
    }

    // Build color space object
    IccBasedColorSpace icc = new IccBasedColorSpace(componentCount, alternate, origin);
    obj = dict.get("/Range");
    // Ranges are taken only when the array has exactly two entries per component; a non-numeric
    // entry leaves that bound at its 0 or 1 default.
    if (obj instanceof PDFArray && ((PDFArray) obj).items.size() == 2 * componentCount) {
      PDFArray range = (PDFArray) obj;
      for (int i = 0; i < componentCount; ++i) {
        obj = range.getItem(2 * i + 0);
        if (obj instanceof Number) {
          icc.rangeMin[i] = ((Number) obj).doubleValue();
        }
        obj = range.getItem(2 * i + 1);
        if (obj instanceof Number) {
          icc.rangeMax[i] = ((Number) obj).doubleValue();
        }
      }
    }
    return icc;
  }

  @Override
  final Color2 toRgb (FixedPointVector vector) {
    return this.alternate.toRgb(vector);
  }

  @Override
  final double[] getMinRange (int maxInColor) {
    return this.alternate.getMinRange(maxInColor);
  }

  @Override
  final double[] getMaxRange (int maxInColor) {
    return this.alternate.getMaxRange(maxInColor);
  }

  @Override
  final int getType() {
    return 6;
  }
  
  @Override
  final int getComponentCount() {
    return this.componentCount;
  }

  @Override
  final FixedPointVector getDefaults() {
    // Each component defaults to zero clamped into its range, stored as 16.16 fixed point: a range
    // of 0.5..1 gives 0.5 * 65536 = 32768, while any range containing zero leaves 0.
    FixedPointVector defaults = new FixedPointVector();
    for (int i = 0; i < this.componentCount; ++i) {
      if (this.rangeMin[i] > 0.0) {
        defaults.values[i] = (int) (this.rangeMin[i] * 65536.0);
      } else if (this.rangeMax[i] < 0.0) {
        defaults.values[i] = (int) (this.rangeMax[i] * 65536.0);
      }
    }
    return defaults;
  }

  @Override
  public final Object clone() {
    IccBasedColorSpace icc = new IccBasedColorSpace();
    icc.componentCount = this.componentCount;
    icc.alternate = (ColorSpace) this.alternate.clone();
    icc.rangeMin = this.rangeMin.clone();
    icc.rangeMax = this.rangeMax.clone();
    icc.origin = new PdfRef(this.origin.objectNumber, this.origin.generation);
    return icc;
  }
  
  IccBasedColorSpace() {
    this.rangeMin = new double [4];
    this.rangeMax = new double [4];
  }

  private IccBasedColorSpace(int componentCount, ColorSpace alternate, PdfRef origin) {
    this.componentCount = componentCount;
    this.alternate = alternate;
    this.origin = origin;
    // Arrays hold at least four entries, each preset to 0..1; with N = 1 only the first can later
    // be set from /Range.
    int size = Math.max(4, componentCount);
    this.rangeMin = new double[size];
    this.rangeMax = new double[size];
    for (int i = 0; i < size; ++i) {
      this.rangeMin[i] = 0.0;
      this.rangeMax[i] = 1.0;
    }
  }
}
