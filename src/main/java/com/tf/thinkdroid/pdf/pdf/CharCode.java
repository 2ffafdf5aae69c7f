/*
 * Pairs a decoded character code with the number of string bytes it took, so the caller can move
 * past them.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A character code read from a string of a composite font, and the count of bytes it took.
 */
final class CharCode
{
  final int length;
  final int code;

  CharCode(int length, int code)
  {
    this.length = length;
    this.code = code;
  }
}
