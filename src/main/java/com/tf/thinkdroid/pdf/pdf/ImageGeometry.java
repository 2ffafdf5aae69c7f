/*
 * An immutable placement record. The constructor wraps left, top, width and height in one XYRect,
 * while the origin corner stays in floats beside those integer bounds, and rotation is stored as
 * given.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.XYRect;

/**
 * Where an image lands on the device: its integer bounds, the device position of its origin
 * corner (x, y), and its orientation (rotation: 1 or 2 turned a quarter, 3 upright, 4 upside
 * down, 5 any other transform).
 */
final class ImageGeometry
{
  final XYRect bounds;
  final float x;
  final float y;
  final int rotation;

  ImageGeometry(int left, int top, int width, int height, float x, float y, int rotation)
  {
    this.bounds = new XYRect(left, top, width, height);
    this.x = x;
    this.y = y;
    this.rotation = rotation;
  }
}
