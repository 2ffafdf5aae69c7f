/*
 * Plays a two-piece transition: the old and new images are each drawn on a separately transformed
 * quad. onResize attaches one TransformMatrix to each inherited part. onTick rewrites those
 * matrices from the tween progress, so the pieces tilt and turn away during the first half and
 * back during the second. onScene draws the old image first and then the new image blended on top,
 * each through its part. The frame value selects one of two mirrored motions.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.engine.smooth.GaussianEase;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class SplitShapeModel extends TwoPartModel {
   /**
    * firstPieceMatrices[i] is attached to parts[i] in onResize, so editing it in onTick moves what
    * onScene draws with that part.
    */
   private TransformMatrix[] firstPieceMatrices = new TransformMatrix[2];
   private TransformMatrix[] secondPieceMatrices = new TransformMatrix[2];
   TransformStack[] pieceModels = new TransformStack[2];
   TextureInfo[] pieceTextures = new TextureInfo[2];
   int useAlphaHandle;

   @Override
   public final void onResize(int width, int height, EngineResources resources) {
      super.onResize(width, height, resources);
      this.renderer = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
      this.shape = resources.shapeManager.getShape("coloredshape");

      for(int piece = 0; piece < 2; ++piece) {
         // Clearing first stops a repeated resize from stacking a second matrix on the same part.
         this.parts[piece].clearTransforms();
         this.firstPieceMatrices[piece] = new TransformMatrix();
         this.parts[piece].addTransform(this.firstPieceMatrices[piece]);
         this.pieceModels[piece] = new TransformStack();
         this.pieceModels[piece].clearTransforms();
         this.secondPieceMatrices[piece] = new TransformMatrix();
         this.pieceModels[piece].addTransform(this.secondPieceMatrices[piece]);
      }

      this.useAlphaHandle = this.renderer.getUniformLocation("UseTextureAlpha");
      this.layer = this.renderer.getUniformLocation("TextureAlpha");
   }

   @Override
   protected final void rebuild() {
   }

   @Override
   public final void onTick(float delta) {
      // Each scale is the ratio times 5; a base ratio of 1 gives scaleX 5.
      float scaleX = this.getBaseRatio() * 10.0F / 2.0F;
      float scaleY = this.getRatio() * 10.0F / 2.0F;
      super.onTick(delta);
      float progress = this.tween.getProgress();
      // phase is 0 for progress below 0.5 and 1 from 0.5 up to just under 1. It is 2 only at
      // exactly 1, where no case matches and the matrices keep their last values.
      int phase = (int)(2.0F * progress);
      if (phase > 2) {
         phase = 2;
      }

      GaussianEase.ease((progress > 0.5F ? progress - (float)phase * 0.5F : progress) * 2.0F);
      GLES20.glEnable(2929);
      // Any frame value other than 1 or 2 leaves the matrices untouched.
      switch(this.frame) {
      case 1:
         switch(phase) {
         case 0:
            // Every matrix is rebuilt from identity on each tick, so nothing accumulates between
            // ticks. The order scale, translate, rotate, rotate, translate decides how the steps
            // compose, and reordering them changes the path.
            this.firstPieceMatrices[0].setIdentity();
            this.firstPieceMatrices[0].scale(scaleX, scaleY, 1.0F);
            // Piece 0 tilts about x by 100 * progress and about -z by 20 * progress while its
            // depth shift grows by -9 * progress; at progress 0.25 that is 25 and 5.
            this.firstPieceMatrices[0].applyTranslate(10.0F * (0.2F * progress), -10.0F * (0.5F * progress) - 2.5F * progress, -9.0F * progress);
            this.firstPieceMatrices[0].applyRotate(-(-progress * 50.0F * 2.0F), 1, 0, 0);
            this.firstPieceMatrices[0].applyRotate(20.0F * progress, 0, 0, -1);
            this.firstPieceMatrices[0].applyTranslate(10.0F * (0.2F * progress), 10.0F * (0.5F * progress) - 2.5F * progress, -9.0F);
            this.firstPieceMatrices[1].setIdentity();
            this.firstPieceMatrices[1].scale(scaleX, scaleY, 1.0F);
            // Piece 1 only turns about -z, drifting left by 2.5 and down by 4 per unit of progress
            // at a fixed depth of -9.
            this.firstPieceMatrices[1].applyTranslate(-5.0F - 2.5F * progress, 5.0F - 4.0F * progress, -9.0F);
            this.firstPieceMatrices[1].applyRotate(20.0F * progress, 0, 0, -1);
            this.firstPieceMatrices[1].applyTranslate(5.0F - 2.5F * progress, -5.0F - progress * 4.0F, -9.0F);
            break;
         case 1:
            // Phase 1 replays the phase 0 motion with 1 - progress, so the pieces come back. At
            // progress 0.5 the angles equal where phase 0 ended, and piece 1's depth is -18 * 0.5
            // = -9, again matching. Both angles shrink toward zero as progress nears 1.
            this.firstPieceMatrices[0].setIdentity();
            this.firstPieceMatrices[0].scale(scaleX, scaleY, 1.0F);
            this.firstPieceMatrices[0].applyTranslate(10.0F * (0.2F * (1.0F - progress)), -10.0F * (0.5F * (1.0F - progress)) - (1.0F - progress) * 2.5F, -5.0F);
            this.firstPieceMatrices[0].applyRotate(-(-(1.0F - progress) * 50.0F * 2.0F), 1, 0, 0);
            this.firstPieceMatrices[0].applyRotate((1.0F - progress) * 20.0F, 0, 0, -1);
            this.firstPieceMatrices[0].applyTranslate(10.0F * (0.2F * (1.0F - progress)), 10.0F * (0.5F * (1.0F - progress)) - (1.0F - progress) * 2.5F, -9.0F);
            this.firstPieceMatrices[1].setIdentity();
            this.firstPieceMatrices[1].scale(scaleX, scaleY, 1.0F);
            this.firstPieceMatrices[1].applyTranslate(-5.0F - (1.0F - progress) * 2.5F, 5.0F - 4.0F * (1.0F - progress), (1.0F - progress) * -9.0F * 2.0F);
            this.firstPieceMatrices[1].applyRotate((1.0F - progress) * 20.0F, 0, 0, -1);
            this.firstPieceMatrices[1].applyTranslate(5.0F - (1.0F - progress) * 2.5F, -5.0F - (1.0F - progress) * 4.0F, -9.0F);
         }
         break;
      case 2:
         switch(phase) {
         case 0:
            // Frame 2 mirrors frame 1: the z rotations use +z instead of -z, piece 0 gets no x
            // shift, and piece 1 drifts right instead of left with half the vertical drift.
            this.firstPieceMatrices[0].setIdentity();
            this.firstPieceMatrices[0].scale(scaleX, scaleY, 1.0F);
            this.firstPieceMatrices[0].applyTranslate(0.0F, -10.0F * (0.5F * progress) - 2.5F * progress, -9.0F * progress);
            this.firstPieceMatrices[0].applyRotate(-(-progress * 50.0F * 2.0F), 1, 0, 0);
            this.firstPieceMatrices[0].applyRotate(20.0F * progress, 0, 0, 1);
            this.firstPieceMatrices[0].applyTranslate(0.0F, 10.0F * (0.5F * progress) - 2.5F * progress, -9.0F);
            this.firstPieceMatrices[1].setIdentity();
            this.firstPieceMatrices[1].scale(scaleX, scaleY, 1.0F);
            this.firstPieceMatrices[1].applyTranslate(-5.0F + 2.5F * progress, 5.0F - 2.0F * progress, -9.0F);
            this.firstPieceMatrices[1].applyRotate(20.0F * progress, 0, 0, 1);
            this.firstPieceMatrices[1].applyTranslate(5.0F + 2.5F * progress, -5.0F - progress * 2.0F, -9.0F);
            break;
         case 1:
            this.firstPieceMatrices[0].setIdentity();
            this.firstPieceMatrices[0].scale(scaleX, scaleY, 1.0F);
            this.firstPieceMatrices[0].applyTranslate(0.0F, -10.0F * (0.5F * (1.0F - progress)) - (1.0F - progress) * 2.5F, -5.0F);
            this.firstPieceMatrices[0].applyRotate(-(-(1.0F - progress) * 50.0F * 2.0F), 1, 0, 0);
            this.firstPieceMatrices[0].applyRotate((1.0F - progress) * 20.0F, 0, 0, 1);
            this.firstPieceMatrices[0].applyTranslate(0.0F, 10.0F * (0.5F * (1.0F - progress)) - (1.0F - progress) * 2.5F, -9.0F);
            this.firstPieceMatrices[1].setIdentity();
            this.firstPieceMatrices[1].scale(scaleX, scaleY, 1.0F);
            this.firstPieceMatrices[1].applyTranslate(-5.0F + (1.0F - progress) * 2.5F, 5.0F - 2.0F * (1.0F - progress), (1.0F - progress) * -9.0F * 2.0F);
            this.firstPieceMatrices[1].applyRotate((1.0F - progress) * 20.0F, 0, 0, 1);
            this.firstPieceMatrices[1].applyTranslate(5.0F + (1.0F - progress) * 2.5F, -5.0F - (1.0F - progress) * 2.0F, -9.0F);
         }
      }

   }

   @Override
   public final void onScene(Camera2 camera) {
      if (this.renderer != null && this.shape != null) {
         this.renderer.use();
         this.renderer.bindMesh(this.shape);
         ShaderProgram.setUniformFloat(this.layer, 1.0F);
         float animationProgress = this.getAnimationProgress();
         int filter;
         // Nearest filtering is used while the animation runs; linear filtering applies only when
         // progress is exactly 0 or 1.
         if (animationProgress != 0.0F && animationProgress != 1.0F) {
            filter = 9728;
         } else {
            filter = 9729;
         }

         GLES20.glTexParameterf(3553, 10241, (float)filter);
         GLES20.glTexParameterf(3553, 10240, (float)filter);
         // Piece 0 always carries the old image (baseTexture) and piece 1 the new one (texture).
         this.pieceTextures[0] = this.baseTexture;
         this.pieceTextures[1] = this.texture;
         this.renderer.bindTexture(this.pieceTextures[0]);
         this.renderer.applyMatrices(this.parts[0], camera, (float[])null);
         this.shape.draw();
         // Only the second piece is drawn with texture alpha and source-alpha blending, on top of
         // the first piece.
         ShaderProgram.setUniformInt(this.useAlphaHandle, 1);
         ShaderProgram.setUniformInt(this.layer, 1);
         GLES20.glEnable(3042);
         GLES20.glBlendFunc(770, 771);
         this.renderer.bindTexture(this.pieceTextures[1]);
         this.renderer.applyMatrices(this.parts[1], camera, (float[])null);
         this.shape.draw();
         GLES20.glDisable(3042);
         // Blending and the texture-alpha switch are turned back off, so the next draw with this
         // program starts without them.
         ShaderProgram.setUniformInt(this.useAlphaHandle, 0);
         this.renderer.unbind();
      }

   }

   @Override
   public final void onShown() {
      this.swapTextures();
      this.tween.reset();
   }
}
