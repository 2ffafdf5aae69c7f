/*
 * Builds a flat grid of gridSize by gridSize square tiles covering -1 to 1 on x and y, each split
 * into two triangles, and packs it into direct native-order float buffers. buildBuffers walks the
 * tiles and has buildQuad fill positions and texCoords for one tile. It then copies those arrays
 * into positionBuffer and texCoordBuffer at running offsets. gridSize must be set before
 * buildBuffers runs, and each vertex's third texCoords value carries its tile's random depth,
 * whose sign alternates from tile to tile.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

final class ShatterMesh {
   public float[] positions;
   public FloatBuffer positionBuffer;
   public float[] texCoords;
   public FloatBuffer texCoordBuffer;
   public FloatBuffer normalBuffer;
   public FloatBuffer unusedBuffer;
   public FloatBuffer extraBuffer;
   float[] unusedFloats;
   final RandomStripTransition parent;
   /**
    * Not set here; at 0 the buffers are empty and the loops do nothing.
    */
   int gridSize;
   int vertexCount;
   /**
    * Persists across buildBuffers calls, so the first tile's sign depends on where the previous
    * build stopped.
    */
   boolean flipSign;
   int unusedCount;
   float[] weightsA;
   float[] weightsB;
   float[] weightsC;

   ShatterMesh(RandomStripTransition owner) {
      parent = owner;
      // 18 floats per tile: six vertices of three components each.
      vertexCount = 18;
      flipSign = false;
      weightsA = new float[]{0.06F, 0.02F, 0.09F, 0.08F, 0.12F, 0.08F, 0.02F, 0.1F, 0.07F, 0.04F, 0.12F, 0.16F, 0.02F, 0.05F, 0.06F, 0.08F, 0.14F, 0.07F, 0.1F, 0.08F, 0.08F, 0.16F, 0.05F, 0.1F, 0.05F};
      weightsB = new float[]{0.08F, 0.02F, 0.09F, 0.08F, 0.12F, 0.08F, 0.02F, 0.12F, 0.09F, 0.04F, 0.1F, 0.22F, 0.02F, 0.05F, 0.06F, 0.08F, 0.1F, 0.05F, 0.07F, 0.08F, 0.04F, 0.16F, 0.05F, 0.13F, 0.05F};
      weightsC = new float[]{0.06F, 0.02F, 0.09F, 0.1F, 0.12F, 0.08F, 0.05F, 0.1F, 0.07F, 0.04F, 0.12F, 0.08F, 0.02F, 0.05F, 0.09F, 0.08F, 0.14F, 0.07F, 0.06F, 0.16F, 0.06F, 0.18F, 0.05F, 0.14F, 0.03F};
   }

   public final void buildBuffers() {
      // gridSize 4 gives 16 × 18 = 288 floats, 1152 bytes per buffer.
      positionBuffer = ByteBuffer.allocateDirect(gridSize * gridSize * vertexCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      texCoordBuffer = ByteBuffer.allocateDirect(gridSize * gridSize * vertexCount * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      int texOffset = 0;
      int positionOffset = 0;

      for(int tileX = 0; tileX < gridSize; ++tileX) {
         for(int tileY = 0; tileY < gridSize; ++tileY) {
            // Grid coordinates run 0 to 2 so buildQuad can subtract 1 to reach -1 to 1; gridSize 4
            // gives tiles 0.5 wide.
            float tileSize = 2.0F / (float)gridSize;
            float left = (float)tileX * tileSize;
            Random random = new Random();
            float sample = random.nextFloat();
            float depth;
            // the sign of the random depth alternates from tile to tile
            if(flipSign) {
               // sample is in [0,1), so negative depths fall in (-2.5, -0.5] and positive ones in
               // [0.5, 2.5).
               depth = 20.0F * sample * -0.1F - 0.5F;
               flipSign = false;
            } else {
               depth = 20.0F * sample * 0.1F + 0.5F;
               flipSign = true;
            }

            this.buildQuad(left, 2.0F / (float)gridSize * (float)tileY, tileSize, depth);
            ((Buffer)positionBuffer).position(positionOffset);
            // Each tile's 18 floats go right after the previous tile's, filling the buffer exactly
            // by the last tile.
            positionBuffer.put(positions);
            positionOffset += positions.length;
            ((Buffer)texCoordBuffer).position(texOffset);
            texCoordBuffer.put(texCoords);
            texOffset += texCoords.length;
         }
      }

      ((Buffer)positionBuffer).position(0);
      ((Buffer)texCoordBuffer).position(0);
   }

   private void buildQuad(float x, float y, float size, float depth) {
      float[] quad = new float[vertexCount];
      float[] coords = new float[vertexCount];
      // Two triangles: top-left, top-right, bottom-left and top-right, bottom-right, bottom-left;
      // with y flipped, e.g. gridSize 2, tile (1,0) spans x 0 to 1 and y 1 to 0.
      quad[0] = x - 1.0F;
      quad[1] = 1.0F - y;
      quad[2] = 0.0F;
      quad[3] = x + size - 1.0F;
      quad[4] = 1.0F - y;
      quad[5] = 0.0F;
      quad[6] = x - 1.0F;
      quad[7] = 1.0F - y - size;
      quad[8] = 0.0F;
      quad[9] = x + size - 1.0F;
      quad[10] = 1.0F - y;
      quad[11] = 0.0F;
      quad[12] = x + size - 1.0F;
      quad[13] = 1.0F - y - size;
      quad[14] = 0.0F;
      quad[15] = x - 1.0F;
      quad[16] = 1.0F - y - size;
      quad[17] = 0.0F;
      int vertex = 0;
      int coordIndex = 0;

      // each vertex gets its texture position plus the tile's depth as third component
      while(vertex < coords.length - 6) {
         // vertex steps 0, 2, …, 10, and times 1.5 it gives 0, 3, …, 15, the x index of each of
         // the six vertices; x -1 maps to 0 and y 1 maps to 0.
         coords[coordIndex] = (float)((1.0F + quad[(int)((double)vertex * 0.5D * 3.0D)]) * 0.5D);
         coords[coordIndex + 1] = (float)((1.0F - quad[(int)((double)vertex * 0.5D * 3.0D) + 1]) * 0.5D);
         coords[coordIndex + 2] = depth;
         vertex += 2;
         coordIndex += 3;
      }

      // Both arrays are new on every call, and buildBuffers copies them into the buffers straight
      // after.
      positions = quad;
      texCoords = coords;
   }
}
