/*
 * Mutable word record. The constructor fills only geometry and font size, so firstChar, lastChar
 * and the previous/next links stay null until they are set.
 */
package com.tf.thinkdroid.pdf.blocker;

/**
 * One word of a line: its characters (firstChar to lastChar), bounds in page units, baseline and
 * font size; words chain through previous/next.
 */
public final class TextRow
{
  public int x1;
  public int y1;
  public int x2;
  public int y2;
  public int baseline;
  public int fontSize;
  public CharBox firstChar;
  public CharBox lastChar;
  public TextRow next;
  public TextRow previous;

  public TextRow(int x1, int y1, int x2, int y2, int baseline, int fontSize)
  {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.baseline = baseline;
    this.fontSize = fontSize;
  }
}
