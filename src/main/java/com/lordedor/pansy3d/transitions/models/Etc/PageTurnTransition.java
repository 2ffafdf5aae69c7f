/*
 * Draws a two-page transition between the sprite's baseTexture and texture with the rolling
 * shader. onResize must run first: it fetches the program, its uniform and attribute locations and
 * the solid shape, creates both transforms, and fills four direct float buffers through
 * TileGeometry.addTile. rebuild and onRatioChanged then scale the transforms to the current
 * ratios. playAnimation records the direction and a page selector, and onTick turns the tween into
 * the progress value. onScene draws either the solid shape alone or the segmented mesh twice, once
 * per page texture, depending on whether the tween runs in reverse.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PageTurnTransition extends Sprite {
   float height;
   TileGeometry meshBuffers;
   /**
    * 12 selects the back vertex and texture-coordinate buffers in onScene; any other value,
    * including the initial 11, selects the front ones.
    */
   int page;
   /**
    * Sent to the shader's Ratio uniform in the reverse draw path; onTick writes it and onShown
    * zeroes it.
    */
   float progress;
   /**
    * Each segment takes 6 vertices of 3 floats in every buffer, so 500 segments need 9000 floats,
    * or 36000 bytes, per buffer.
    */
   int segmentCount;

   int ratioLoc;
   int useTextureAlphaLoc;
   int texCoordLoc;
   int positionLoc;
   int pageLoc;
   boolean reverse;
   protected ShaderProgram program;
   protected MeshBuffers solidShape;
   /**
    * Index 0 places the solid shape and index 1 the segmented mesh; both are created in onResize,
    * so rebuild and onRatioChanged need onResize to have run first.
    */
   protected TransformStack[] transforms;
   float width;

   public PageTurnTransition() {
      this.transforms = new TransformStack[2];
      this.program = null;
      this.solidShape = null;
      this.progress = 0.15F;
      this.page = 11;
      this.segmentCount = 500;
      this.meshBuffers = new TileGeometry(this);
   }

   @Override
   public final void onResize(int width, int height, EngineResources resources) {
      super.onResize(width, height, resources);
      this.program = resources.shaderManager.getProgram(ShaderProgram.rollingVs, ShaderProgram.rollingFs);
      this.solidShape = resources.shapeManager.getShape("solidshape");

      int i;
      // Fresh transforms carry no scale; the next rebuild or onRatioChanged applies it.
      for(i = 0; i < 2; ++i) {
         this.transforms[i] = new TransformStack();
         this.transforms[i].setTranslation(0.0F, 0.0F, -1.0F);
      }

      this.layer = this.program.getUniformLocation("TextureAlpha");
      this.useTextureAlphaLoc = this.program.getUniformLocation("UseTextureAlpha");
      this.texCoordLoc = this.program.getAttribLocation("TextureCoord");
      this.positionLoc = this.program.getAttribLocation("Position");
      this.ratioLoc = this.program.getUniformLocation("Ratio");
      this.pageLoc = this.program.getUniformLocation("Page");
      TileGeometry geometry = this.meshBuffers;
      // Each size is segmentCount × 6 vertices × 3 floats × 4 bytes; GL reads direct buffers in
      // native byte order.
      geometry.frontVertices = ByteBuffer.allocateDirect(geometry.owner.segmentCount * 3 * 6 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      geometry.frontTexCoords = ByteBuffer.allocateDirect(geometry.owner.segmentCount * 3 * 6 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      geometry.backVertices = ByteBuffer.allocateDirect(geometry.owner.segmentCount * 3 * 6 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      geometry.backTexCoords = ByteBuffer.allocateDirect(geometry.owner.segmentCount * 3 * 6 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

      // addTile runs twice per segment, once with the flag true and once with it false.
      for(i = 0; i < geometry.owner.segmentCount; ++i) {
         geometry.addTile(i, geometry.owner.segmentCount, true);
         geometry.addTile(i, geometry.owner.segmentCount, false);
      }

      ((Buffer)geometry.frontVertices).position(0);
      ((Buffer)geometry.frontTexCoords).position(0);
      ((Buffer)geometry.backVertices).position(0);
      ((Buffer)geometry.backTexCoords).position(0);
   }

   @Override
   public final void playAnimation(float startValue, int endValue, boolean direction, AnimationListener listener) {
      // reverse decides which texture onScene treats as page 0, and endValue doubles as the page
      // selector compared with 12 there.
      this.reverse = direction;
      this.page = endValue;
      super.playAnimation(startValue, endValue, direction, listener);
   }

   @Override
   public final void onScene(Camera2 scene) {
      // Nothing is drawn until onResize has fetched the program and the shape.
      if (this.program != null && this.solidShape != null) {
         TextureInfo[] pageTextures = new TextureInfo[2];
         if (this.reverse) {
            pageTextures[0] = this.texture;
            pageTextures[1] = this.baseTexture;
         } else {
            pageTextures[0] = this.baseTexture;
            pageTextures[1] = this.texture;
         }

         GLES20.glDisable(2884);
         GLES20.glFrontFace(2304);
         GLES20.glDisable(2929);
         // Texture parameters apply to whichever texture is bound at this point, before either
         // branch binds its own.
         GLES20.glTexParameterf('\u0de1', 10241, 9729.0F);
         GLES20.glTexParameterf('\u0de1', 10240, 9729.0F);
         // Forward tween: only the solid shape is drawn, with pageTextures[1] and texture alpha
         // off.
         if (!this.tween.isReverse()) {
            this.pendingTexture = this.texture;
            this.program.use();
            this.program.draw(this.transforms[0], scene, null);
            this.program.bindTexture(pageTextures[1]);
            this.program.bindMesh(this.solidShape);
            ShaderProgram.setUniformInt(this.useTextureAlphaLoc, 0);
            this.solidShape.draw();
            this.program.unbind();
         } else {
            this.pendingTexture = this.baseTexture;
            this.program.use();
            this.program.draw(this.transforms[1], scene, null);
            ShaderProgram.setUniformInt(this.useTextureAlphaLoc, 1);
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(770, 771);
            ShaderProgram.setUniformFloat(this.ratioLoc, this.progress);
            GLES20.glEnableVertexAttribArray(this.positionLoc);
            GLES20.glEnableVertexAttribArray(this.texCoordLoc);
            // Both cases draw the same vertex set twice, first with pageTextures[0] and Page 0,
            // then with pageTextures[1] and Page 1; only the buffer pair differs. The count is
            // segmentCount × 2 triangles × 3 vertices, which is 3000 for 500 segments.
            switch(this.page) {
            case 12:
               ShaderProgram.setAttribute(this.positionLoc, 3, this.meshBuffers.backVertices);
               ShaderProgram.setAttribute(this.texCoordLoc, 3, this.meshBuffers.backTexCoords);
               this.program.bindTexture(pageTextures[0]);
               ShaderProgram.setUniformInt(this.pageLoc, 0);
               GLES20.glDrawArrays(4, 0, this.segmentCount * 2 * 3);
               this.program.bindTexture(pageTextures[1]);
               ShaderProgram.setUniformInt(this.pageLoc, 1);
               GLES20.glDrawArrays(4, 0, this.segmentCount * 2 * 3);
               break;
            default:
               ShaderProgram.setAttribute(this.positionLoc, 3, this.meshBuffers.frontVertices);
               ShaderProgram.setAttribute(this.texCoordLoc, 3, this.meshBuffers.frontTexCoords);
               this.program.bindTexture(pageTextures[0]);
               ShaderProgram.setUniformInt(this.pageLoc, 0);
               GLES20.glDrawArrays(4, 0, this.segmentCount * 2 * 3);
               this.program.bindTexture(pageTextures[1]);
               ShaderProgram.setUniformInt(this.pageLoc, 1);
               GLES20.glDrawArrays(4, 0, this.segmentCount * 2 * 3);
            }

            // Disabling the arrays stops these buffers from feeding later draws that use the same
            // attribute slots.
            GLES20.glDisableVertexAttribArray(this.positionLoc);
            GLES20.glDisableVertexAttribArray(this.texCoordLoc);
            GLES20.glDisable(3042);
            this.program.unbind();
         }
      }

   }

   @Override
   public final void onTick(float deltaTime) {
      // startProgress is read before super.onTick advances the tween. A forward run therefore
      // stores the previous tick's value, while a reverse run uses the new one. If progress moves
      // from 0.30 to 0.35, forward stores 0.30 and reverse stores 0.65.
      float startProgress = this.getAnimationProgress();
      super.onTick(deltaTime);
      if (this.reverse) {
         this.progress = 1.0F - this.getAnimationProgress();
      } else {
         this.progress = startProgress;
      }

   }

   @Override
   public final void onShown() {
      // After showing, progress, and with it the Ratio uniform, starts again from 0.
      this.tween.reset();
      this.progress = 0.0F;
   }

   @Override
   protected final void rebuild() {
      // Width follows the base ratio and height the current ratio; both transforms get the same
      // scale.
      this.width = this.getBaseRatio();
      this.height = this.getRatio();

      for(int i = 0; i < 2; ++i) {
         this.transforms[i].setScale(this.width, this.height, 1.0F);
      }

   }

   @Override
   public final void onRatioChanged(float ratio) {
      super.onRatioChanged(ratio);
      // Repeats rebuild's scaling after the superclass handles the new ratio.
      this.width = this.getBaseRatio();
      this.height = this.getRatio();

      for(int i = 0; i < 2; ++i) {
         this.transforms[i].setScale(this.width, this.height, 1.0F);
      }

   }
}
