/*
 * Mutable holder for a position, a scale, a type code and a start/end cell range.
 */
package com.tf.thinkdroid.calc.view;

final class FormatInfo
{
  float x, y;

  float scale;

  short type;

  int startRow;

  int startCol;

  int endRow;

  int endCol;
}
