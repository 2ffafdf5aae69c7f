/*
 * Converts CIE L*a*b* colors to RGB relative to a white point. Optional /WhitePoint, /BlackPoint
 * and /Range entries override defaults of white 1,1,1, black 0,0,0 and a*, b* ranges of -100..100.
 * parse precomputes per-channel scale factors from the white point. toRgb converts Lab to XYZ,
 * applies a fixed 3x3 matrix to get linear RGB, scales each channel and takes a square root as
 * gamma before producing 16.16 fixed-point output. The range getters describe L as 0..100 and a*,
 * b* by their minimum and span.
 */
package com.tf.thinkdroid.pdf.pdf;

final class LabColorSpace extends ColorSpace {
  /**
   * Rows give R, G and B as weighted sums of X, Y and Z; toRgb and the scale factors both rely on
   * this row order.
   */
  private static final double[][] xyzToRgbMatrix = new double[][] {
    { 3.240449, -1.537136, -0.498531 },
    { -0.969265,  1.876011,  0.041556 },
    { 0.055643, -0.204026,  1.057229 }
  };

  private double whiteX = 1;
  private double whiteY = 1;
  private double whiteZ = 1;
  private double blackX = 0;
  private double blackY = 0;
  private double blackZ = 0;
  private double rangeAMin = -100;
  private double rangeAMax = 100;
  private double rangeBMin = -100;
  private double rangeBMax = 100;
  private double scaleX, scaleY, scaleZ;
  
  static ColorSpace parse(PDFArray array) {
    Object obj = array.getItem(1);
    if (!(obj instanceof PDFDict)) {
      PdfLog.log(-1, "Bad Lab color space");
      return null;
    }
    LabColorSpace lcs = new LabColorSpace();
    PDFDict dict = (PDFDict) obj;
    obj = dict.get("/WhitePoint");
    // Each point or range entry is used only at its exact length; a non-numeric element keeps that
    // field's default.
    if (obj instanceof PDFArray && ((PDFArray) obj).items.size() == 3) {
      PDFArray wp = (PDFArray) obj;
      obj = wp.getItem(0);
      if (obj instanceof Number) {
        lcs.whiteX = ((Number) obj).doubleValue();
      }
      obj = wp.getItem(1);
      if (obj instanceof Number) {
        lcs.whiteY = ((Number) obj).doubleValue();
      }
      obj = wp.getItem(2);
      if (obj instanceof Number) {
        lcs.whiteZ = ((Number) obj).doubleValue();
      }
    }
    obj = dict.get("/BlackPoint");
    if (obj instanceof PDFArray && ((PDFArray) obj).items.size() == 3) {
      PDFArray bp = (PDFArray) obj;
      obj = bp.getItem(0);
      if (obj instanceof Number) {
        lcs.blackX = ((Number) obj).doubleValue();
      }
      obj = bp.getItem(1);
      if (obj instanceof Number) {
        lcs.blackY = ((Number) obj).doubleValue();
      }
      obj = bp.getItem(2);
      if (obj instanceof Number) {
        lcs.blackZ = ((Number) obj).doubleValue();
      }
    }
    obj = dict.get("/Range");
    if (obj instanceof PDFArray && ((PDFArray) obj).items.size() == 4) {
      PDFArray rng = (PDFArray) obj;
      obj = rng.getItem(0);
      if (obj instanceof Number) {
        lcs.rangeAMin = ((Number) obj).doubleValue();
      }
      obj = rng.getItem(1);
      if (obj instanceof Number) {
        lcs.rangeAMax = ((Number) obj).doubleValue();
      }
      obj = rng.getItem(2);
      if (obj instanceof Number) {
        lcs.rangeBMin = ((Number) obj).doubleValue();
      }
      obj = rng.getItem(3);
      if (obj instanceof Number) {
        lcs.rangeBMax = ((Number) obj).doubleValue();
      }
    }
    // Each scale is the reciprocal of the matrix row applied to the white point, so the white
    // point itself lands on exactly 1 in every channel.
    lcs.scaleX = 1.0 / (xyzToRgbMatrix[0][0] * lcs.whiteX + xyzToRgbMatrix[0][1] * lcs.whiteY + xyzToRgbMatrix[0][2] * lcs.whiteZ);
    lcs.scaleY = 1.0 / (xyzToRgbMatrix[1][0] * lcs.whiteX + xyzToRgbMatrix[1][1] * lcs.whiteY + xyzToRgbMatrix[1][2] * lcs.whiteZ);
    lcs.scaleZ = 1.0 / (xyzToRgbMatrix[2][0] * lcs.whiteX + xyzToRgbMatrix[2][1] * lcs.whiteY + xyzToRgbMatrix[2][2] * lcs.whiteZ);
    return lcs;
  }
  
