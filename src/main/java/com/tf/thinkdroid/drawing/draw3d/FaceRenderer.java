/*
 * Draws one face of a mesh with OpenGL ES 2, one triangle per draw call. It sets the shape's fill
 * colour as a constant attribute and points the vertex attribute at a nine-float buffer. For each
 * index triple it writes the three points, sets their flat normal, optionally fills texture
 * coordinates through the attached listener, and draws. The listener's texture coordinates are
 * enabled before the loop and disabled after it.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.drawing.IShape;
import com.tf.drawing.geom3d.ExtrudedShape;
import com.tf.drawing.geom3d.BufferUtil;
import com.tf.drawing.geom3d.GeometryUtil;
import com.tf.drawing.geom3d.Shape3DUtils;
import com.tf.drawing.geom3d.Vector3f;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.Face;
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.Point3D;

import java.nio.FloatBuffer;
import java.util.List;

public final class FaceRenderer {

    private ShaderProgram program;
    /**
     * Optional; when null, no texture coordinates are set and only the colour and the normal reach
     * the shader.
     */
    Texture listener;

    FaceRenderer(ShaderProgram program) {
        this.program = program;
    }

    public final void drawFaces(byte side,
            IShape sdr, Mesh mesh) {
        float[] colors = Shape3DUtils.getFillRgba(sdr);

        program.setColor(colors[0], colors[1], colors[2], colors[3]);

        // Vertex buffer
        FloatBuffer buffer = BufferUtil.allocateFloatBuffer(9);
        // Registered once; each triangle overwrites the same nine floats (three vertices of three
        // coordinates), so this one pointer serves the whole loop.
        program.setVertexPointer(3, buffer);

        // Configure texture
        if (listener != null) {
            listener.setTexCoordEnabled(true);
            listener.bindTexCoords(Texture.FRONT_INDEX, 3);
        }

        // Side 0 draws the offset face, any other side the side face
        Face face = (side == 0)
                ? mesh.offset : mesh.side;
        IntList triangles = face.triangles;
        List<Point3D> pointList = face.items;

        // Iterate over the triangles:
        for (int i = 0, len = triangles.size; i < len; i += 3) {
            Point3D point0 = pointList.get(triangles.getInt(i));
            Point3D point1 = pointList.get(triangles.getInt(i + 1));
            Point3D point2 = pointList.get(triangles.getInt(i + 2));

            // Normal
            Vector3f normal = GeometryUtil.computeNormal(point0, point1, point2);

            program.setNormal(normal);

            // Vertex
            writeVertex(buffer, point0);
            writeVertex(buffer, point1);
            writeVertex(buffer, point2);

            buffer.position(0);

            // Texture coordinates
            if (listener != null) {
                listener.fillTriangleTexCoords((ExtrudedShape) mesh.base, point0, point1, point2);
            }

            // Render
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 3);
            // Returns the buffer to position 0 with its limit at its capacity of nine, ready for
            // the next triangle's puts.
            buffer.clear();
        }

        if (listener != null) {
            listener.setTexCoordEnabled(false);
        }
    }

    private static void writeVertex(FloatBuffer vertexBuffer,
            Point3D vertex) {
        vertexBuffer.put((float) vertex.getX());
        vertexBuffer.put((float) vertex.getY());
        vertexBuffer.put((float) vertex.getZ());
    }

}
