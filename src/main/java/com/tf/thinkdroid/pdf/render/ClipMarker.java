/*
 * Marks a clip's start or end in an element list, drawing nothing.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * Marks in a page's element list where a clip begins (begin) or ends; it draws nothing.
 */
public final class ClipMarker extends RenderObject
{
  public final boolean begin;

  public ClipMarker(XYRect bounds, boolean begin)
  {
    // Only the bounds are given; the other fields of the base are 0 and null.
    super(bounds, 0, null, null, null);
    this.begin = begin;
  }
}
