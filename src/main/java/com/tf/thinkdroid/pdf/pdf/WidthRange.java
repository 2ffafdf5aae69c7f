/*
 * Stores the width shared by one range of CIDs, first to last inclusive.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The horizontal width of the CIDs first..last of a CID font, in thousandths of the text size.
 */
final class WidthRange
{
  final int first;
  final int last;
  final int width;

  WidthRange(int first, int last, int width)
  {
    this.first = first;
    this.last = last;
    this.width = width;
  }
}
