package com.tf.drawing;

/**
 * Marks a format whose values a viewer's renderer draws around or inside the shape (fill, outer
 * shadow, glow, reflection).
 */
public interface ShapeRenderer {
}
