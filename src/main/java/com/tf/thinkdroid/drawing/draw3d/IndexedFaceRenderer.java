/*
 * Draws one side of a mesh with OpenGL ES 2 from the mesh's shared index list, one triangle per
 * draw call. The shape's fill colour goes in as a constant attribute. Each triangle's three points
 * are fetched from the mesh for the given side, get a flat normal and optional texture coordinates
 * from the attached listener, and are written into a nine-float buffer before drawing.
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
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.Point3D;

import java.nio.FloatBuffer;

public final class IndexedFaceRenderer {

    private ShaderProgram program;
    /**
     * Optional texture helper; when null, the loop skips all texture-coordinate work.
     */
    Texture listener;

    IndexedFaceRenderer(ShaderProgram program) {
        this.program = program;
    }

    public final void drawFaces(byte side,
            IShape sdr, Mesh mesh) {
        float[] colors = Shape3DUtils.getFillRgba(sdr);

        program.setColor(colors[0], colors[1], colors[2], colors[3]);

        // Vertex buffer
        FloatBuffer buffer = BufferUtil.allocateFloatBuffer(9);
        program.setVertexPointer(3, buffer);

        // Configure texture
        if (listener != null) {
            listener.setTexCoordEnabled(true);
            listener.bindTexCoords(Texture.FRONT_INDEX, 3);
        }

        // Triangle indices
        IntList triangles = mesh.indices;

        // Iterate over the triangles:
        for (int i = 0, len = triangles.size; i < len; i += 3) {
            // Winding order is reversed for any side other than 0
            int idxA = (side == 0)
                    ? triangles.getInt(i)
                    : triangles.getInt(i + 2);
            // The middle index stays fixed while the outer two swap; for example, the triple (4,
            // 5, 6) is read as 6, 5, 4 when side is nonzero.
            int idxB = triangles.getInt(i + 1);
            int idxC = (side == 0)
                    ? triangles.getInt(i + 2)
                    : triangles.getInt(i);

            // Points are looked up by side and index, so one index list serves every side.
            Point3D point0 = mesh.pointAt(side, idxA);
            Point3D point1 = mesh.pointAt(side, idxB);
            Point3D point2 = mesh.pointAt(side, idxC);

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
            // Restores position 0 and the full limit, so the next triangle writes the same nine
            // floats again.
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
