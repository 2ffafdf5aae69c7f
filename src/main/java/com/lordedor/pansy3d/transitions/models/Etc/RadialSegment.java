/*
 * Represents one triangular wedge of the RadialWipeModel fan. The owner fills in its index, alpha
 * and buffers, using computeTexCoords to find the wedge's two outer corners on the border of the
 * square from -1 to 1. draw then feeds those buffers to the owner's shader through the owner's
 * attribute handles.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;

import java.nio.FloatBuffer;

final class RadialSegment {
   final RadialWipeModel owner;
   int vertexCount;
   FloatBuffer vertexBuffer;
   int texCoordCount;
   FloatBuffer texCoordBuffer;
   /**
    * This is 1 while the wedge hides the new image and 0 once it shows it; the owner draws with 1
    * - alpha.
    */
   public float alpha;
   int segmentIndex;
   TransformStack transform;

   RadialSegment(RadialWipeModel owner) {
      this.owner = owner;
      this.transform = new TransformStack();
      this.vertexCount = 12;
      this.texCoordCount = 12;
      this.segmentIndex = 0;
   }

   // Point on the border of the unit square for the given segment, walking the eight half-sides in turn.
   static float[] computeTexCoords(int index) {
      float[] point = new float[]{0.0F, 0.0F};
      // With 360 segments this gives 45 points per half-side, 1/45 apart. Index 360 lands on side
      // 8, the default, which returns (0, 1), the same point as index 0, so the ring closes.
      int perSide = RadialWipeModel.segmentCount / 8;
      float step = 1.0F / (float)perSide;
      int side;
      int offset;
      // A negative index skips the switch and returns the origin.
      if (index < 0) {
         side = -1;
         offset = 0;
      } else {
         side = index / perSide;
         offset = index % perSide;
      }

      float y;
      float x;
      if (side >= 0) {
         switch(side) {
         case -1:
            y = 0.0F;
            x = 0.0F;
            break;
         case 0:
            y = 1.0F;
            x = (float)offset * step;
            break;
         // For example, index 50 is side 1, offset 5, which gives (1, 1 - 5/45) = (1, 0.889).
         case 1:
            y = 1.0F - (float)offset * step;
            x = 1.0F;
            break;
         case 2:
            x = 1.0F;
            y = 0.0F - (float)offset * step;
            break;
         case 3:
            y = -1.0F;
            x = 1.0F - (float)offset * step;
            break;
         case 4:
            y = -1.0F;
            x = 0.0F - (float)offset * step;
            break;
         case 5:
            x = -1.0F;
            y = (float)offset * step + -1.0F;
            break;
         case 6:
            y = (float)offset * step;
            x = -1.0F;
            break;
         case 7:
            y = 1.0F;
            x = -1.0F + (float)offset * step;
            break;
         default:
            y = 1.0F;
            x = 0.0F;
         }

         point[0] = x;
         point[1] = y;
      }

      return point;
   }

   final void draw(TextureInfo texture) {
      // This assumes the owner's program is already in use, as RadialWipeModel.onScene arranges.
      // Positions take three floats per vertex and texture coordinates two.
      this.owner.program.bindTextureToUnit(texture, 0);
      ShaderProgram.setAttribute(this.owner.positionHandle, 3, this.vertexBuffer);
      ShaderProgram.setAttribute(this.owner.texCoordHandle, 2, this.texCoordBuffer);
      GLES20.glDrawArrays(4, 0, this.vertexCount);
   }
}
