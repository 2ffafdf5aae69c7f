package com.tf.drawing;

/**
 * Marks a format that is drawn as an effect of the shape (inner shadow).
 */
public interface DrawingFormat {
}
