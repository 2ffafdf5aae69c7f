/*
 * Plays a tiled transition from a 50 by 50 grid of squares. onResize builds the grid once into a
 * single GPU vertex buffer, and each vertex carries its position plus its tile's random speed and
 * packed offset. onScene draws the whole grid twice, first with the old image and then with the
 * new one, and leaves per-tile motion to the panel shader through the Ratio, Flag and TextureNum
 * uniforms. onTick feeds the progress to Ratio and rescales both sides. onScene draws nothing
 * until onResize has set the program and shape.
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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public final class TileGridModel extends Sprite {
   float surfaceWidth;
   float surfaceHeight;
   /**
    * This is the progress at which onTick switches state from 1 to 2.
    */
   float progressThreshold = 0.5F;
   protected TransformStack[] sides = new TransformStack[2];
   protected ShaderProgram program = null;
   protected MeshBuffers shape = null;
   float progress = 0.0F;
   int textureNumHandle;
   int positionHandle;
   int texCoordHandle;
   int ratioHandle;
   int flagHandle;
   int flag = 1;
   int state = 1;
   /**
    * gridSize sets both the buffer size and the draw count, so it must not change after onResize.
    */
   int gridSize = 50;
   int[] vertexBufferId = new int[1];
   FloatBuffer vertexData;

   @Override
   public final void onResize(int width, int height, EngineResources resources) {
      super.onResize(width, height, resources);
      this.program = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
      this.shape = resources.shapeManager.getShape("solidshape");

      for(int side = 0; side < 2; ++side) {
         this.sides[side] = new TransformStack();
         this.sides[side].setTranslation(0.0F, 0.0F, -20.0F);
      }

      this.texCoordHandle = this.program.getAttribLocation("TextureCoord");
      this.positionHandle = this.program.getAttribLocation("Position");
      this.layer = this.program.getUniformLocation("TextureAlpha");
      this.textureNumHandle = this.program.getUniformLocation("TextureNum");
      this.ratioHandle = this.program.getUniformLocation("Ratio");
      this.flagHandle = this.program.getUniformLocation("Flag");

      // Each tile has six vertices of seven floats (three position, four attribute) at four bytes
      // each: 50 * 50 * 6 * 7 * 4 = 420000 bytes.
      this.vertexData = ByteBuffer.allocateDirect(this.gridSize * this.gridSize * 6 * 7 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
      int writePos = 0;
      float[] texValues = new float[4];
      float[] position = new float[3];
      for (int column = 0; column < this.gridSize; column++)
      {
         for (int row = 0; row < this.gridSize; row++)
         {
            GridTile gridTile = new GridTile(this);
            // Tiles are 2 / 50 = 0.04 wide, so the grid spans 0..2 before GridTile.buildGeometry
            // maps it to -1..1.
            float tileSize = 2.0F / (float) gridTile.owner.gridSize;
            float left = column * tileSize;

            Random rnd = new Random();

            gridTile.positive = rnd.nextBoolean();

            // integer part follows the column, fractional part the row
            gridTile.offset = (int) ((1.0F - ((float) (gridTile.owner.gridSize - column) / gridTile.owner.gridSize * 0.9F + rnd.nextFloat() * 0.1F)) / 4.0F
                    * 10000.0F) + gridTile.offset;
            // The integer part is at most 250 for column 0 and about 2205 to 2455 for column 49.
            // Row values lie in (0, 0.2455], always positive and below 1, so the row part never
            // carries into the column part.
            gridTile.offset = (1.0F - ((float) (gridTile.owner.gridSize - row) / gridTile.owner.gridSize * 0.9F + rnd.nextFloat() * 0.1F)) / 4.0F + gridTile.offset;

            // positive picks the sign: speed falls in [0, 5) for positive tiles and in (-5, 0]
            // otherwise.
            if (gridTile.positive) {
               gridTile.speed = rnd.nextFloat() * 5;
               if (gridTile.speed < 0) gridTile.speed = 0;
            }
            else {
               gridTile.speed = rnd.nextFloat() * -5;
               if (gridTile.speed > 0) gridTile.speed = 0;
            }

            // Column drives x and row drives y, so row 0 becomes the top row.
            gridTile.buildGeometry(left, row * (2.0F / gridTile.owner.gridSize), tileSize);

            // Each of the six vertices is written as 3 position floats followed by its 4 attribute
            // floats. writePos advances by 7 per vertex, matching the 28-byte stride and 12-byte
            // attribute offset used in onScene.
            for (int posIndex = 0, texIndex = 0; posIndex < 18; posIndex += 3, texIndex += 4)
            {
               position[0] = gridTile.vertices[posIndex];
               position[1] = gridTile.vertices[posIndex + 1];
               position[2] = gridTile.vertices[posIndex + 2];
               this.vertexData.position(writePos);
               this.vertexData.put(position);
               writePos += 3;

               texValues[0] = gridTile.texCoords[texIndex];
               texValues[1] = gridTile.texCoords[texIndex + 1];
               texValues[2] = gridTile.texCoords[texIndex + 2];
               texValues[3] = gridTile.texCoords[texIndex + 3];
               this.vertexData.position(writePos);
               this.vertexData.put(texValues);
               writePos += 4;
            }
         }
      }

      this.vertexData.position(0);
      // The whole buffer is uploaded once as static array data, and the client copy is then
      // dropped because drawing reads only the GPU buffer.
      GLES20.glGenBuffers(1, this.vertexBufferId, 0);
      GLES20.glBindBuffer(34962, this.vertexBufferId[0]);
      GLES20.glBufferData(34962, this.vertexData.capacity() * 4, this.vertexData, 35044);
      GLES20.glBindBuffer(34962, 0);
      this.vertexData.limit(0);
      this.vertexData = null;
   }

   @Override
   public final void playAnimation(float duration, int flag, boolean reverse, AnimationListener listener) {
      this.flag = flag;
      super.playAnimation(duration, flag, reverse, listener);
   }

   @Override
   public final void onScene(Camera2 camera) {
      if (this.program != null && this.shape != null) {
         TextureInfo[] textures = new TextureInfo[]{this.baseTexture, this.texture};
         // Clockwise front faces with face culling on means triangles seen from behind are
         // skipped; nearest filtering is used both ways.
         GLES20.glFrontFace(2304);
         GLES20.glTexParameterf(3553, 10241, 9728.0F);
         GLES20.glTexParameterf(3553, 10240, 9728.0F);
         this.program.use();
         // Ratio carries the animation progress and Flag the value passed to playAnimation.
         ShaderProgram.setUniformFloat(this.ratioHandle, this.progress);
         ShaderProgram.setUniformInt(this.flagHandle, this.flag);
         GLES20.glEnable(2884);
         this.program.bindTexture(textures[0]);
         this.program.applyMatrices(this.sides[0], camera, (float[])null);
         ShaderProgram.setUniformInt(this.textureNumHandle, 0);
         // Each attribute pointer keeps the buffer bound when glVertexAttribPointer was called.
         // Unbinding afterwards therefore leaves both pointing into the grid buffer, and the
         // second draw reuses them.
         GLES20.glBindBuffer(34962, this.vertexBufferId[0]);
         GLES20.glEnableVertexAttribArray(this.positionHandle);
         GLES20.glVertexAttribPointer(this.positionHandle, 3, 5126, false, 28, 0);
         GLES20.glBindBuffer(34962, this.vertexBufferId[0]);
         GLES20.glEnableVertexAttribArray(this.texCoordHandle);
         GLES20.glVertexAttribPointer(this.texCoordHandle, 4, 5126, false, 28, 12);
         GLES20.glBindBuffer(34962, 0);
         // This draws 6 * 50 * 50 = 15000 vertices, the full grid.
         GLES20.glDrawArrays(4, 0, 6 * this.gridSize * this.gridSize);
         // The second pass draws the same grid with the new image, TextureNum 1 and the transform
         // of sides[1].
         this.program.bindTexture(textures[1]);
         this.program.applyMatrices(this.sides[1], camera, (float[])null);
         ShaderProgram.setUniformInt(this.textureNumHandle, 1);
         GLES20.glBindBuffer(34962, 0);
         GLES20.glDrawArrays(4, 0, 6 * this.gridSize * this.gridSize);
         GLES20.glDisable(2884);
         this.program.unbind();
      }

   }

   @Override
   public final void onTick(float delta) {
      float previousProgress = this.getAnimationProgress();
      super.onTick(delta);
      // state reflects the progress from before this tick, so it becomes 2 one tick after progress
      // reaches 0.5.
      if (previousProgress >= this.progressThreshold) {
         this.state = 2;
      } else {
         this.state = 1;
      }

      this.progress = this.getAnimationProgress();
      // This evaluates to 0.5 + 10 = 10.5, so each side becomes 10.5 times the surface size,
      // replacing the unscaled size set in rebuild.
      float scale = 0.5F + Math.abs(-20.0F) / 2.0F;
      this.sides[0].setScale(this.surfaceWidth * scale, this.surfaceHeight * scale, 1.0F);
      this.sides[1].setScale(this.surfaceWidth * scale, this.surfaceHeight * scale, 1.0F);
   }

   @Override
   public final void onShown() {
      this.state = 1;
      this.tween.reset();
      this.swapTextures();
   }

   @Override
   protected final void rebuild() {
      this.surfaceWidth = this.getBaseRatio();
      this.surfaceHeight = this.getRatio();

      for(int side = 0; side < 2; ++side) {
         this.sides[side].setScale(this.surfaceWidth, this.surfaceHeight, 1.0F);
      }

   }

   @Override
   public final void onRatioChanged(float ratio) {
      super.onRatioChanged(ratio);
      this.surfaceWidth = this.getBaseRatio();
      this.surfaceHeight = this.getRatio();

      for(int side = 0; side < 2; ++side) {
         this.sides[side].setScale(this.surfaceWidth, this.surfaceHeight, 1.0F);
      }

   }

   @Override
   public final void onHidden() {
      super.onHidden();
   }
}