  @Override
  final Color2 toRgb (FixedPointVector vector) {
    // L*a*b* to XYZ relative to the white point
    double fy = (vector.values[0] / 65536.0 + 16.0) / 116.0;
    // For L = 100 and a = b = 0, fy, fx and fz are all 1, so x, y and z equal the white point,
    // which the scales turn into full 65536 on each channel.
    double fx = vector.values[1] / 65536.0 / 500.0 + fy;
    // Above the threshold the value is cubed; below it a linear segment is used instead, and the
    // same rule repeats for y and z.
    double tx = fx >= 0.20689655172413793 ? fx * (fx * fx) : (fx - 0.13793103448275862) * 0.12841854934601665;
    double x = this.whiteX * tx;
    double ty = fy >= 0.20689655172413793 ? fy * fy * fy : 0.12841854934601665 * (fy - 0.13793103448275862);
    double y = this.whiteY * ty;
    double fz = fy - vector.values[2] / 65536.0 / 200.0;
    double z = (fz >= 0.20689655172413793 ? fz * (fz * fz) : (fz - 0.13793103448275862) * 0.12841854934601665)
        * this.whiteZ;

    // XYZ to RGB, then square-root gamma
    double r = xyzToRgbMatrix[0][0] * x + xyzToRgbMatrix[0][1] * y + xyzToRgbMatrix[0][2] * z;
    double g = xyzToRgbMatrix[1][0] * x + xyzToRgbMatrix[1][1] * y + xyzToRgbMatrix[1][2] * z;
    // Blue is built in two steps but is the same row-times-vector product as red and green.
    double rg = x * xyzToRgbMatrix[2][0] + y * xyzToRgbMatrix[2][1];
    double b = z * xyzToRgbMatrix[2][2] + rg;
    // Each channel passes through clip before the square root and is then stored as 16.16 fixed
    // point.
    return new Color2((int) (Math.pow(clip(r * this.scaleX), 0.5) * 65536.0),
        (int) (Math.pow(clip(this.scaleY * g), 0.5) * 65536.0),
        (int) (Math.pow(clip(b * this.scaleZ), 0.5) * 65536.0));
  }
  
  @Override
  final int getType() {
    return 5;
  }
  
  @Override
  final int getComponentCount() {
    return 3;
  }

  @Override
  final double[] getMinRange (int maxInColor) {
    // L starts at 0 and a*, b* at their range minimums.
    return new double[] { 0, this.rangeAMin, this.rangeBMin };
  }

  @Override
  final double[] getMaxRange (int maxInColor) {
    // The max getter returns spans, not upper bounds, so the default a* range reports a span of
    // 200.
    return new double[] { 100, this.rangeAMax - this.rangeAMin, this.rangeBMax - this.rangeBMin };
  }

  @Override
  final FixedPointVector getDefaults() {
    // L defaults to 0 and a*, b* to zero clamped into their ranges; an a* range of 10..50 gives 10
    // * 65536 = 655360.
    FixedPointVector defaults = new FixedPointVector();

    if (this.rangeAMin > 0.0) {
      defaults.values[1] = (int) (this.rangeAMin * 65536.0);
    } else if (this.rangeAMax < 0.0) {
      defaults.values[1] = (int) (this.rangeAMax * 65536.0);
    }

    if (this.rangeBMin > 0.0) {
      defaults.values[2] = (int) (this.rangeBMin * 65536.0);
    } else if (this.rangeBMax < 0.0) {
      defaults.values[2] = (int) (this.rangeBMax * 65536.0);
    }
    
    return defaults;
  }
  
  @Override
  public final Object clone() {
    // Every field is copied, including the precomputed scales, so the clone converts colors the
    // same way without reparsing.
    LabColorSpace lab = new LabColorSpace();
    lab.whiteX = this.whiteX;
    lab.whiteY = this.whiteY;
    lab.whiteZ = this.whiteZ;
    lab.blackX = this.blackX;
    lab.blackY = this.blackY;
    lab.blackZ = this.blackZ;
    lab.rangeAMin = this.rangeAMin;
    lab.rangeAMax = this.rangeAMax;
    lab.rangeBMin = this.rangeBMin;
    lab.rangeBMax = this.rangeBMax;
    lab.scaleX = this.scaleX;
    lab.scaleY = this.scaleY;
    lab.scaleZ = this.scaleZ;
    return lab;
  }
}
