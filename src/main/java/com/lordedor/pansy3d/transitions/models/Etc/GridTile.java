/*
 * Holds one square tile of the TileGridModel grid. The owner sets its direction, speed and packed
 * offset, then calls buildGeometry, which emits two triangles plus a four-float attribute per
 * vertex for the owner's shared vertex buffer.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

final class GridTile {
   final TileGridModel owner;
   boolean positive;

   float speed;

   public float[] vertices;
   public float[] texCoords;

   float offset;

   GridTile(TileGridModel owner) {
      this.owner = owner;
      this.offset = 0.0F;
   }

   final void buildGeometry(float x, float y, float size) {

      float[] positions = new float[]{x - 1.0F, 1.0F - y, 0.0F, x + size - 1.0F, 1.0F - y, 0.0F, x - 1.0F, 1.0F - y - size, 0.0F, x + size - 1.0F, 1.0F - y, 0.0F, x + size - 1.0F, 1.0F - y - size, 0.0F, x - 1.0F, 1.0F - y - size, 0.0F};
      float[] texValues = new float[24];

      for(int posIndex = 0, texIndex = 0; posIndex < 12; posIndex += 2, texIndex += 4) {
         // The index 0.5 * posIndex * 3 picks each vertex's x (0, 3, ... 15). The coordinates are
         // u = (1 + x) / 2 and v = (1 - y) / 2, so vertex (-1, 1) gets (0, 0).
         texValues[texIndex] = (float)((double)(1.0F + positions[(int) (0.5D * (double)posIndex * 3.0D)]) * 0.5D);
         texValues[texIndex + 1] = (float)((double)(1.0F - positions[(int)(0.5D * (double)posIndex * 3.0D) + 1]) * 0.5D);
         texValues[texIndex + 2] = this.speed;
         texValues[texIndex + 3] = this.offset;
      }

      this.vertices = positions;
      this.texCoords = texValues;
      this.offset = 0.0F;
   }
}
