/*
 * Reveals the new texture over the base texture as a grid of tiles shown in random order, a larger
 * share each tenth of the animation. playAnimation sizes the grid, gives each tile its centre
 * offset and texture coordinates, and shuffles the array. onScene draws the base quad, then a
 * growing prefix of the tile array, with higher alpha for tiles that were already drawn in earlier
 * frames. recentCount, olderCount and oldestCount carry the counts of the last three onScene
 * calls, so the fade follows frame order, not elapsed time.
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

import java.util.Random;

public final class TileShuffleTransition extends Sprite {
    protected ShaderProgram clearPass;
    protected ShaderProgram tilePass;
    protected MeshBuffers solidShape;
    /**
     * Model for the base quad: z -1, scaled to gridWidth by gridHeight.
     */
    protected TransformStack modelMatrix;
    int columns;
    int rows;
    Tile[] tiles;
    float gridWidth;
    float gridHeight;
    float tileWidth;
    float tileHeight;
    int textureCoordHandle;
    int useTextureAlphaHandle;

    public TileShuffleTransition() {
        this.clearPass = null;
        this.tilePass = null;
        this.solidShape = null;
        this.modelMatrix = new TransformStack();
        this.recentCount = 0;
        this.olderCount = 0;
        this.oldestCount = 0;
        this.tileAlpha = 0.0f;
        this.faceTextures = new TextureInfo[2];
    }

    @Override

    public final void onResize(int w, int h, EngineResources res) {
        super.onResize(w, h, res);
        this.clearPass = res.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
        this.tilePass = res.shaderManager.getProgram(ShaderProgram.appearVs, ShaderProgram.appearFs);
        this.solidShape = res.shapeManager.getShape("solidshape");
        this.textureCoordHandle = this.tilePass.getAttribLocation("TextureCoord");
        this.modelMatrix.setTranslation(0.0f, 0.0f, -1.0f);
        this.modelMatrix.setScale(this.gridWidth, this.gridHeight, 1.0f);
        this.useTextureAlphaHandle = this.tilePass.getUniformLocation("UseTextureAlpha");
        this.layer = this.tilePass.getUniformLocation("TextureAlpha");
    }

    @Override

    protected final void rebuild() {
        this.gridWidth = getBaseRatio();
        this.gridHeight = getRatio();
        this.modelMatrix.setScale(this.gridWidth, this.gridHeight, 1.0f);
    }

    @Override

    public final void onRatioChanged(float newRatio) {
        super.onRatioChanged(newRatio);
        this.gridWidth = getBaseRatio();
        this.gridHeight = getRatio();
        this.modelMatrix.setScale(this.gridWidth, this.gridHeight, 1.0f);
    }

    @Override

    public final void playAnimation(float duration, int repeats, boolean reverse, AnimationListener listener) {
        super.playAnimation(duration, repeats, reverse, listener);
        float w = getWidth();
        float h = getHeight();
        // tileSize scales with width, so columns is (int)(1707 / 50) = 34 for any positive width.
        // rows follows the aspect: w 1707 and h 960 give tileSize 50 and 19 rows.
        float tileSize = (50.0f * w) / 1707.0f;
        this.columns = (int) (w / tileSize);
        this.rows = (int) (h / tileSize);
        // Per-tile scale: the grid extent split evenly over columns and rows.
        this.tileWidth = this.gridWidth / this.columns;
        this.tileHeight = this.gridHeight / this.rows;
        this.tiles = new Tile[this.columns * this.rows];
        int t = 0;
        for (int y = 0; y < this.rows; y++) {
            for (int x = 0; x < this.columns; x++) {
                Tile tl = new Tile(this);
                // unitWidth is one cell across the 2 × gridWidth span, and the offset centres the
                // tile in its cell. E.g. gridWidth 2 with 4 columns gives unitWidth 1 and centres
                // -1.5, -0.5, 0.5, 1.5.
                float unitWidth = (2.f * tl.owner.gridWidth) / tl.owner.columns;
                float unitHeight = (2.f * tl.owner.gridHeight) / tl.owner.rows;
                tl.offsetX = ((x * unitWidth) - ((2.f * tl.owner.gridWidth) / 2.0f)) + (unitWidth / 2.f);
                tl.offsetY = ((y * unitHeight) - ((2.f * tl.owner.gridHeight) / 2.0f)) + (unitHeight / 2.f);
                for (int i = 0; i < 2; i++) {
                    tl.tileModels[i] = new TransformStack();
                }
                // v runs against y: with 4 rows, row 0 takes v from 1 to 0.75.
                float uvStartX = (float) x / tl.owner.columns;
                float uvStartY = (float) (tl.owner.rows - y) / tl.owner.rows;
                float uvEndX = (float) (x + 1) / tl.owner.columns;
                float uvEndY = (float) (tl.owner.rows - y - 1) / tl.owner.rows;
                // Six u,v pairs for two triangles, 12 floats.
                tl.texCoords = MeshBuffers.createBuffer(new float[]{
                        uvStartX, uvEndY,
                        uvEndX, uvEndY,
                        uvStartX, uvStartY,
                        uvEndX, uvEndY,
                        uvEndX, uvStartY,
                        uvStartX, uvStartY}, 12);
                this.tiles[t] = tl;
                t++;
            }
        }
        Random ran = new Random();
        // Each slot swaps with a random slot anywhere in the array, so the order is random and
        // every tile still appears exactly once.
        for (int i2 = 0; i2 < this.rows * this.columns; i2++) {
            int randomIndex = ran.nextInt(this.rows * this.columns);
            Tile temp = this.tiles[i2];
            this.tiles[i2] = this.tiles[randomIndex];
            this.tiles[randomIndex] = temp;
        }
        this.tileAlpha = 0.0f;
    }

    @Override

    public final void onScene(Camera2 cm2) {
        if (this.clearPass == null || this.solidShape == null) {
            return;
        }
        this.clearPass.use();
        this.clearPass.bindMesh(this.solidShape);
        GLES20.glDisable(2929);
        // Both texture parameters get the same value before every frame's draw.
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        this.faceTextures[0] = this.baseTexture;
        this.faceTextures[1] = this.texture;
        this.clearPass.bindTexture(this.faceTextures[0]);
        this.clearPass.applyMatrices(this.modelMatrix, cm2, null);
        this.solidShape.draw();
        this.clearPass.unbind();
        this.tilePass.use();
        this.tilePass.bindMesh(this.solidShape);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        float progress = getAnimationProgress();
        // Tiles are revealed in tenths of the progress; the last step also adds the remainder.
        int remainder = (this.rows * this.columns) % 10;
        // E.g. 646 tiles give stepSize 64 and remainder 6. Before playAnimation the count is 0, so
        // no tile is drawn.
        int stepSize = (this.rows * this.columns) / 10;
        int step = (int) (10.0f * progress);
        boolean more = true;
        // Progress 0.25 gives step 2, raised to 3, so 192 tiles are drawn. At 0.95, step 9 becomes
        // 10 and all 646 are drawn with the fade. Only at 1.0 is step already 10, so more stays
        // true and every tile is drawn opaque.
        if (step < 10) {
            step++;
            more = false;
        }
        int stepSize2 = step == 10 ? (step * stepSize) + remainder : step * stepSize;
        for (int i = 0; i < stepSize2; i++) {
            // Tiles revealed in earlier frames get more opaque over the next frames.
            if (this.recentCount == 0 || this.olderCount == 0 || this.oldestCount == 0) {
                this.tileAlpha = 0.1f;
            } else if (i < this.oldestCount) {
                this.tileAlpha = 1.0f;
            } else if (i < this.olderCount) {
                this.tileAlpha = 0.7f;
            } else if (i < this.recentCount) {
                this.tileAlpha = 0.4f;
            } else {
                this.tileAlpha = 0.1f;
            }
            if (more) {
                this.tileAlpha = 1.0f;
            }
            if (this.tiles[i] != null) {
                // All tiles share solidShape, so each tile's own UVs are bound right before its
                // draw.
                ShaderProgram.setAttribute(this.textureCoordHandle, 2, this.tiles[i].texCoords);
                this.tiles[i].draw(cm2, this.tileAlpha);
            }
        }
        // The history shifts after drawing, so the next call compares against this call's count.
        this.oldestCount = this.olderCount;
        this.olderCount = this.recentCount;
        this.recentCount = stepSize2;
        GLES20.glDisable(3042);
        this.tilePass.unbind();
    }

    @Override

    public final void onTick(float deltaT) {
        super.onTick(deltaT);
    }

    @Override

    public final void onShown() {
    }

    /**
     * Tile counts drawn one, two and three onScene calls ago; each stays 0 until that many calls
     * have drawn tiles.
     */
    int recentCount = 0;
    int olderCount = 0;
    int oldestCount = 0;
    float tileAlpha = 0.0f;

    TextureInfo[] faceTextures = new TextureInfo[2];
}
