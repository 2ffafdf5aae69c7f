/*
 * Holds the extruded box as fixed values. The z coordinate lives in Shape3D, so unlike the other
 * fields it stays a plain settable float.
 */
package com.tf.drawing.geom3d;

/**
 * The box a shape outline is extruded into: its front face at (x, y, z) with the given width and
 * height, reaching depth back from it.
 */
public final class ExtrudedShape extends Shape3D {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int depth;

    public ExtrudedShape(int x, int y, int z, int width, int height, int depth) {
        this.x = x;
        this.y = y;
        // The int z is widened into Shape3D's float field; the other five values are kept as ints.
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
