/*
 * Implements a palette color space: each sample is a single index from 0 to hival that selects a
 * row of base-space component bytes in the lookup table. parse validates the four-element array,
 * resolves the base space and copies (hival + 1) times the base component count bytes from a
 * stream or a string. toRgb turns an index into base components and hands them to the base space
 * for the final conversion.
 */
package com.tf.thinkdroid.pdf.pdf;

final class IndexedColorSpace extends ColorSpace {
  ColorSpace baseSpace;
  int        hival;
  byte[]     lookup;
  
  static ColorSpace parse(PDFArray array) {
    if (array.items.size() != 4) {
      PdfLog.log(-1, "Bad Indexed color space");
      return null;
    }
    ColorSpace base = ColorSpace.create(array.getItem(1));
    
    if (base == null) {
      PdfLog.log(-1, "Bad Indexed color space (base color space)");
      return null;
    }
    Object obj = array.getItem(2);
    if (!(obj instanceof Integer)) {
      PdfLog.log(-1, "Bad Indexed color space (hival)");
      return null;
    }
    int hival = ((Integer) obj).intValue();
    // The palette can hold at most 256 entries; for hival 1 over an RGB base the table needs 6
    // bytes.
    if (hival < 0 || hival > 255) {
      PdfLog.log(-1, "Bad Indexed color space (invalid indexHigh value)");
      return null;
    }
    IndexedColorSpace cs = new IndexedColorSpace(base, hival);
    obj = array.getItem(3);
    int baseComponentCount = base.getComponentCount();
    if (obj instanceof PdfStream) {
      PdfStream lookup = (PdfStream) obj;
      lookup.reset();
      for (int i = 0; i <= hival; ++i) {
        for (int j = 0; j < baseComponentCount; ++j) {
          int ch = lookup.read();
          // A stream that ends before the table is full fails the whole color space rather than
          // leaving zero entries.
          if (ch == -1) {
            PdfLog.log(-1, "Bad Indexed color space (lookup table stream too short)");
            return null;
          }
          cs.lookup[i * baseComponentCount + j] = (byte) ch;
        }
      }
      lookup.close();
    } else if (obj instanceof PDFString) {
      String lookup = ((PDFString) obj).value;
      // The string may be longer than needed; extra characters are ignored.
      if (lookup.length() < (hival + 1) * baseComponentCount) {
        PdfLog.log(-1, "Bad Indexed color space (lookup table string too short)");
        return null;
      }
      for (int i = 0, k = 0; i <= hival; ++i) {
        for (int j = 0; j < baseComponentCount; ++j) {
          // Each character is narrowed to its low byte.
          cs.lookup[i * baseComponentCount + j] = (byte) lookup.charAt(k++);
        }
      }
    } else {
      PdfLog.log(-1, "Bad Indexed color space (lookup table)");
      return null;
    }
    return cs;
  }
  
  @Override
  final Color2 toRgb (FixedPointVector vector) {
    ColorSpace base = this.baseSpace;
    int baseComponentCount = this.baseSpace.getComponentCount();
    // The base ranges come back as a minimum and a span, matching how each palette byte is scaled
    // below.
    double[] baseRangeMin = this.baseSpace.getMinRange(this.hival);
    double[] baseRangeMax = this.baseSpace.getMaxRange(this.hival);

    // The fixed-point index is rounded to an integer palette entry and clamped to 0..hival.
    int x = (int) (vector.values[0] / 65536.0 + 0.5);
    x = Math.max(0, Math.min(x, this.hival));
    // Multiplying by the base component count turns the palette index into the offset of that
    // entry's first byte; for an RGB base, index 4 starts at byte 12.
    x *= baseComponentCount;
    
    FixedPointVector baseVector = new FixedPointVector();

    for (int i = 0; i < baseComponentCount; ++i) {
      // Each byte maps linearly from 0..255 onto the base range: with minimum 0 and span 1, byte
      // 255 gives 1.0 and fixed value 65536, and byte 128 gives about 0.502.
      double fixedValue = baseRangeMin[i] + (this.lookup[x + i] & 0xFF) / 255.0 * baseRangeMax[i];
      baseVector.values[i] = (int) (fixedValue * 65536.0);
    }
    return base.toRgb(baseVector);
  }
  
  @Override
  final int getType() {
    return 7;
  }
  
  @Override
  final int getComponentCount() {
    return 1;
  }

  /**
   * The index domain is reported as minimum 0 with span maxInColor, which SampledColorMap uses to
   * scale raw samples into indices when no decode array is given.
   */
  @Override
  final double[] getMinRange (int maxInColor) {
    return new double[1];
  }

  @Override
  final double[] getMaxRange (int maxInColor) {
    return new double[] { maxInColor };
  }

  @Override
  final FixedPointVector getDefaults() {
    return new FixedPointVector();
  }

  @Override
  public final Object clone() {
    // The copy clones the base space and duplicates the lookup array.
    IndexedColorSpace indexed = new IndexedColorSpace();
    indexed.baseSpace = (ColorSpace) this.baseSpace.clone();
    indexed.hival = this.hival;
    indexed.lookup = this.lookup.clone();
    return indexed;
  }

  IndexedColorSpace() {
  }

  private IndexedColorSpace(ColorSpace aBase, int aHival) {
    this.baseSpace = aBase;
    this.hival = aHival;
    this.lookup = new byte[(this.hival + 1) * this.baseSpace.getComponentCount()];
  }
}
