/*
 * Stores the vertical metrics shared by one range of CIDs, first to last inclusive.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The vertical metrics of the CIDs first..last of a CID font: the vertical advance w1y and the
 * position vector (vx, vy) from the horizontal to the vertical origin.
 */
final class VerticalWidthRange
{
  final int first;
  final int last;
  final int w1y;
  final int vx;
  final int vy;

  VerticalWidthRange(int first, int last, int w1y, int vx, int vy)
  {
    this.first = first;
    this.last = last;
    this.w1y = w1y;
    this.vx = vx;
    this.vy = vy;
  }
}
