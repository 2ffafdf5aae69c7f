/*
 * A settable base whose subclasses, such as ExtrudedShape, fill in z.
 */
package com.tf.drawing.geom3d;

/**
 * A solid that a mesh is built on; z is the depth of its front face.
 */
public class Shape3D {
    public float z;
}
