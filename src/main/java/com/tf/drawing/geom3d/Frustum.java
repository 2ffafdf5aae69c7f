/*
 * Holds six fixed floats without checks: nothing here ensures left < right, bottom < top or near <
 * far, so callers must pass planes that already agree.
 */
package com.tf.drawing.geom3d;

/**
 * The clipping planes of a projection: the view box that a scene is projected through.
 */
public final class Frustum {
    public final float left;
    public final float right;
    public final float bottom;
    public final float top;
    public final float near;
    public final float far;

    public Frustum(float left, float right, float bottom, float top, float near, float far) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
        this.near = near;
        this.far = far;
    }
}
