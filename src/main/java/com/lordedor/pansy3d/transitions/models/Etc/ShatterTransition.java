/*
 * Draws a shatter transition between baseTexture and texture. buildCells lays hexagonal cell
 * centres over −1..1, shuffles them, and builds a full quad plus five nested hexagon meshes, each
 * holding more of the shuffled cells. onTick maps tween progress, flipped when reversed, onto
 * three phases. Up to 0.4 the first pass steps down to fewer cells while its transform scales and
 * spins. From 0.4 to 0.8 the second pass grows through the layers. Above 0.8 both transforms
 * return to full size while alphaProgress climbs. onScene draws both passes and picks textures and
 * alpha uniforms from the phase values; onResize must precede rebuild, which scales the transforms
 * it creates.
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

import java.nio.FloatBuffer;
import java.util.Random;

public final class ShatterTransition extends Sprite {
   protected ShaderProgram cellProgram = null;
   protected ShaderProgram mainProgram = null;
   /**
    * Mesh drawn by mainProgram in the first pass: the base quad or one layer mesh, with
    * activeVertexCount as its vertex count.
    */
   FloatBuffer activePositions;
   FloatBuffer activeTexCoords;
   int activeVertexCount;
   int aniRatioLoc;
   FloatBuffer basePositions;
   int baseCount;
   FloatBuffer baseTexCoords;
   int cellPositionLoc;
   int cellTexCoordLoc;
   float cellGap;
   float cellSize;
   ShatterCell[] cells;
   ShatterCell[] edgeCells;
   float height;
   FloatBuffer layer1Positions;
   int layer1Count;
   FloatBuffer layer1TexCoords;
   FloatBuffer layer2Positions;
   int layer2Count;
   FloatBuffer layer2TexCoords;
   FloatBuffer layer3Positions;
   int layer3Count;
   FloatBuffer layer3TexCoords;
   FloatBuffer layer4Positions;
   int layer4Count;
   FloatBuffer layer4TexCoords;
   FloatBuffer layer5Positions;
   int layer5Count;
   FloatBuffer layer5TexCoords;
   int layerCount;

   boolean reverse;
   protected MeshBuffers solidShape;
   /**
    * Mesh drawn by cellProgram in the second pass, always one of the five layer meshes.
    */
   FloatBuffer secondPositions;
   FloatBuffer secondTexCoords;
   int secondVertexCount;
   int positionLoc;
   protected TransformStack[] transforms;
   int texCoordLoc;
   int textureAlphaHiveLoc;
   TextureInfo[] textures;
   int useAlphaOutLoc;
   int useTextureAlphaHiveLoc;
   float width;
   /**
    * phase1Progress runs from 0 to 1 over ratio 0–0.4, phase2Progress over 0.4–0.8, and
    * alphaProgress over 0.8–1. onScene tests the first two for exactly 1.0.
    */
   float phase1Progress;
   float phase2Progress;
   float alphaProgress;

   public ShatterTransition() {
      this.cellProgram = null;
      this.mainProgram = null;
      this.solidShape = null;
      this.transforms = new TransformStack[2];
      this.reverse = false;
      this.phase1Progress = 0.0F;
      this.phase2Progress = 0.0F;
      this.alphaProgress = 0.0F;
      this.textures = new TextureInfo[2];
      // These 18s only hold until buildCells sets baseCount to 6 and buildMesh sets each layer
      // count to that layer's vertex count.
      this.layer1Count = 18;
      this.layer2Count = 18;
      this.layer3Count = 18;
      this.layer4Count = 18;
      this.layer5Count = 18;
      this.baseCount = 18;
      // layerCount is the number of nested meshes; buildMesh divides the inner cells among them.
      this.layerCount = 5;
      // cellSize sets the grid step, 2 × cellSize × height/width across. Less cellGap, it also
      // gives each hexagon's vertical half-height of 0.18.
      this.cellSize = 0.2F;
      this.cellGap = 0.02F;
   }

   @Override
   public final void onResize(int width, int height, EngineResources resources) {
      super.onResize(width, height, resources);
      this.cellProgram = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
      this.mainProgram = resources.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
      this.solidShape = resources.shapeManager.getShape("solidshape");

      int i;
      for(i = 0; i < 2; ++i) {
         this.transforms[i] = new TransformStack();
         this.transforms[i].setTranslation(0.0F, 0.0F, -1.0F);
         // Scaling uses whatever width and height rebuild last stored.
         this.transforms[i].setScale(this.width, this.height, 1.0F);
      }

      this.texCoordLoc = this.mainProgram.getAttribLocation("TextureCoord");
      this.positionLoc = this.mainProgram.getAttribLocation("Position");
      this.textureAlphaHiveLoc = this.mainProgram.getUniformLocation("TextureAlphaHive");
      this.useTextureAlphaHiveLoc = this.mainProgram.getUniformLocation("UseTextureAlphaHive");
      this.aniRatioLoc = this.mainProgram.getUniformLocation("AniRatio");
      this.useAlphaOutLoc = this.mainProgram.getUniformLocation("UseAlphaOut");
      this.cellTexCoordLoc = this.cellProgram.getAttribLocation("TextureCoord");
      this.cellPositionLoc = this.cellProgram.getAttribLocation("Position");
   }

   @Override
   protected final void rebuild() {
      this.width = this.getBaseRatio();
      this.height = this.getRatio();

      for(int i = 0; i < 2; ++i) {
         this.transforms[i].setScale(this.width, this.height, 1.0F);
      }

      // Every ratio change rebuilds all cells and meshes with a new random shuffle, so the cell
      // order differs each time.
      this.buildCells();
   }

   @Override
   public final void onRatioChanged(float ratio) {
      super.onRatioChanged(ratio);
      this.width = this.getBaseRatio();
      this.height = this.getRatio();

      for(int i = 0; i < 2; ++i) {
         this.transforms[i].setScale(this.width, this.height, 1.0F);
      }

      this.buildCells();
   }

   @Override
   public final void playAnimation(float startValue, int endValue, boolean direction, AnimationListener listener) {
      this.reverse = direction;
      super.playAnimation(startValue, endValue, direction, listener);
      // Resetting after super.playAnimation starts each run with the full quad in the first pass
      // and the smallest layer in the second.
      this.phase1Progress = 0.0F;
      this.phase2Progress = 0.0F;
      this.alphaProgress = 0.0F;
      this.secondPositions = this.layer1Positions;
      this.secondTexCoords = this.layer1TexCoords;
      this.secondVertexCount = this.layer1Count;
      this.activePositions = this.basePositions;
      this.activeTexCoords = this.baseTexCoords;
      this.activeVertexCount = this.baseCount;
   }

   @Override
   public final void onTick(float deltaTime) {
      super.onTick(deltaTime);
      // ratio always runs the phases in the same order, whatever the direction; reverse only
      // changes the angles and scales below.
      float ratio = this.tween.getProgress();
      if (this.reverse) {
         ratio = 1.0F - ratio;
      }

      // scaleRatio is 0 up to 0.3, then 2.5 × (ratio − 0.3) up to 0.7, then 1. For example, ratio
      // 0.5 gives 0.5.
      float scaleRatio = 0.0F;
      if (ratio > 0.3F) {
         if (ratio < 0.7F) {
            scaleRatio = 2.5F * (ratio - 0.4F + 0.1F);
         } else if (0.7F <= ratio) {
            scaleRatio = 1.0F;
         }
      }

      if (ratio <= 0.4F) {
         // first phase: fewer cells are drawn the further it goes
         this.phase1Progress = 2.5F * ratio;
         if (this.phase1Progress != 0.0F) {
            if (this.phase1Progress < 0.2F) {
               this.activePositions = this.layer5Positions;
               this.activeTexCoords = this.layer5TexCoords;
               this.activeVertexCount = this.layer5Count;
            } else if (this.phase1Progress < 0.4F) {
               this.activePositions = this.layer4Positions;
               this.activeTexCoords = this.layer4TexCoords;
               this.activeVertexCount = this.layer4Count;
            } else if (this.phase1Progress < 0.6F) {
               this.activePositions = this.layer3Positions;
               this.activeTexCoords = this.layer3TexCoords;
               this.activeVertexCount = this.layer3Count;
            } else if (this.phase1Progress < 0.8F) {
               this.activePositions = this.layer2Positions;
               this.activeTexCoords = this.layer2TexCoords;
               this.activeVertexCount = this.layer2Count;
            } else {
               this.activePositions = this.layer1Positions;
               this.activeTexCoords = this.layer1TexCoords;
               this.activeVertexCount = this.layer1Count;
            }
         }

         // This forces exactly 1.0 at the boundary, because onScene compares phase1Progress with
         // 1.0 for equality.
         if (ratio == 0.4F) {
            this.phase1Progress = 1.0F;
         }
      } else if (ratio > 0.8F) {
         // Last fifth: ratio 0.9 gives alphaProgress 0.5. Both meshes keep what the middle phase
         // chose.
         this.phase2Progress = 1.0F;
         this.alphaProgress = (ratio - 0.8F) * 5.0F;
      } else {
         // Middle phase: ratio 0.6 gives phase2Progress 0.5, which picks layer3. The first pass
         // returns to the full quad while the second climbs from layer1 to layer5.
         this.phase1Progress = 1.0F;
         this.phase2Progress = 1.0F * (ratio - 0.4F) / 0.4F;
         this.activePositions = this.basePositions;
         this.activeTexCoords = this.baseTexCoords;
         this.activeVertexCount = this.baseCount;
         if (this.phase2Progress < 0.2F) {
            this.secondPositions = this.layer1Positions;
            this.secondTexCoords = this.layer1TexCoords;
            this.secondVertexCount = this.layer1Count;
         } else if (this.phase2Progress < 0.4F) {
            this.secondPositions = this.layer2Positions;
            this.secondTexCoords = this.layer2TexCoords;
            this.secondVertexCount = this.layer2Count;
         } else if (this.phase2Progress < 0.6F) {
            this.secondPositions = this.layer3Positions;
            this.secondTexCoords = this.layer3TexCoords;
            this.secondVertexCount = this.layer3Count;
         } else if (this.phase2Progress < 0.8F) {
            this.secondPositions = this.layer4Positions;
            this.secondTexCoords = this.layer4TexCoords;
            this.secondVertexCount = this.layer4Count;
         } else {
            this.secondPositions = this.layer5Positions;
            this.secondTexCoords = this.layer5TexCoords;
            this.secondVertexCount = this.layer5Count;
         }
      }

      if (ratio <= 0.8F) {
         float firstScale;
         float rotation;
         if (ratio <= 0.4F) {
            // Forward, the scale factor firstScale × 5 grows from 1 at ratio 0 to 6 at 0.4, with
            // rotation reaching 144°. In reverse the factor falls from 1 to 0 and the rotation
            // drops from 360° to 216°.
            firstScale = this.phase1Progress + 0.2F;
            rotation = 360.0F * ratio;
            if (this.reverse) {
               rotation = 360.0F * (1.0F - ratio);
               firstScale = 0.2F - 0.2F * this.phase1Progress;
            }

            // Rotation is reset before rotateZ, so the angle applied each tick is the one computed
            // here.
            this.transforms[0].resetRotation();
            this.transforms[0].setScale(this.width * firstScale * 5.0F, this.height * firstScale * 5.0F, 1.0F);
            // rotateZ is skipped while the 0x10000000 bit of frame is set.
            if ((this.frame & 0x10000000) != 268435456) {
               this.transforms[0].rotateZ(rotation);
            }
         }

         // Forward, the angle 290° + 70° × scaleRatio ends at 360°. In reverse, 71° − 71° ×
         // scaleRatio ends at 0°.
         rotation = 290.0F + 70.0F * scaleRatio;
         if (this.reverse) {
            rotation = 70.0F + (1.0F - 71.0F * scaleRatio);
         }

         // In reverse the scale jumps from 0 to nearly 6 as scaleRatio leaves 0, then shrinks to
         // 1; scaleRatio 0.5 gives 3.5.
         float secondScale = scaleRatio;
         if (this.reverse) {
            if (scaleRatio == 0.0F) {
               secondScale = 0.0F;
            } else {
               secondScale = 1.0F + 5.0F * (1.0F - scaleRatio);
            }
         }

         // transforms[0] is only updated while ratio ≤ 0.4, so in the middle phase it keeps its
         // last first-phase value.
         this.transforms[1].resetRotation();
         this.transforms[1].setScale(this.width * secondScale, this.height * secondScale, 1.0F);
         if ((this.frame & 0x10000000) != 268435456) {
            this.transforms[1].rotateZ(rotation);
         }
      } else {
         // Past 0.8 both transforms return to unrotated full size at z = −1.
         for(int i = 0; i < 2; ++i) {
            this.transforms[i].resetRotation();
            this.transforms[i].setTranslation(0.0F, 0.0F, -1.0F);
            this.transforms[i].setScale(this.width, this.height, 1.0F);
         }
      }

   }

   private void buildCells() {
      // Capacity is fixed at 200 inner and 100 edge cells, so the cells the loops produce must fit
      // within these.
      this.cells = new ShatterCell[200];
      this.edgeCells = new ShatterCell[100];
      int i = 0;
      int cellIndex = 0;
      // offsetX is half the step cellX. For a square view, where height/width is 1, cellX is 0.4
      // and the shifted rows start at −0.8.
      float offsetX = this.height / this.width * this.cellSize;
      float cellX = this.height / this.width * 2.0F * this.cellSize;

      // rows alternate between a grid starting at the left edge and one shifted by half a step
      for(int row = 8; row > -10; row -= 3) {
         if (row != 8 && row != 2 && row != -4 && row != -10) {
            for(float x = -1.0F; x < 1.0F; x += cellX) {
               // The cell centred at x = −1 straddles the left border, so it goes to edgeCells.
               if (x == -1.0F) {
                  this.edgeCells[cellIndex] = new ShatterCell(this, x, (float)(row * 0.1));
                  ++cellIndex;
               } else {
                  this.cells[i] = new ShatterCell(this, x, (float)(row * 0.1));
                  ++i;
               }
            }
         } else {
            // Shifted rows run one step past 1, so their last cell, centred at or beyond 1, lands
            // in edgeCells.
            for(float x = -1.0F + offsetX; x < 1.0F + cellX; x += cellX) {
               if (x >= 1.0F) {
                  this.edgeCells[cellIndex] = new ShatterCell(this, x, (float)(row * 0.1));
                  ++cellIndex;
               } else {
                  this.cells[i] = new ShatterCell(this, x, (float)(row * 0.1));
                  ++i;
               }
            }
         }
      }

      Random random = new Random();

      // shuffle the inner cells; edge cells always come last
      for(int k = 0; k < i; ++k) {
         // Each position is swapped with a random index among the i inner cells, so the prefix
         // each layer takes is a random subset.
         int swapIndex = random.nextInt(i);
         ShatterCell temp = this.cells[k];
         this.cells[k] = this.cells[swapIndex];
         this.cells[swapIndex] = temp;
      }

      // Edge cells fill indices i through i + cellIndex − 1, which only layer 5 reaches.
      for(int k = i; k < i + cellIndex; ++k) {
         this.cells[k] = this.edgeCells[k - i];
      }

      // The base quad is two triangles covering −1..1 with texture y flipped: 6 vertices of 3
      // position floats and 2 texture floats.
      this.baseCount = 6;
      float[] quadPositions = new float[]{-1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, -1.0F, -1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, -1.0F, 0.0F, -1.0F, -1.0F, 0.0F};
      float[] quadTexCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F};
      this.basePositions = MeshBuffers.createBuffer(quadPositions, this.baseCount * 3 * 4);
      this.baseTexCoords = MeshBuffers.createBuffer(quadTexCoords, this.baseCount * 2 * 4);

      // Layers are built in order from 1, and each call also resets the active and second meshes.
      for(int layer = 1; layer < this.layerCount + 1; ++layer) {
         this.buildMesh(i, cellIndex, layer);
      }

   }

   private void buildMesh(int smallCellCount, int edgeCellCount, int layerIndex) {
      // cellX is each hexagon's vertical half-extent (0.18) and cellY its horizontal one, 0.18 ×
      // height/width. After the transform scales x by width and y by height, both reaches come out
      // as 0.18 × height.
      float cellRatio = this.height / this.width;
      float cellX = this.cellSize - this.cellGap;
      float cellY = 0.18F * cellRatio;
      // The split uses integer division. With 52 inner and 8 edge cells, cellsPerLayer is 10, so
      // layers 1–4 hold 10, 20, 30 and 40 cells and layer 5 holds all 60. Two inner cells then
      // appear only in layer 5.
      int cellsPerLayer = smallCellCount / this.layerCount;
      int totalCells;
      if (layerIndex == this.layerCount) {
         totalCells = smallCellCount + edgeCellCount;
      } else {
         totalCells = cellsPerLayer * layerIndex;
      }

      // Each cell has six triangles of 3 vertices, each vertex 3 floats, so 10 cells need 540
      // floats.
      int verticesDoubled = totalCells * 6;
      float[] vertexArray = new float[verticesDoubled * 3 * 3];
      int pos = 0;

      // each cell is a hexagon made of six triangles around its centre
      for(int i = 0; i < totalCells; ++i) {
         float center_x = this.cells[i].posX;
         float center_y = this.cells[i].posY;
         float left_x = center_x - cellY;
         float right_x = center_x + cellY;
         float up_y = center_y + cellX;
         float down_y = center_y - cellX;
         float up_y_half = cellX / 2.0F + center_y;
         float down_y_half = center_y - cellX / 2.0F;
         // Triangles fan around the centre through bottom, lower-left, upper-left, top,
         // upper-right and lower-right, then back to bottom. pos advances 54 floats per cell.
         int tempPos = pos + 1;
         vertexArray[pos] = center_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_y;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_x;
         tempPos = pos + 1;
         vertexArray[pos] = down_y;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = left_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = down_y_half;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_x;
         tempPos = pos + 1;
         vertexArray[pos] = center_y;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = left_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = down_y_half;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = left_x;
         tempPos = pos + 1;
         vertexArray[pos] = up_y_half;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = center_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_y;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = left_x;
         tempPos = pos + 1;
         vertexArray[pos] = up_y_half;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = center_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = up_y;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_x;
         tempPos = pos + 1;
         vertexArray[pos] = center_y;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = center_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = up_y;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = right_x;
         tempPos = pos + 1;
         vertexArray[pos] = up_y_half;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = center_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_y;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = right_x;
         tempPos = pos + 1;
         vertexArray[pos] = up_y_half;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = right_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = down_y_half;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_x;
         tempPos = pos + 1;
         vertexArray[pos] = center_y;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
         tempPos = pos + 1;
         vertexArray[pos] = right_x;
         pos = tempPos + 1;
         vertexArray[tempPos] = down_y_half;
         tempPos = pos + 1;
         vertexArray[pos] = 0.0F;
         pos = tempPos + 1;
         vertexArray[tempPos] = center_x;
         tempPos = pos + 1;
         vertexArray[pos] = down_y;
         pos = tempPos + 1;
         vertexArray[tempPos] = 0.0F;
      }

      float[] texArray = new float[verticesDoubled * 3 * 2];
      pos = 0;

      // map positions in [-1, 1] to texture coordinates in [0, 1], flipping y
      for(float half = 0.5F; pos < texArray.length; pos += 2) {
         // half × pos × 3 is the vertex's x index, since texture pair pos/2 matches position index
         // (pos/2) × 3. A vertex at (0.2, −0.4) gets (0.6, 0.7).
         texArray[pos] = half * (1.0F + vertexArray[(int)(half * (double)pos * 3.0D)]);
         texArray[pos + 1] = half * (1.0F - vertexArray[(int)(half * (double)pos * 3.0D) + 1]);
      }

      // The stored count is the vertex count, cells × 18, so 10 cells give 180.
      if (layerIndex == 1) {
         this.layer1Count = verticesDoubled * 3;
         this.layer1Positions = MeshBuffers.createBuffer(vertexArray, this.layer1Count * 3);
         this.layer1TexCoords = MeshBuffers.createBuffer(texArray, this.layer1Count * 2);
      } else if (layerIndex == 2) {
         this.layer2Count = verticesDoubled * 3;
         this.layer2Positions = MeshBuffers.createBuffer(vertexArray, this.layer2Count * 3);
         this.layer2TexCoords = MeshBuffers.createBuffer(texArray, this.layer2Count * 2);
      } else if (layerIndex == 3) {
         this.layer3Count = verticesDoubled * 3;
         this.layer3Positions = MeshBuffers.createBuffer(vertexArray, this.layer3Count * 3);
         this.layer3TexCoords = MeshBuffers.createBuffer(texArray, this.layer3Count * 2);
      } else if (layerIndex == 4) {
         this.layer4Count = verticesDoubled * 3;
         this.layer4Positions = MeshBuffers.createBuffer(vertexArray, this.layer4Count * 3);
         this.layer4TexCoords = MeshBuffers.createBuffer(texArray, this.layer4Count * 2);
      } else if (layerIndex == 5) {
         this.layer5Count = verticesDoubled * 3;
         this.layer5Positions = MeshBuffers.createBuffer(vertexArray, this.layer5Count * 3);
         this.layer5TexCoords = MeshBuffers.createBuffer(texArray, this.layer5Count * 2);
      }

      // Every call leaves the second pass on layer 1 and the first on the base quad, matching what
      // playAnimation sets.
      this.secondPositions = this.layer1Positions;
      this.secondTexCoords = this.layer1TexCoords;
      this.secondVertexCount = this.layer1Count;
      this.activePositions = this.basePositions;
      this.activeTexCoords = this.baseTexCoords;
      this.activeVertexCount = this.baseCount;
   }

   @Override
   public final void onScene(Camera2 scene) {
      // Drawing waits for onResize, which sets mainProgram together with cellProgram.
      if (this.cellProgram != null && this.solidShape != null) {
         if (this.reverse) {
            this.textures[0] = this.texture;
            this.textures[1] = this.baseTexture;
            // Once phase2Progress reaches 1.0, both passes use the same texture: texture going
            // forward, baseTexture in reverse.
            if (this.phase2Progress == 1.0F) {
               this.textures[0] = this.baseTexture;
            }
         } else {
            this.textures[0] = this.baseTexture;
            this.textures[1] = this.texture;
            if (this.phase2Progress == 1.0F) {
               this.textures[0] = this.texture;
            }
         }

         GLES20.glDisable(2929);
         GLES20.glEnable(3042);
         GLES20.glBlendFunc(770, 771);
         this.mainProgram.use();
         if (this.phase2Progress == 1.0F) {
            ShaderProgram.setUniformInt(this.useTextureAlphaHiveLoc, 1);
            ShaderProgram.setUniformFloat(this.textureAlphaHiveLoc, 1.0F);
            ShaderProgram.setUniformInt(this.useAlphaOutLoc, 1);
            ShaderProgram.setUniformFloat(this.aniRatioLoc, this.alphaProgress);
         } else if (this.phase1Progress == 1.0F) {
            ShaderProgram.setUniformInt(this.useTextureAlphaHiveLoc, 1);
            ShaderProgram.setUniformFloat(this.textureAlphaHiveLoc, 0.0F);
         } else {
            ShaderProgram.setUniformInt(this.useTextureAlphaHiveLoc, 0);
            ShaderProgram.setUniformFloat(this.textureAlphaHiveLoc, 1.0F);
            ShaderProgram.setUniformInt(this.useAlphaOutLoc, 0);
            ShaderProgram.setUniformFloat(this.aniRatioLoc, 1.0F);
         }

         // First pass: the active mesh with textures[0] through mainProgram, with 3 position
         // floats and 2 texture floats per vertex.
         this.mainProgram.bindTexture(this.textures[0]);
         ShaderProgram.setAttribute(this.positionLoc, 3, this.activePositions);
         ShaderProgram.setAttribute(this.texCoordLoc, 2, this.activeTexCoords);
         GLES20.glDrawArrays(4, 0, this.activeVertexCount);
         this.mainProgram.draw(this.transforms[0], scene, null);
         this.mainProgram.unbind();
         // Second pass: the layer mesh with textures[1] through cellProgram and transforms[1].
         this.cellProgram.use();
         // These texture parameters apply to the texture bound before bindTexture below.
         GLES20.glTexParameterf('\u0de1', 10241, 9729.0F);
         GLES20.glTexParameterf('\u0de1', 10240, 9729.0F);
         this.cellProgram.bindTexture(this.textures[1]);
         this.cellProgram.draw(this.transforms[1], scene, null);
         ShaderProgram.setAttribute(this.cellPositionLoc, 3, this.secondPositions);
         ShaderProgram.setAttribute(this.cellTexCoordLoc, 2, this.secondTexCoords);
         GLES20.glDrawArrays(4, 0, this.secondVertexCount);
         GLES20.glDisable(3042);
         GLES20.glDisable(2929);
         this.cellProgram.unbind();
      }

   }

   @Override
   public final void onShown() {
   }
}
