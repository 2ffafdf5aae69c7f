/*
 * Declares no methods; StraightSkeletonGenerator keeps one in its listener field and only tests it
 * for null.
 */
package com.tf.drawing.geom3d;

public interface SkeletonListener {
}
