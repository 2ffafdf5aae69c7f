/*
 * Converts CMYK colours to RGB by subtracting each colour ink, plus black, from full intensity.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * DeviceCMYK: four subtractive components, cyan, magenta, yellow and black.
 */
final class CmykColorSpace extends ColorSpace
{
  @Override
  final Color2 toRgb(FixedPointVector color)
  {
    // Black is added to each ink and the sum is clamped at full: cyan 16384 with black 32768 gives
    // red 65536 - 49152 = 16384.
    int k = toColorComponent(color.values[3]);
    return new Color2(toColorComponent(65536 - Math.min(65536, toColorComponent(color.values[0]) + k)),
        toColorComponent(65536 - Math.min(65536, toColorComponent(color.values[1]) + k)),
        toColorComponent(65536 - Math.min(65536, toColorComponent(color.values[2]) + k)));
  }

  @Override
  final int getComponentCount()
  {
    return 4;
  }

  @Override
  final int getType()
  {
    return 4;
  }

  /** The initial colour is black: no ink but full black. */
  @Override
  final FixedPointVector getDefaults()
  {
    FixedPointVector color = new FixedPointVector();
    color.values[3] = 65536;
    return color;
  }
}
