/*
 * Holds an RGB colour in 16.16 fixed point and packs it into a 24-bit integer.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * An RGB colour with components in 16.16 fixed point: 0 is none, 65536 is full.
 */
final class Color2
{
  int red;
  int green;
  int blue;

  Color2(int red, int green, int blue)
  {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  /** The colour as 0xRRGGBB. */
  final int toRgb()
  {
    // Each component goes through FixedPointVector.toByte and is masked to 8 bits before it is
    // shifted into place.
    return (FixedPointVector.toByte(this.red) & 0xFF) << 16 | (FixedPointVector.toByte(this.green) & 0xFF) << 8
        | FixedPointVector.toByte(this.blue) & 0xFF;
  }
}
