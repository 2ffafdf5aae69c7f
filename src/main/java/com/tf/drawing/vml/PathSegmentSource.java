/*
 * Declares one accessor that returns a shape path as an array of PathSegment objects.
 */
package com.tf.drawing.vml;

public interface PathSegmentSource {
  public PathSegment[] getSegments();
}
