/*
 * Animates a page flip split into two halves, moving between two textures. onResize attaches a
 * fresh TransformMatrix to each of the two parts. onTick rewrites those matrices every tick from
 * the tween's progress, and onScene draws both parts with one shader and shape. The first half of
 * the tween tilts the halves, swings them about a vertical hinge and pushes them 9 units along -z.
 * The second half undoes the tilt and swing while turning both halves about x by -180 times the
 * eased value. frame picks the hinge side, mirrored between 1 and 2, and flapAngle, written by
 * onTick and read by onScene, sets the draw order.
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

public final class PageFlipTransition extends TwoPartModel {
   /**
    * One matrix per part, attached to parts[index] in onResize; onTick mutates these in place, so
    * onResize must run before the first onTick.
    */
   private TransformMatrix[] flapMeshes = new TransformMatrix[2];
   private TransformMatrix[] pageMeshes = new TransformMatrix[2];
   TransformStack[] pageModels = new TransformStack[2];
   /**
    * Degrees from onTick: 0 throughout the first half of the tween, -180 times eased in the
    * second; onScene compares its magnitude with 70.
    */
   float flapAngle = 0.0F;
   /**
    * Filled in onScene so that index i holds the texture drawn with parts[i].
    */
   TextureInfo[] textures = new TextureInfo[2];

   @Override
   public final void onResize(int width, int height, EngineResources resources) {
      super.onResize(width, height, resources);
      renderer = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
      shape = resources.shapeManager.getShape("solidshape");

      // Each part's transforms are cleared before its new matrix is added, so a repeated resize
      // starts the part over with only the freshly created matrix.
      for(int index = 0; index < 2; ++index) {
         parts[index].clearTransforms();
         flapMeshes[index] = new TransformMatrix();
         parts[index].addTransform(flapMeshes[index]);
         pageModels[index] = new TransformStack();
         pageModels[index].clearTransforms();
         pageMeshes[index] = new TransformMatrix();
         pageModels[index].addTransform(pageMeshes[index]);
      }
   }

   @Override
   protected final void rebuild() {
   }

   /**
    * Holds the value at 0 until it passes 0.25, then lags it by 0.25: 0.2 gives 0, 0.6 gives 0.35
    * and 1.0 gives 0.75.
    */
   private static float delayedProgress(float progress) {
      return 0.25F < progress?progress - 0.25F:0.0F;
   }

   @Override
   public final void onTick(float delta) {
      // Half extents of a 10-unit-wide panel, e.g. baseRatio 1 gives 5, read before super.onTick
      // runs.
      float baseRatio = this.getBaseRatio();
      float halfWidth = 10.0F * baseRatio / 2.0F;
      float ratio = this.getRatio();
      float halfHeight = 10.0F * ratio / 2.0F;
      super.onTick(delta);
      float progress = this.tween.getProgress();
      // Progress 0.3 gives phase 0, 0.7 gives 1, and 1.0 gives 2, which is clamped to 1 so the end
      // stays in the second half.
      int rawPhase = (int)(2.0F * progress);
      int phase;
      if(rawPhase > 1) {
         phase = 1;
      } else {
         phase = rawPhase;
      }

      float phaseProgress;
      // Maps each half of the tween onto its own 0 to 1 range for the ease: progress 0.3 feeds
      // 0.6, progress 0.75 gives 0.25 and feeds 0.5, and progress 1.0 feeds 1.0.
      if(progress > 0.5F) {
         phaseProgress = progress - 0.5F * (float)phase;
      } else {
         phaseProgress = progress;
      }

      float eased = GaussianEase.ease(2.0F * phaseProgress);
      // Eased 0.5 gives -90 degrees and eased 1 gives -180, a full turn of the page.
      float flipAngle = -eased * 90.0F * 2.0F;
      float secondDelay;
      // Frames 1 and 2 are mirror images (hinge at +5 or -5, opposite swing sign); any other frame
      // leaves the matrices as they were.
      switch(frame) {
      case 1:
         switch(phase) {
         case 0:
            // Every branch rebuilds both matrices from identity plus scale, so the pose depends
            // only on the current progress and not on earlier ticks.
            flapAngle = 0.0F;
            flapMeshes[0].setIdentity();
            flapMeshes[0].scale(halfWidth, halfHeight, 1.0F);
            flapMeshes[1].setIdentity();
            flapMeshes[1].scale(halfWidth, halfHeight, 1.0F);
            float firstDelay = delayedProgress(eased);
            flapMeshes[0].applyTranslate(5.0F, 0.0F, 0.0F);
            // The x tilt starts once eased passes 0.25; at eased 1 it reaches -55 × 0.75 = -41.25
            // degrees, the tilt phase 1 starts from.
            flapMeshes[0].applyRotate(-55.0F * firstDelay, 1, 0, 0);
            flapMeshes[0].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyTranslate(5.0F, 0.0F, 0.0F);
            // The extra 180 degrees turns the second half over so its back faces forward.
            flapMeshes[1].applyRotate(-55.0F * firstDelay + 180.0F, 1, 0, 0);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyTranslate(5.0F, 0.0F, 0.0F);
            // -55 about (0,-1,0) equals +55 about y, so both halves swing the same way about a
            // hinge shifted 5 units; they also part by eased/5 in y, up for half 0 and down for
            // half 1.
            flapMeshes[1].applyRotate(-55.0F * eased, 0, -1, 0);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F - eased / 5.0F, -9.0F);
            flapMeshes[0].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(55.0F * eased, 0, 1, 0);
            flapMeshes[0].applyTranslate(-5.0F, 0.0F + eased / 5.0F, -9.0F);
            return;
         case 1:
            flapMeshes[0].setIdentity();
            flapMeshes[0].scale(halfWidth, halfHeight, 1.0F);
            flapMeshes[1].setIdentity();
            flapMeshes[1].scale(halfWidth, halfHeight, 1.0F);
            // Tilt factor runs from 0.75 at eased 0 (matching phase 0's end) down to 0, bringing
            // the x tilt back from -41.25 degrees to flat.
            float tilt = 0.75F - eased / 4.0F * 3.0F;
            flapMeshes[0].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(-55.0F * tilt, 1, 0, 0);
            flapMeshes[0].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(-55.0F * tilt, 1, 0, 0);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyTranslate(0.0F, 0.0F, 0.0F);
            // The zero translations around the flip have no effect, so the flip turns each half
            // about x at its own origin.
            flapMeshes[0].applyRotate(flipAngle, 1, 0, 0);
            flapMeshes[0].applyTranslate(0.0F, 0.0F, 0.0F);
            flapMeshes[1].applyTranslate(0.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(180.0F + flipAngle, 1, 0, 0);
            flapMeshes[1].applyTranslate(0.0F, 0.0F, 0.0F);
            // Swing goes from 55 degrees back to 0 and the y offset from 0.2 to 0, continuing
            // where phase 0 ended at eased 1.
            float remaining = 1.0F - eased;
            flapMeshes[0].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(55.0F * remaining, 0, 1, 0);
            flapMeshes[0].applyTranslate(-5.0F, 0.2F - eased / 5.0F + 0.0F, -9.0F);
            flapMeshes[1].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(-55.0F * remaining, 0, -1, 0);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F - (0.2F - eased / 5.0F), -9.0F);
            // Stored so onScene can switch which half is drawn on top mid-flip.
            flapAngle = flipAngle;
            return;
         default:
            return;
         }
      case 2:
         // Same steps as frame 1 with the hinge shift at -5 and the swing angles negated, so the
         // page swings out toward the other side.
         switch(phase) {
         case 0:
            flapAngle = 0.0F;
            flapMeshes[0].setIdentity();
            flapMeshes[0].scale(halfWidth, halfHeight, 1.0F);
            flapMeshes[1].setIdentity();
            flapMeshes[1].scale(halfWidth, halfHeight, 1.0F);
            secondDelay = delayedProgress(eased);
            flapMeshes[1].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(-55.0F * secondDelay + 180.0F, 1, 0, 0);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(-55.0F * secondDelay, 1, 0, 0);
            flapMeshes[0].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(55.0F * eased, 0, -1, 0);
            flapMeshes[1].applyTranslate(5.0F, 0.0F - eased / 5.0F, -9.0F);
            flapMeshes[0].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(-55.0F * eased, 0, 1, 0);
            flapMeshes[0].applyTranslate(5.0F, 0.0F + eased / 5.0F, -9.0F);
            return;
         case 1:
            flapMeshes[0].setIdentity();
            flapMeshes[0].scale(halfWidth, halfHeight, 1.0F);
            flapMeshes[1].setIdentity();
            flapMeshes[1].scale(halfWidth, halfHeight, 1.0F);
            float tilt = 0.75F - eased / 4.0F * 3.0F;
            flapMeshes[0].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(-55.0F * tilt, 1, 0, 0);
            flapMeshes[0].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyTranslate(5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(-55.0F * tilt, 1, 0, 0);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyTranslate(0.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(flipAngle, 1, 0, 0);
            flapMeshes[0].applyTranslate(0.0F, 0.0F, 0.0F);
            flapMeshes[1].applyTranslate(0.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(180.0F + flipAngle, 1, 0, 0);
            flapMeshes[1].applyTranslate(0.0F, 0.0F, 0.0F);
            float remaining = 1.0F - eased;
            flapMeshes[0].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[0].applyRotate(-55.0F * remaining, 0, 1, 0);
            flapMeshes[0].applyTranslate(5.0F, 0.2F - eased / 5.0F + 0.0F, -9.0F);
            flapMeshes[1].applyTranslate(-5.0F, 0.0F, 0.0F);
            flapMeshes[1].applyRotate(55.0F * remaining, 0, -1, 0);
            flapMeshes[1].applyTranslate(5.0F, 0.0F - (0.2F - eased / 5.0F), -9.0F);
            flapAngle = flipAngle;
            return;
         default:
            return;
         }
      default:
         return;
      }
   }

   @Override
   public final void onScene(Camera2 camera) {
      // Both are assigned in onResize; until then nothing is drawn.
      if(renderer != null && shape != null) {
         renderer.use();
         renderer.bindMesh(shape);
         // 2929 is GL_DEPTH_TEST, so with depth testing off the half drawn last covers the other;
         // the two calls after it set linear min and mag filtering on GL_TEXTURE_2D.
         GLES20.glDisable(2929);
         GLES20.glTexParameterf(3553, 10241, 9729.0F);
         GLES20.glTexParameterf(3553, 10240, 9729.0F);
         textures[0] = baseTexture;
         textures[1] = texture;
         // draw order of the two halves depends on how far the flap has turned
         if(Math.abs(flapAngle) > 70.0F) {
            // Past 70 degrees part 1 is drawn last and shows on top, e.g. at flapAngle -100;
            // otherwise part 0 is drawn last.
            renderer.bindTexture(textures[0]);
            renderer.applyMatrices(parts[0], camera, null);
            shape.draw();
            renderer.bindTexture(textures[1]);
            renderer.applyMatrices(parts[1], camera, null);
            shape.draw();
         } else {
            renderer.bindTexture(textures[1]);
            renderer.applyMatrices(parts[1], camera, null);
            shape.draw();
            renderer.bindTexture(textures[0]);
            renderer.applyMatrices(parts[0], camera, null);
            shape.draw();
         }

         renderer.unbind();
      }
   }

   @Override
   public final void onShown() {
      this.swapTextures();
      // The textures are exchanged before the tween starts again, so the next run begins at its
      // first pose with the new pair.
      tween.restart();
   }
}
