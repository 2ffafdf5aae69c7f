/*
 * Plays a radial wipe: the old image is drawn as a full quad, then the new image is drawn over it
 * as 360 triangular wedges fanning out from the centre. Each wedge is faded in or left transparent
 * by its own alpha. onResize builds the wedges and shader handles, and onScene draws nothing until
 * it has run. onTick turns the tween progress into per-wedge alphas, revealing wedges from the top
 * centre outward in both directions until they meet at the bottom centre.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.util.ArrayList;

public final class RadialWipeModel extends Sprite {
   /**
    * 360 divides by 8 into 45 points per half-side in RadialSegment.computeTexCoords and by 2 into
    * the two 180-wedge halves used by onTick.
    */
   static int segmentCount = 360;
   protected TransformStack model;
   protected ShaderProgram program = null;
   protected ShaderProgram maskProgram = null;
   protected MeshBuffers shape = null;
   protected MeshBuffers maskShape = null;
   ArrayList segments = new ArrayList();
   int positionHandle;
   int texCoordHandle;
   int useAlphaHandle;
   float scaleX;
   float scaleY;
   float currentAlpha = 0.0F;

   @Override
   public final void onResize(final int width, final int height, final EngineResources resources) {
      super.onResize(width, height, resources);
      this.program = resources.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
      this.shape = resources.shapeManager.getShape("solidshape");
      this.maskProgram = resources.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
      this.maskShape = resources.shapeManager.getShape("solidshape");
      this.model = new TransformStack();
      this.model.setTranslation(0.0F, 0.0F, -1.0F);
      // The inherited layer field holds the TextureAlpha uniform here, which onScene sets once per
      // wedge.
      this.layer = this.program.getUniformLocation("TextureAlpha");
      this.positionHandle = this.program.getAttribLocation("Position");
      this.texCoordHandle = this.program.getAttribLocation("TextureCoord");
      this.useAlphaHandle = this.program.getUniformLocation("UseTextureAlpha");

      for(int index = 0; index < segmentCount; ++index) {
         RadialSegment segment = new RadialSegment(this);
         segment.segmentIndex = index;
         segment.alpha = 1.0F;
         segment.transform.setTranslation(0.0F, 0.0F, -1.0F);
         segment.vertexCount = 12;
         segment.texCoordCount = 12;
         float[] vertices = new float[9];
         float[] firstEdge = new float[]{0.0F, 0.0F};
         float[] unusedEdge = new float[]{0.0F, 0.0F};
         // Wedge i runs from border point i to border point i + 1, so wedge 0 spans (0, 1) to
         // (1/45, 1) and the last wedge closes back at (0, 1). The apex sits at the centre.
         firstEdge = RadialSegment.computeTexCoords(index);
         float[] secondEdge = RadialSegment.computeTexCoords(index + 1);
         vertices[0] = 0.0F;
         vertices[1] = 0.0F * 1.0F;
         vertices[2] = 0.0F * 1.0F;
         vertices[3] = firstEdge[0];
         vertices[4] = firstEdge[1];
         vertices[5] = 0.0F * 1.0F;
         vertices[6] = secondEdge[0];
         vertices[7] = secondEdge[1];
         vertices[8] = 0.0F * 1.0F;
         float[] texCoords = new float[6];

         int vertexIndex;
         for(int texIndex = 0; texIndex < 6; texIndex += 2) {
            // texIndex 0, 2 and 4 map to vertexIndex 0, 3 and 6, the x of each vertex. The centre
            // then samples (0.5, 0.5) and (0, 1) samples (0.5, 0).
            vertexIndex = (int)(0.5D * (double)texIndex * 3.0D);
            texCoords[texIndex] = (float)((double)(1.0F + vertices[vertexIndex]) * 0.5D);
            texCoords[texIndex + 1] = (float)((double)(1.0F - vertices[vertexIndex + 1]) * 0.5D);
         }

         segment.vertexBuffer = MeshBuffers.createBuffer(vertices, segment.vertexCount * 3);
         segment.texCoordBuffer = MeshBuffers.createBuffer(texCoords, segment.texCoordCount * 2);
         this.segments.add(segment);
      }

   }

   @Override
   protected final void rebuild() {
      float baseRatio = this.getBaseRatio();
      float ratio = this.getRatio();
      // Multiplying by 2 and dividing by 2 leaves the ratio unchanged, so x is scaled by the base
      // ratio and y by the current ratio; onRatioChanged repeats this.
      this.scaleX = baseRatio * 2.0F / 2.0F;
      this.scaleY = ratio * 2.0F / 2.0F;
      this.model.setScale(this.scaleX, this.scaleY, 1.0F);
   }

   @Override
   public final void onRatioChanged(float ratio) {
      super.onRatioChanged(ratio);
      this.scaleX = this.getBaseRatio() * 2.0F / 2.0F;
      this.scaleY = this.getRatio() * 2.0F / 2.0F;
      this.model.setScale(this.scaleX, this.scaleY, 1.0F);
   }

   @Override
   public final void playAnimation(float duration, int flag, boolean reverse, AnimationListener listener) {
      super.playAnimation(duration, flag, reverse, listener);
   }

   @Override
   public final void onScene(Camera2 camera) {
      if (this.program != null && this.maskProgram != null && this.shape != null && this.maskShape != null) {
         // This sets clockwise front faces, turns off depth testing and uses linear filtering both
         // ways, so the wedges layer in call order over the old image drawn next.
         GLES20.glFrontFace(2304);
         GLES20.glDisable(2929);
         GLES20.glTexParameterf(3553, 10241, 9729.0F);
         GLES20.glTexParameterf(3553, 10240, 9729.0F);
         this.maskProgram.use();
         this.maskProgram.bindMesh(this.maskShape);
         this.maskProgram.bindTexture(this.baseTexture);
         this.maskProgram.applyMatrices(this.model, camera, (float[])null);
         this.maskShape.draw();
         this.maskProgram.unbind();
         this.program.use();
         this.program.applyMatrices(this.model, camera, (float[])null);
         // Per-draw texture alpha and source-alpha blending let each wedge mix the new image over
         // the old by its TextureAlpha.
         ShaderProgram.setUniformInt(this.useAlphaHandle, 1);
         GLES20.glEnable(3042);
         GLES20.glBlendFunc(770, 771);

         for(int index = 0; index < segmentCount; ++index) {
            this.currentAlpha = ((RadialSegment)this.segments.get(index)).alpha;
            // A wedge with alpha 0 draws the new image fully opaque; one with alpha 1 draws it
            // fully transparent.
            float alpha = 1.0F - this.currentAlpha;
            if (!(alpha < 0.0F)) {
               ShaderProgram.setUniformFloat(this.layer, alpha);
               switch(this.frame) {
               case 196608:
                  ((RadialSegment)this.segments.get(index)).draw(this.texture);
               }
            }
         }

         GLES20.glDisable(3042);
         this.program.unbind();
      }

   }

   @Override
   public final void onTick(float delta) {
      super.onTick(delta);
      float progress = this.tween.getProgress();

      for(int index = 0; index < segmentCount; ++index) {
         RadialSegment segment = (RadialSegment)this.segments.get(index);
         // Wedges split into halves of 180, and order counts from the bottom centre. In the first
         // half, segment 179 has order 0 and segment 0 has order 179. In the second half, segment
         // 180 has order 0 and segment 359 has order 179.
         int halfIndex = segment.segmentIndex % (segmentCount / 2);
         boolean secondHalf;
         if (segment.segmentIndex >= segmentCount / 2) {
            secondHalf = true;
         } else {
            secondHalf = false;
         }

         int order = halfIndex;
         if (!secondHalf) {
            order = segmentCount / 2 - 1 - halfIndex;
         }

         float step = 1.0F / (float)(segmentCount / 2);
         // threshold falls from 180 to 0 as progress runs from 0 to 1, and wedges whose order is
         // at least (int)threshold are shown. For example, progress 0.01 gives 178.2, so orders
         // 178 and 179 (segments 0, 1, 358 and 359 at the top) appear first.
         float threshold = (float)(segmentCount / 2) - 1.0F / step * progress;
         // The wedge just below the boundary keeps its previous alpha, except at progress 0, where
         // it is reset to hidden.
         if ((int)threshold == order + 1) {
            if (progress == 0.0F) {
               segment.alpha = 1.0F;
            }
         } else if ((int)threshold > order) {
            segment.alpha = 1.0F;
         } else {
            segment.alpha = 0.0F;
         }
      }

   }

   @Override
   public final void onShown() {
      this.swapTextures();
      this.tween.reset();
   }
}
