package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class TextColumn
{

  public int left;

  public int top;

  public int right;

  public int bottom;

  public Vector lines;

  /**
   * Lines start empty; the bounds are left at zero.
   */
  public TextColumn()
  {
    this.lines = new Vector(10, 10);
  }

}
