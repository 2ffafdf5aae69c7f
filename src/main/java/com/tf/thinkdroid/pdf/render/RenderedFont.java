/*
 * Describes how a run of text is painted and gives each combination of values an int key.
 * computeKey folds the values into one hash. The constructor takes the key as given and derives
 * the style flags from fill and stroke, so a cache keyed by it can hand one instance to every run
 * with equal values.
 */
package com.tf.thinkdroid.pdf.render;

import com.tf.thinkdroid.pdf.pdf.Font;

/**
 * How a run of text is drawn: its font, size, colours, the 2x2 matrix of its glyphs (in
 * hundredths), its angle and whether it is filled, stroked or both. Runs with equal values share
 * one instance, found by key (computeKey).
 */
public final class RenderedFont
{
  public final Font font;
  public final int size;
  /** The fill colour (0xRRGGBB); color is the same value. */
  public final int fillColor;
  public final int color;
  public final int strokeColor;
  public final float lineWidth;
  public final int[] matrix;
  public final int angle;
  /** 16: filled, 32: stroked. */
  public final int styleFlags;
  /** Stroked only: the outline is drawn, never platform text. */
  public final boolean forceOutline;
  public final int key;

  /**
   * With fill and stroke both true, styleFlags is 16 | 32 = 48 and forceOutline is false; with
   * neither, styleFlags is 0.
   */
  public RenderedFont(int size, int color, boolean fill, boolean stroke, int strokeColor, float lineWidth, int m0, int m1,
      int m2, int m3, int angle, Font font, int key)
  {
    this.size = size;
    this.fillColor = color;
    this.color = color;
    this.strokeColor = strokeColor;
    this.lineWidth = lineWidth;
    this.matrix = new int[] { m0, m1, m2, m3 };
    this.angle = angle;
    this.font = font;
    this.key = key;
    this.styleFlags = (fill ? 16 : 0) | (stroke ? 32 : 0);
    this.forceOutline = stroke && !fill;
  }

  /** The key under which a style of these values is shared. */
  public static int computeKey(int size, int color, boolean fill, boolean stroke, int strokeColor, float lineWidth, int m0,
      int m1, int m2, int m3, Font font)
  {
    // Each step multiplies by 31 and adds the next value, wrapping on int overflow. The font
    // counts by object identity, so two equal but distinct Font objects give different keys. The
    // angle never enters the key.
    int h = size;
    h = h * 31 + color;
    h = h * 31 + (fill ? 1 : 0);
    h = h * 31 + (stroke ? 1 : 0);
    h = h * 31 + strokeColor;
    h = h * 31 + Float.floatToIntBits(lineWidth);
    h = h * 31 + m0;
    h = h * 31 + m1;
    h = h * 31 + m2;
    h = h * 31 + m3;
    h = h * 31 + (font != null ? System.identityHashCode(font) : 0);
    return h;
  }
}
