package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class TextColumn
{

  public int fontSize;

  public int spacing;

  public int width;

  public int cjkCount;

  public Vector chars;

  /**
   * Characters (CharRef) start empty; the sizes are left at zero.
   */
  public TextColumn()
  {
    this.chars = new Vector(10, 10);
  }

}
