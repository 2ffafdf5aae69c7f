/*
 * Holds one object's offset in width, generation in height and type in depth.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ObjectOffset
{
  int kind = 2;
  int width;
  int height;
  int depth;

  ObjectOffset(int objectNumber, int offset, int generation, int type)
  {
    width = offset;
    height = generation;
    depth = type;
  }
}
