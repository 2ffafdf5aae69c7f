/*
 * Holds three settable components; nothing normalises the vector, so a normal's length is whatever
 * the caller gives.
 */
package com.tf.drawing.geom3d;

/**
 * A vector in 3-D space, such as a face's normal.
 */
public final class Vector3f {
    public float x;
    public float y;
    public float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
