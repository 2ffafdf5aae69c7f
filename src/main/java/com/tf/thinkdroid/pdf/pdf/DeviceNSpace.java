/*
 * DeviceN colour space: it keeps the colorant names, an alternate space and a tint function. toRgb
 * scales the fixed-point tints to 0..1, evaluates the function into components of the alternate
 * space, and lets that space convert them to RGB. parse checks the array layout and logs why it
 * rejects one.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * DeviceN: several colorant components (names), mapped by a function onto the alternate space.
 */
final class DeviceNSpace extends ColorSpace
{
  String[] names;
  ColorSpace alternateSpace;
  PDFFunction function;

  DeviceNSpace(String[] names, ColorSpace alternateSpace, PDFFunction function)
  {
    this.names = names;
    this.alternateSpace = alternateSpace;
    this.function = function;
  }

  /** [/DeviceN names alternateSpace tintTransform attributes?] */
  static ColorSpace parse(PDFArray array)
  {
    if (array.size() != 4 && array.size() != 5)
    {
      PdfLog.log(-1, "Bad DeviceN color space");
      return null;
    }
    Object namesObj = array.getItem(1);
    // More than 32 colorants are rejected.
    if (!(namesObj instanceof PDFArray) || ((PDFArray) namesObj).size() > 32)
    {
      PdfLog.log(-1, "Bad DeviceN color space (names)");
      return null;
    }
    PDFArray nameArray = (PDFArray) namesObj;
    String[] names = new String[nameArray.size()];
    for (int i = 0; i < names.length; i++)
    {
      Object name = nameArray.getItem(i);
      if (!(name instanceof String))
      {
        PdfLog.log(-1, "Bad DeviceN color space (names)");
        return null;
      }
      // Each name loses its leading slash, so "/Cyan" is kept as "Cyan".
      names[i] = ((String) name).substring(1);
    }
    ColorSpace alternate = ColorSpace.create(array.getItem(2));
    if (alternate == null)
    {
      PdfLog.log(-1, "Bad DeviceN color space (alternate color space)");
      return null;
    }
    PDFFunction function = PDFFunction.create(array.getItem(3));
    // A tint function that can't be built rejects the space without a log entry from this method.
    if (function == null)
      return null;
    return new DeviceNSpace(names, alternate, function);
  }

  @Override
  final Color2 toRgb(FixedPointVector color)
  {
    double[] in = new double[this.names.length];
    // Fixed-point tints become function inputs from 0 to 1: 32768 gives 0.5.
    for (int i = 0; i < in.length; i++)
      in[i] = color.values[i] / 65536.0;
    // There is room for 32 outputs, but only the alternate space's component count of them is
    // used.
    double[] out = new double[32];
    this.function.evaluate(in, out);
    FixedPointVector base = new FixedPointVector();
    for (int i = 0; i < this.alternateSpace.getComponentCount(); i++)
      base.values[i] = FixedPointVector.toFixed(out[i]);
    return this.alternateSpace.toRgb(base);
  }

  @Override
  final int getComponentCount()
  {
    return this.names.length;
  }

  @Override
  final int getType()
  {
    return 9;
  }

  /** The initial tints are full. */
  @Override
  final FixedPointVector getDefaults()
  {
    FixedPointVector color = new FixedPointVector();
    for (int i = 0; i < this.names.length; i++)
      color.values[i] = 65536;
    return color;
  }

  @Override
  public final Object clone()
  {
    // The names and the alternate space are copied, while the function is shared between the two
    // instances.
    return new DeviceNSpace(this.names.clone(), (ColorSpace) this.alternateSpace.clone(), this.function);
  }
}
