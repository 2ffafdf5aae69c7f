/*
 * Holds one decoded mesh vertex: its position and its color components.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class MeshVertex
{
    float x;
    float y;
    FixedPointVector color;

    public MeshVertex()
    {
    }
}
