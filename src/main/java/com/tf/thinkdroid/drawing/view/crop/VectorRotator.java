/*
 * Rotates a point in place with the standard 2-D rotation: the angle goes to radians, and the new
 * x and y are built from the old ones using cos and sin. For example, (1, 0) turned by 90 degrees
 * gives about (0, 1), which points down the screen. Both x and y are read first, because the new y
 * still needs the old x after p[0] has been overwritten.
 */
package com.tf.thinkdroid.drawing.view.crop;

/**
 * Rotates a 2-D vector in place about the origin, by an angle in degrees in the same sense as
 * android.graphics.Matrix.setRotate (clockwise on screen, where y grows downwards).
 */
final class VectorRotator {

    private VectorRotator() {
    }

    static void rotate(float[] p, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float x = p[0];
        float y = p[1];
        p[0] = (float) (x * cos - y * sin);
        p[1] = (float) (x * sin + y * cos);
    }
}
