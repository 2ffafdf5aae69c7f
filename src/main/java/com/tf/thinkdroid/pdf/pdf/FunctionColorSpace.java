/*
 * Converts a one-component tint to RGB: the tint runs through the function, and the function's
 * outputs, taken as a colour of the alternate space, go to that space's toRgb.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Separation: one tint component (the colorant name), mapped by a function onto the alternate
 * space baseSpace.
 */
final class FunctionColorSpace extends ColorSpace
{
  String name;
  ColorSpace baseSpace;
  PDFFunction function;

  FunctionColorSpace(String name, ColorSpace baseSpace, PDFFunction function)
  {
    this.name = name;
    this.baseSpace = baseSpace;
    this.function = function;
  }

  /** [/Separation name alternateSpace tintTransform] */
  static ColorSpace parse(PDFArray array)
  {
    // A wrong length, a colorant that isn't a name, an unreadable alternate or an unreadable
    // function each give null; the first three are logged here.
    if (array.size() != 4)
    {
      PdfLog.log(-1, "Bad Separation color space");
      return null;
    }
    Object name = array.getItem(1);
    if (!(name instanceof String))
    {
      PdfLog.log(-1, "Bad Separation color space (name)");
      return null;
    }
    ColorSpace alternate = ColorSpace.create(array.getItem(2));
    if (alternate == null)
    {
      PdfLog.log(-1, "Bad Separation color space (alternate color space)");
      return null;
    }
    PDFFunction function = PDFFunction.create(array.getItem(3));
    if (function == null)
      return null;
    // The name is kept without its slash, so "/Spot1" becomes "Spot1".
    return new FunctionColorSpace(((String) name).substring(1), alternate, function);
  }

  @Override
  final Color2 toRgb(FixedPointVector color)
  {
    // The tint is a 16.16 fixed-point value in which 65536 means 1.0, so 32768 enters the function
    // as 0.5.
    double[] in = { color.values[0] / 65536.0 };
    double[] out = new double[32];
    this.function.evaluate(in, out);
    FixedPointVector base = new FixedPointVector();
    // Of the 32 output slots, only as many are read as the alternate space has components.
    for (int i = 0; i < this.baseSpace.getComponentCount(); i++)
      base.values[i] = FixedPointVector.toFixed(out[i]);
    return this.baseSpace.toRgb(base);
  }

  @Override
  final int getComponentCount()
  {
    return 1;
  }

  @Override
  final int getType()
  {
    return 8;
  }

  /** The initial tint is full. */
  @Override
  final FixedPointVector getDefaults()
  {
    FixedPointVector color = new FixedPointVector();
    color.values[0] = 65536;
    return color;
  }

  @Override
  public final Object clone()
  {
    // The alternate space is cloned; the function is shared.
    return new FunctionColorSpace(this.name, (ColorSpace) this.baseSpace.clone(), this.function);
  }
}
