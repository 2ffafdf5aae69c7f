/*
 * Supplies a two-triangle square from -1 to 1 whose texture coordinates put uv (0,0) at top-left,
 * and binds the given attribute to a four-float-per-vertex array kept in normals.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

public final class QuadMeshResource extends MeshBuffers {

    /**
     * Declared before the arrays, so their initializers read 1,1,0; moved below, they would read
     * 0.
     */
    float x = 1.0f;
    float y = 1.0f;
    float z = 0.0f;

    float[] quadVertices = {-x, y, z, x, y, z, -x, -y, z, x, y, z, x, -y, z, -x, -y, z};

    float[] quadUvs = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f,};

    /**
     * Fourth float is 0.0 on top vertices, 0.4 on bottom ones; vertexCount*4 = 24 matches its
     * length.
     */
    float[] shapeVertices = {-0.5f, y, z, 0.0f, 0.5f, y, z, 0.0f, -0.5f, -y, z, 0.4f, 0.5f, y, z, 0.0f, 0.5f, -y, z, 0.4f, -0.5f, -y, z, 0.4f};

    @Override
    public final void onInit(Context context) {
        vertexCount = 6;
        indexCount = vertexCount / 3;

        setPositions(quadVertices);
        setTexCoords(quadUvs);
        normals = MeshBuffers.createBuffer(shapeVertices, vertexCount * 4);
    }

    @Override
    public final void onPreDraw(ShaderProgram program) {}

    @Override
    public final void onBindAttributes(int shaderVariableLocation) {
        GLES20.glVertexAttribPointer(shaderVariableLocation, 4, GLES20.GL_FLOAT, false, 0, normals);
    }
}
