/*
 * place turns a tile's grid cell into a start delay and calls update(0); update, given the whole
 * animation's progress, rebuilds both faces' matrices and the darkness; draw binds this tile's
 * buffers to the owner's attribute locations and draws each face with its texture. Program,
 * locations, textures, page and grid size and vertex count come from the shared
 * PageCurlTransition.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import android.opengl.Matrix;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.nio.FloatBuffer;

/**
 * One tile of PageCurlTransition (a diamond or a hexagon, or the part of one inside the page):
 * it turns over about its vertical axis, showing the outgoing slide on its front face
 * (transforms[0]) and the incoming one on its back (transforms[1]). Tiles start one after another
 * in a diagonal sweep across the page. Positions are in half-tile units, x to the right and y up,
 * laid out vertex by vertex like the texture coordinates PageCurlTransition gives each mode.
 */
final class PageTile {
    final PageCurlTransition owner;
    FloatBuffer positions;
    FloatBuffer texCoords;
    float offsetX;
    float offsetY;
    TransformStack[] transforms = new TransformStack[2];
    TransformMatrix[] matrices = new TransformMatrix[2];
    /** The part of the animation that passes before this tile starts turning. */
    float delay;
    float darkness;

    /** Of the animation, the part over which the start of the tiles is spread. */
    static final float SWEEP = 0.5f;

    PageTile(PageCurlTransition owner) {
        this.owner = owner;
    }

