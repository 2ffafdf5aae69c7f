/*
 * Holds a width by height grid as one Vector slot per row and per column. Every slot starts null,
 * so callers must create each Vector before using it.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class BucketGrid
{
  public int width;
  public int height;
  public Vector[] rows;
  public Vector[] columns;

  public BucketGrid(int w, int h)
  {
    this.width = w;
    this.height = h;
    this.rows = new Vector[this.height];
    this.columns = new Vector[this.width];
  }
}
