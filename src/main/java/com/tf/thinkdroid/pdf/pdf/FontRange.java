/*
 * Immutable record of one range: a value v from first to last maps to code + (v - first), so first
 * 65 with code 97 sends 66 to 98.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Maps a run of Unicode values, first..last, to codes of an encoding: first maps to code, and
 * each following value to the next code. A code of byteCount bytes holds its bytes big-endian,
 * for example 8230 (an ellipsis) to 0x2E2E2E, three periods.
 */
final class FontRange
{
  final int first;
  final int last;
  final int code;
  final int byteCount;

  FontRange(int first, int last, int code, int byteCount)
  {
    this.first = first;
    this.last = last;
    this.code = code;
    this.byteCount = byteCount;
  }
}
