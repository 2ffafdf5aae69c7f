/*
 * Builds one strip of a clip-space square per addTile call and appends it to the front or back
 * buffers at running offsets. Each strip is two triangles with matching texture coordinates. Front
 * strips are vertical bands across x from -1 to 1, and back strips are horizontal bands down y
 * from 1 to -1. The four buffers must be assigned and have room for 18 floats per strip before the
 * first call.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.model.TransformStack;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Random;

final class TileGeometry {
    public FloatBuffer frontVertices;
    public FloatBuffer frontTexCoords;
    public FloatBuffer backVertices;
    public FloatBuffer backTexCoords;
    final PageTurnTransition owner;

    TransformStack transform;
    /**
     * Float positions for the next strip; each call advances its pair by 18.
     */
    int frontVertexOffset = 0;
    int frontTexCoordOffset = 0;
    int backVertexOffset = 0;
    int backTexCoordOffset = 0;
    float shade;

    TileGeometry(PageTurnTransition owner) {
        this.owner = owner;
        transform = new TransformStack();
    }

    final void addTile(int index, int numTiles, boolean front) {
        // Strip width in the 2-unit span: 4 tiles give 0.5, so index 1 starts at left 0.5.
        float shaded = 2.0f / numTiles;
        float left = index * shaded;
        Random rand = new Random();
        // nextFloat is in [0, 1), so shade falls in [0, 0.6); each call overwrites it and stores
        // it in every vertex's third texture component.
        shade = rand.nextFloat() * 6.0f / 10.0f;
        transform.setTranslation(0.0f, 0.0f, -1.0f);
        float[] verts = new float[18];
        float[] coords = new float[18];
        if (front) {
            // Index 1 of 4 spans x from -0.5 to 0 and y from 1 to -1, as triangles
            // (L,1),(R,1),(L,-1) and (R,1),(R,-1),(L,-1).
            verts[0] = left - 1.0f;
            verts[1] = 1.0f;
            verts[2] = 0.0f;
            verts[3] = left + shaded - 1.0f;
            verts[4] = 1.0f;
            verts[5] = 0.0f;
            verts[6] = left - 1.0f;
            verts[7] = -1.0f;
            verts[8] = 0.0f;
            verts[9] = left + shaded - 1.0f;
            verts[10] = 1.0f;
            verts[11] = 0.0f;
            verts[12] = left + shaded - 1.0f;
            verts[13] = -1.0f;
            verts[14] = 0.0f;
            verts[15] = left - 1.0f;
            verts[16] = -1.0f;
            verts[17] = 0.0f;
            // Texture coordinates map clip space to [0,1]; the third component carries the tile's shade.
            int m = 0;
            // k goes 0 to 10 in steps of 2, so (int)(k × 1.5) gives 0, 3 … 15, the start of each
            // vertex. Then u = (1 + x) / 2 and v = (1 - y) / 2, which flips y, so (-0.5, 1) maps
            // to (0.25, 0).
            for (int k = 0; k < 12; k = k + 2) {
                coords[m] = (1.0f + verts[(int) ((k * 0.5d) * 3.0d)]) * 0.5f;
                coords[m + 1] = (1.0f - verts[((int) ((k * 0.5d) * 3.0d)) + 1]) * 0.5f;
                coords[m + 2] = shade;
                m += 3;
            }
            ((Buffer) frontVertices).position(frontVertexOffset);
            frontVertices.put(verts);
            frontVertexOffset += 18;
            ((Buffer) frontTexCoords).position(frontTexCoordOffset);
            frontTexCoords.put(coords);
            frontTexCoordOffset += 18;
            return;
        }
        // Back strip runs the full width; index 1 of 4 spans y from 0.5 down to 0.
        verts[0] = -1.0f;
        verts[1] = (2.0f - left) - 1.0f;
        verts[2] = 0.0f;
        verts[3] = 1.0f;
        verts[4] = (2.0f - left) - 1.0f;
        verts[5] = 0.0f;
        verts[6] = -1.0f;
        verts[7] = ((2.0f - (left + shaded)) - 1.0f);
        verts[8] = 0.0f;
        verts[9] = 1.0f;
        verts[10] = (2.0f - left) - 1.0f;
        verts[11] = 0.0f;
        verts[12] = 1.0f;
        verts[13] = ((2.0f - (left + shaded)) - 1.0f);
        verts[14] = 0.0f;
        verts[15] = -1.0f;
        verts[16] = (2.0f - (left + shaded)) - 1.0f;
        verts[17] = 0.0f;
        int m2 = 0;
        for (int k2 = 0; k2 < 12; k2 = k2 + 2) {
            coords[m2] = (1.0f + verts[(int) ((k2 * 0.5d) * 3.0d)]) * 0.5f;
            coords[m2 + 1] = (1.0f - verts[((int) ((k2 * 0.5d) * 3.0d)) + 1]) * 0.5f;
            coords[m2 + 2] = shade;
            m2 += 3;
        }
        ((Buffer) backVertices).position(backVertexOffset);
        backVertices.put(verts);
        backVertexOffset += 18;
        ((Buffer) backTexCoords).position(backTexCoordOffset);
        backTexCoords.put(coords);
        backTexCoordOffset += 18;
    }
}
