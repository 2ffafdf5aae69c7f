/*
 * An immutable pair tying one glyph name to its advance width; both fields are final.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The advance width of one named glyph of a standard font, in thousandths of the text size.
 */
final class GlyphMetric
{
  final String name;
  final int width;

  GlyphMetric(String name, int width)
  {
    this.name = name;
    this.width = width;
  }
}
