/*
 * Converts DeviceRGB colours to Color2, one component per channel.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * DeviceRGB: three components, red, green and blue.
 */
final class RgbColorSpace extends ColorSpace
{
  @Override
  final Color2 toRgb(FixedPointVector color)
  {
    // Components 0, 1 and 2 are red, green and blue, each converted by toColorComponent.
    return new Color2(toColorComponent(color.values[0]), toColorComponent(color.values[1]),
        toColorComponent(color.values[2]));
  }

  @Override
  final int getComponentCount()
  {
    return 3;
  }

  @Override
  final int getType()
  {
    return 2;
  }
}
