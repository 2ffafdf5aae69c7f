package com.tf.thinkdroid.pdf.blocker;

/**
 * Mutable integer point.
 */
public final class Point2
{
  public int x;
  public int y;

  public Point2(int px, int py)
  {
    this.x = px;
    this.y = py;
  }
}
