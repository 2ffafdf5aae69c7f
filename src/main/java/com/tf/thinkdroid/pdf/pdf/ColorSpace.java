/*
 * Base type for colour spaces. It gives defaults of a zero initial colour and ranges from 0 to 1,
 * which subclasses can change, and create builds a subclass from a name or an array. Callers get
 * the component count, then convert colours with toRgb; spaces such as DeviceN wrap another space
 * and convert through it.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A colour space: the number of components of its colours, their ranges, and their conversion
 * to RGB. Colours are FixedPointVectors of 16.16 fixed-point components. getType gives the kind:
 * 0 DeviceGray, 1 CalGray, 2 DeviceRGB, 3 CalRGB, 4 DeviceCMYK, 5 Lab, 6 ICCBased, 7 Indexed,
 * 8 Separation, 9 DeviceN, 10 Pattern.
 */
abstract class ColorSpace implements Cloneable
{
  abstract Color2 toRgb(FixedPointVector color);

  abstract int getComponentCount();

  int getType()
  {
    return 0;
  }

  /** The same as getComponentCount. */
  int getComponentLength()
  {
    return getComponentCount();
  }

  /** The lower bound of each component, for image samples up to maxInColor. */
  double[] getMinRange(int maxInColor)
  {
    // maxInColor is not used here; every lower bound is 0.
    return new double[getComponentCount()];
  }

  /** The span (upper bound less lower bound) of each component. */
  double[] getMaxRange(int maxInColor)
  {
    double[] span = new double[getComponentCount()];
    for (int i = 0; i < span.length; i++)
      span[i] = 1.0;
    return span;
  }

  /** The initial colour: all components 0. */
  FixedPointVector getDefaults()
  {
    return new FixedPointVector();
  }

  /** The same as getDefaults. */
  FixedPointVector createState()
  {
    return getDefaults();
  }

  @Override
  public Object clone()
  {
    try
    {
      // This is a field-by-field copy, so a space that holds other spaces or arrays must copy them
      // itself, as DeviceNSpace does.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e.getMessage());
    }
  }

  /** Clamps a 16.16 fixed-point component to 0..65536. */
  static int toColorComponent(int value)
  {
    return value < 0 ? 0 : value > 65536 ? 65536 : value;
  }

  /** Clamps a value to 0..1. */
  static double clip(double value)
  {
    return value < 0.0 ? 0.0 : value > 1.0 ? 1.0 : value;
  }

  /**
   * The colour space that a name or an array of a content stream or resource names; null when
   * it is unknown or malformed.
   */
  static ColorSpace create(Object obj)
  {
    if (obj instanceof String)
    {
      String name = (String) obj;
      // Names are compared by identity, so only these exact String instances match; an equal copy
      // made elsewhere falls through to the error.
      if (name == "/DeviceGray" || name == "/G")
        return new DeviceGrayColorSpace();
      if (name == "/DeviceRGB" || name == "/RGB")
        return new RgbColorSpace();
      if (name == "/DeviceCMYK" || name == "/CMYK")
        return new CmykColorSpace();
      if (name == "/Pattern")
        return new PatternColorSpace(null);
      PdfLog.log(-1, "Bad color space '" + name + "'");
      return null;
    }
    if (obj instanceof PDFArray && ((PDFArray) obj).size() > 0)
    {
      PDFArray array = (PDFArray) obj;
      Object kind = array.getItem(0);
      // CalGray is treated as DeviceGray, and the parameters in the array are not read.
      if (kind == "/DeviceGray" || kind == "/G" || kind == "/CalGray")
        return new DeviceGrayColorSpace();
      if (kind == "/DeviceRGB" || kind == "/RGB")
        return new RgbColorSpace();
      if (kind == "/DeviceCMYK" || kind == "/CMYK")
        return new CmykColorSpace();
      if (kind == "/CalRGB")
        return CalRgbColorSpace.parse(array);
      if (kind == "/Lab")
        return LabColorSpace.parse(array);
      if (kind == "/ICCBased")
        return IccBasedColorSpace.parse(array);
      if (kind == "/Indexed" || kind == "/I")
        return IndexedColorSpace.parse(array);
      if (kind == "/Separation")
        return FunctionColorSpace.parse(array);
      if (kind == "/DeviceN")
        return DeviceNSpace.parse(array);
      // The second item, when present, is the space of uncolored patterns; if it is unknown, it
      // becomes null.
      if (kind == "/Pattern")
        return new PatternColorSpace(array.size() > 1 ? create(array.getItem(1)) : null);
    }
    // Reached for an empty array, an unknown family, or an object that is neither a name nor an
    // array.
    PdfLog.log(-1, "Bad color space");
    return null;
  }
}
