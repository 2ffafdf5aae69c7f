/*
 * Colour space whose conversion and component count come from the underlying space; without one,
 * every colour converts to black and there are no components.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Pattern: colours are patterns of the resources; an uncoloured pattern takes its colour in the
 * underlying space.
 */
final class PatternColorSpace extends ColorSpace
{
  final ColorSpace under;

  PatternColorSpace(ColorSpace under)
  {
    this.under = under;
  }

  @Override
  final Color2 toRgb(FixedPointVector color)
  {
    return this.under != null ? this.under.toRgb(color) : new Color2(0, 0, 0);
  }

  @Override
  final int getComponentCount()
  {
    return this.under != null ? this.under.getComponentCount() : 0;
  }

  @Override
  final int getType()
  {
    return 10;
  }
}
