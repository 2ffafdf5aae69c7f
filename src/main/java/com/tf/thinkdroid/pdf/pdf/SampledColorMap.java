/*
 * Builds per-component lookup tables that turn raw image samples of a given bit depth into 16.16
 * fixed-point color components, then converts those components to RGB. The constructor takes
 * sample ranges from a /Decode array or, when that is absent, from the color space. It then fills
 * one of three kinds of table: palette entries for indexed spaces, function outputs for type-8
 * spaces, or a plain linear ramp. mapSamples indexes those tables and calls toRgb on the base
 * space or on the own space. hashKey condenses the constructor's three arguments into a CRC32 key.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.zip.CRC32;

public final class SampledColorMap {
  int[][]     table;
  double []   domainMin;
  double []   domainSpan;
  int         numComponents;
  ColorSpace  colorSpace;
  int         bitsPerComponent;
  private ColorSpace baseSpace;
  private int        baseComponents;

  SampledColorMap(int bpc, Object decode, ColorSpace colorSpace) throws SyntaxException {
    this.bitsPerComponent = bpc;
    // For 8 bits this is 255, so the tables hold 256 entries, one for each possible sample.
    int maxInColor = (1 << bitsPerComponent) - 1;
    this.colorSpace = colorSpace;
    
    if (decode == null) {
      this.numComponents = this.colorSpace.getComponentCount();
      this.domainMin = this.colorSpace.getMinRange(maxInColor);
      this.domainSpan = this.colorSpace.getMaxRange(maxInColor);
    } else {
      if (!(decode instanceof PDFArray)) {
        throw new SyntaxException("Bad image parameters");
      }
      // A decode array holds a minimum and a maximum per component, so half its length must match
      // the color space's count; each maximum is stored below as a span, maximum minus minimum.
      this.numComponents = ((PDFArray)decode).items.size()/2;
      if (this.numComponents != this.colorSpace.getComponentCount()) {
        throw new SyntaxException("Bad image parameters");
      }
      this.domainMin = new double[this.numComponents];
      this.domainSpan= new double[this.numComponents];
      for (int i = 0; i < this.numComponents; ++i) {
        Object obj = ((PDFArray) decode).getItem(2 * i + 0);
        if (!(obj instanceof Number)) {
          throw new SyntaxException("Bad image parameters");
        }
        this.domainMin[i] = ((Number) obj).doubleValue();
        obj = ((PDFArray) decode).getItem(2 * i + 1);
        if (!(obj instanceof Number)) {
          throw new SyntaxException("Bad image parameters");
        }
        this.domainSpan[i] = ((Number) obj).doubleValue() - this.domainMin[i];
      }
    }

    this.baseSpace = null;
    this.baseComponents = 0;
    // Type 7 is the type IndexedColorSpace reports; the palette lookup is folded into one table
    // row per base component.
    if (this.colorSpace.getType() == 7) {
      IndexedColorSpace indexed = (IndexedColorSpace) this.colorSpace;
      this.baseSpace = indexed.baseSpace;
      int maxInIndexed = indexed.hival;
      byte[] lookup = indexed.lookup;
      this.baseComponents = this.baseSpace.getComponentCount();
      this.table = new int[this.baseComponents][maxInColor + 1];
      double[] baseDomainMin = this.baseSpace.getMinRange(maxInIndexed);
      double[] baseDomainSpan = this.baseSpace.getMaxRange(maxInIndexed);
      for (int i = 0; i < this.baseComponents; ++i) {
        for (int j = 0; j <= maxInColor; ++j) {
          // Each sample is mapped through the decode range of component 0 to an index, then
          // rounded and clamped to 0..hival; with no decode, bpc 8 and hival 255, sample j becomes
          // index j.
          int index = (int) (this.domainMin[0] + j * this.domainSpan[0] / maxInColor + 0.5);
          if (index < 0) {
            index = 0;
          } else if (index > maxInIndexed) {
            index = maxInIndexed;
          }
          double x = baseDomainMin[i] + (lookup[index * this.baseComponents + i] & 0xFF) / 255.0 * baseDomainSpan[i];
          this.table[i][j] = FixedPointVector.toFixed(x);
        }
      }
    } else if (this.colorSpace.getType() == 8) {
      FunctionColorSpace fcs = (FunctionColorSpace)this.colorSpace;
      this.baseSpace = fcs.baseSpace;
      this.baseComponents = this.baseSpace.getComponentCount();
      this.table = new int[this.baseComponents][maxInColor + 1];
      PDFFunction f = fcs.function;
      double[] in = new double[1];
      double[] out = new double[this.baseComponents];
      for (int i = 0; i < this.baseComponents; ++i) {
        for (int j = 0; j <= maxInColor; ++j) {
          // The function is evaluated at each sample's decoded input, and only output i is kept
          // for table row i.
          in[0] = this.domainMin[0] + j * this.domainSpan[0] / maxInColor;
          f.evaluate(in, out);
          this.table[i][j] = FixedPointVector.toFixed(out[i]);
        }
      }
    } else {
      this.table = new int[this.numComponents][maxInColor + 1];
      for (int i = 0; i < this.numComponents; ++i) {
        for (int j = 0; j <= maxInColor; ++j) {
          // Linear ramp: with bpc 8 and range 0..1, sample 255 maps to 1.0 and sample 128 to about
          // 0.502.
          this.table[i][j] = FixedPointVector.toFixed(this.domainMin[i] + j * this.domainSpan[i] / maxInColor);
        }
      }
    }
  }
  
  /**
   * Samples are read as unsigned bytes and must be below 2 to the power bpc to index the tables.
   * Indexed and function spaces use only samples[0], as one index that feeds every base component.
   * Other spaces read one sample per component.
   */
  final Color2 mapSamples(byte[] samples) {
    FixedPointVector vector = new FixedPointVector();
    Color2 rgb;
    if (this.baseSpace != null) {
      for (int i = 0; i < this.baseComponents; ++i) {
        vector.values[i] = this.table[i][samples[0] & 0xFF];
      }
      rgb = this.baseSpace.toRgb(vector);
    } else {
      for (int i = 0; i < this.numComponents; ++i) {
        vector.values[i] = this.table[i][samples[i] & 0xFF];
      }
      rgb = this.colorSpace.toRgb(vector);
    }
    return rgb;
  }

  public static int hashKey(int bpc, Object decode, ColorSpace colorSpace) {
    CRC32 crc32 = new CRC32();
    // The nine bytes are bpc's low byte, then the decode and color space hash codes, each written
    // high byte first; a null argument leaves its four bytes zero.
    byte[] bytes = new byte[9];
    int word;
    bytes[0] = (byte) bpc;
    if (decode != null) {
      word = decode.hashCode();
      bytes[1] = (byte) (word >> 24);
      bytes[2] = (byte) (word >> 16);
      bytes[3] = (byte) (word >>  8);
      bytes[4] = (byte) (word);
    }
    if (colorSpace != null) {
      word = colorSpace.hashCode();
      bytes[5] = (byte) (word >> 24);
      bytes[6] = (byte) (word >> 16);
      bytes[7] = (byte) (word >>  8);
      bytes[8] = (byte) (word);
    }
    crc32.update(bytes, 0, 9);
    // The unsigned 32-bit checksum is narrowed to an int, so keys can be negative.
    return (int) crc32.getValue();
  }
}
