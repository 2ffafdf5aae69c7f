/*
 * Holds a start and end pair of ints with no further logic.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class Point2
{
  public int start;
  public int end;

  public Point2(int px, int py)
  {
    this.start = px;
    this.end = py;
  }
}
