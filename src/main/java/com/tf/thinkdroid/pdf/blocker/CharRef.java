/*
 * Pairs a glyph box with a rendered font, a width and a font size, with no logic of its own.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.RenderedFont;

public final class CharRef
{
  public CharBox box;
  public RenderedFont font;
  public int width;
  public int fontSize;
}
