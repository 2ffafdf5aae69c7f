/*
 * A mutable record that Font.decodeChar refills for each character; GraphicsInterpreter.showString
 * reuses one per string, and unicode holds at most eight values.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * One character decoded from a text string: its code, the count of bytes it took, its Unicode
 * values, its horizontal advance (width) and, in vertical writing, its vertical advance (w1y)
 * and origin (vx, vy); metrics in thousandths of the text size.
 */
final class GlyphInfo
{
  int code;
  int length;
  int[] unicode = new int[8];
  int unicodeCount;
  int width;
  int w1y;
  int vx;
  int vy;
}
