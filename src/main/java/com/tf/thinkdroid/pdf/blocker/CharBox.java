/*
 * Describes one placed glyph: its source box x1..y2 and baseline, a mapped box left..bottom, a
 * layout box for reflow, and previous/next links that chain glyphs into a line.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.TextRun;

public final class CharBox
{

  public int flags;
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int index;
  public CharBox previous = null;
  public CharBox next = null;
  public int x1;
  public int y1;
  public int x2;
  public int y2;
  public int baseline;
  public char character;
  public char code;
  public TextRun font;
  public int advance;
  /** The box as laid out for reflowed display. */
  public int layoutLeft;
  public int layoutTop;
  public int layoutRight;
  public int layoutBottom;
  /** The box that carries this word on, after a break. */
  public CharBox continuation;

  public CharBox(int leftX, int topY, int rightX, int bottomY, int baseLine, char sym, char ch,
                 TextRun font)
  {
    this.x1 = leftX;
    this.y1 = topY;
    this.x2 = rightX;
    this.y2 = bottomY;
    this.baseline = baseLine;
    this.character = sym;
    this.code = ch;
    this.font = font;
    // advance is read from the run's style size at construction, so font must not be null or this
    // line throws NullPointerException.
    this.advance = font.style3.size;
  }

}
