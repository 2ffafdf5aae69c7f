/*
 * Describes the colours pages are drawn in. It is a value type: equal colours and mode mean equal
 * objects, so it can serve as a key for cached renders.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * How pages are coloured: the page colour, and for a reading mode the one colour all text and
 * shapes are drawn in (rgb). mode is -1 when the document's own colours are kept.
 */
public final class Background
{
  /** The page colour, ARGB; white by default. */
  public final int color;
  /** The colour of text and shapes where mode is not -1. */
  public final int rgb;
  public final int mode;

  /** The document's own colours on white. */
  public Background()
  {
    this.color = 0xFFFFFFFF;
    this.rgb = 0;
    this.mode = -1;
  }

  /** A reading mode: pages in color, text and shapes in textColor. */
  public Background(int color, int textColor)
  {
    this.color = color;
    this.rgb = textColor;
    this.mode = 0;
  }

  @Override
  public final boolean equals(Object o)
  {
    if (!(o instanceof Background))
      return false;
    Background b = (Background) o;
    // All three fields take part, matching hashCode.
    return b.color == this.color && b.rgb == this.rgb && b.mode == this.mode;
  }

  @Override
  public final int hashCode()
  {
    // Equal objects give equal hashes. The default one gives 0xFFFFFFFF * 31 + 0 - 1.
    return this.color * 31 + this.rgb * 7 + this.mode;
  }
}