    /** Diamond modes: 1 whole diamond, 3..6 a half, 7..10 a quarter (edges and corners of the page). */
    static float[] createQuadPositions(int mode) {
        // x, y, z per vertex, three vertices per triangle: the default (mode 1 or any unlisted
        // mode) has corners at (0, ±1) and (±1, 0); modes 3 and 4 keep the left and right halves,
        // 5 and 6 the top and bottom halves, 7 to 10 one quarter meeting at the centre.
        switch (mode) {
        case 3: return new float[] { 0, 1, 0, -1, 0, 0, 0, -1, 0 };
        case 4: return new float[] { 0, -1, 0, 1, 0, 0, 0, 1, 0 };
        case 5: return new float[] { 1, 0, 0, 0, 1, 0, -1, 0, 0 };
        case 6: return new float[] { -1, 0, 0, 0, -1, 0, 1, 0, 0 };
        case 7: return new float[] { 0, 0, 0, 0, 1, 0, -1, 0, 0 };
        case 8: return new float[] { 0, 0, 0, -1, 0, 0, 0, -1, 0 };
        case 9: return new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 };
        case 10: return new float[] { 0, 0, 0, 0, -1, 0, 1, 0, 0 };
        default: return new float[] { 0, 1, 0, -1, 0, 0, 1, 0, 0, -1, 0, 0, 0, -1, 0, 1, 0, 0 };
        }
    }

    /** Hexagon modes: 2 whole hexagon, 3..10 the parts of one on the page's edges and corners. */
    static float[] createHexPositions(int mode) {
        // Corners at (0, ±1) and (±1, ±0.5); mode 5 is the cap above y = 0.5, 7 and 9 its halves,
        // 6 the hexagon without that cap, 8 and 10 its halves, 3 and 4 the left and right halves
        // of the whole hexagon.
        switch (mode) {
        case 3: return fan(new float[] { 0, 1, -1, .5f, -1, -.5f, 0, -1 });
        case 4: return fan(new float[] { 0, -1, 1, -.5f, 1, .5f, 0, 1 });
        case 5: return new float[] { -1, .5f, 0, 1, .5f, 0, 0, 1, 0 };
        case 6: return fan(new float[] { 0, .5f, -1, .5f, -1, -.5f, 0, -1, 1, -.5f, 1, .5f, 0, .5f });
        case 7: return new float[] { 0, .5f, 0, 0, 1, 0, -1, .5f, 0 };
        case 8: return fan(new float[] { 0, .5f, -1, .5f, -1, -.5f, 0, -1 });
        case 9: return new float[] { 0, .5f, 0, 1, .5f, 0, 0, 1, 0 };
        case 10: return fan(new float[] { 0, -1, 1, -.5f, 1, .5f, 0, .5f });
        default: return fan(new float[] { 0, 1, -1, .5f, -1, -.5f, 0, -1, 1, -.5f, 1, .5f, 0, 1 });
        }
    }

    /** Triangles (centre, rim[i], rim[i + 1]) around the tile's centre, from rim points (x, y). */
    static float[] fan(float[] rim) {
        // n + 1 rim points give n triangles, so a closed shape repeats its first point; the whole
        // hexagon's 7 points give 6 triangles, 54 floats. Centre and z stay 0 because the array
        // starts zeroed and k skips them.
        int n = rim.length / 2 - 1;
        float[] result = new float[n * 9];
        for (int i = 0, k = 0; i < n; i++) {
            k += 3; // centre (0, 0, 0)
            result[k++] = rim[2 * i];
            result[k++] = rim[2 * i + 1];
            k++;
            result[k++] = rim[2 * i + 2];
            result[k++] = rim[2 * i + 3];
            k++;
        }
        return result;
    }

    /** Sets when the tile at grid (col, row) starts turning: a diagonal sweep, reversed backwards. */
    final void place(int col, int row) {
        // Normalised diagonal index: with vertexCols 5 and vertexRows 4 the divisor is 7, so tile
        // (3, 2) gets 5/7 and a delay of 0.36 forward or 0.14 backward; max(1, ...) keeps the
        // divisor positive on a tiny grid.
        float along = (col + row) / (float) Math.max(1, owner.vertexCols + owner.vertexRows - 2);
        delay = SWEEP * (owner.forward ? along : 1.0f - along);
        update(0);
    }

    /** Turns the tile to the given progress of the whole animation (0 to 1). */
    final void update(float progress) {
        // Each tile turns over 1 - SWEEP, half the animation, so the latest, delay 0.5, ends
        // exactly at 1; with delay 0.36 and progress 0.6, local = 0.48, angle 86.4 degrees,
        // darkness about 0.499, near its 0.5 peak when edge-on.
        float local = Math.max(0, Math.min(1, (progress - delay) / (1 - SWEEP)));
        float angle = 180.0f * local;
        darkness = 0.5f * (float) Math.sin(Math.PI * local);
        float halfWidth = owner.width / owner.cellCols;
        float halfHeight = owner.height / owner.cellRows;
        for (int i = 0; i < 2; i++) {
            float[] m = matrices[i].matrix;
            // Applied to a vertex in reverse: scale to the cell size, rotate about y, then move to
            // (offsetX, offsetY, -1); face 1 turns a further 180 degrees so it faces opposite to
            // face 0.
            Matrix.setIdentityM(m, 0);
            Matrix.translateM(m, 0, offsetX, offsetY, -1.0f);
            Matrix.rotateM(m, 0, angle + 180.0f * i, 0, 1, 0);
            Matrix.scaleM(m, 0, halfWidth, halfHeight, 1.0f);
        }
    }

    /** Draws both faces; back-face culling shows the one facing the camera. */
    final void draw(Camera2 camera) {
        ShaderProgram program = owner.program;
        // Attributes point straight at this tile's client-side buffers, not through bindMesh; the
        // owner's program must already be in use for the uniforms set below.
        GLES20.glVertexAttribPointer(owner.positionLocation, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(owner.positionLocation);
        GLES20.glVertexAttribPointer(owner.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(owner.texCoordLocation);
        ShaderProgram.setUniformInt(owner.useDarknessLocation, 1);
        ShaderProgram.setUniformFloat(owner.darknessLocation, darkness);
        for (int i = 0; i < 2; i++) {
            program.bindTexture(i == 0 ? owner.baseTexture : owner.texture);
            program.applyMatrices(transforms[i], camera, null);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, owner.vertexCount);
        }
    }
}
