/*
 * Holds a shader program and an optional texture listener, and appends a point's X, Y and Z to a
 * float buffer as three floats.
 */
package com.tf.thinkdroid.drawing.draw3d;

import com.tf.drawing.geom3d.model.Point3D;

import java.nio.FloatBuffer;

public final class VertexWriter {

    ShaderProgram program;
    Texture listener;

    VertexWriter(ShaderProgram program) {
        this.program = program;
    }

    static void writeVertex(FloatBuffer vertexBuffer,
            Point3D vertex) {
        vertexBuffer.put((float) vertex.getX());
        vertexBuffer.put((float) vertex.getY());
        vertexBuffer.put((float) vertex.getZ());
    }

}
