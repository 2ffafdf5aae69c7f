/*
 * Holds an offset and a length together as one value.
 */
package com.tf.thinkdroid.pdf.pdf;

final class IntPair
{
  int offset;
  int length;

  IntPair(int offset, int length)
  {
    this.offset = offset;
    this.length = length;
  }
}
