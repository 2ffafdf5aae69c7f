/*
 * Reveals texture over baseTexture across a 4x4 tiled mesh. A plain pass draws baseTexture, then
 * the wipeout shader draws texture on the same mesh twice with blending. playAnimation turns the
 * low four bits of the frame code and the constructor's variant into sideIndex, sent as Direction,
 * and tileIndex, which picks the Flag pair. onScene reads both and sends the tween progress as
 * AniRatio, and onTick reapplies the aspect-ratio scale on each tick.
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

public final class DirectionalFlipTiles extends Sprite {
    protected ShaderProgram textureProgram = null;
    protected ShaderProgram maskProgram = null;
    protected MeshBuffers tileShape = null;
    protected TransformStack modelMatrix;

    float scaleX;
    float scaleY;

    int sideIndex;
    int tileIndex;
    int aniRatioLocation;

    int flagLocation;
    int directionLocation;

    /**
     * Only 1000 and 1001 change tileIndex; the default 0, or any other value, leaves it at its
     * last value, which is 0 at the start.
     */
    int variant;

    public DirectionalFlipTiles() {
        this.variant = 0;
    }

    public DirectionalFlipTiles(int variant) {
        this.variant = variant;
    }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        textureProgram = resources.shaderManager.getProgram(ShaderProgram.wipeoutVs , ShaderProgram.wipeoutFs);
        maskProgram = resources.shaderManager.getProgram(ShaderProgram.basicVs , ShaderProgram.basicFs);

        tileShape = resources.shapeManager.getShape("densedshape4x4");

        modelMatrix = new TransformStack();
        // The mesh sits at z = -1; rebuild, onRatioChanged and onTick change only its scale.
        modelMatrix.setTranslation(0, 0, -1);

        flagLocation = textureProgram.getUniformLocation("Flag");
        aniRatioLocation = textureProgram.getUniformLocation("AniRatio");
        directionLocation = textureProgram.getUniformLocation("Direction");
    }

    @Override
    protected void rebuild() {
        final float squareLength = 1;

        // Both factors reduce to 1, so the mesh is base ratio wide and current ratio tall.
        scaleX = getBaseRatio() * squareLength * 2 / 2.f;
        scaleY = getRatio() * squareLength * 2 / 2.f;

        modelMatrix.setScale(scaleX, scaleY, 1);
    }

    @Override
    public void onRatioChanged(float newRatio) {
        super.onRatioChanged(newRatio);

        final float squareLength = 1;

        scaleX = getBaseRatio() * squareLength * 2 / 2.f;
        scaleY = getRatio() * 2 * squareLength / 2.f;

        modelMatrix.setScale(scaleX, scaleY, 1);
    }

    @Override
    public void playAnimation(float elapsedTime, int frame, boolean loop, AnimationListener listener) {
        // Masking with 0xF keeps values 0 to 15. Frame 0x1A gives 10, so sideIndex is 0 and, for
        // variant 1001, tileIndex is 2; frame 0x19 gives 9, so sideIndex is 1 and tileIndex is 3.
        int myFrame = frame & 0x0000000F;

        if(myFrame == 10)
        {
            sideIndex = 0;

            if(variant == 1000)
                tileIndex = 0;
            else if(variant == 1001)
                tileIndex = 2;
        }
        else if(myFrame == 9)
        {
            sideIndex = 1;

            if(variant == 1000)
                tileIndex = 1;
            else if(variant == 1001)
                tileIndex = 3;
        }

        super.playAnimation(elapsedTime, frame, loop, listener);
    }

    @Override
    public void onScene(Camera2 camera) {
        if (maskProgram == null || textureProgram == null || tileShape == null) {
            return;
        }

        // Depth testing is off, so the tile passes, at the same depth as the base pass, are drawn
        // over it.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        maskProgram.use();
        maskProgram.bindMesh(tileShape);
        maskProgram.bindTexture(baseTexture);
        maskProgram.applyMatrices(modelMatrix, camera, null);
        tileShape.draw();
        maskProgram.unbind();

        textureProgram.use();
        textureProgram.bindMesh(tileShape);

        // Culling is enabled here and disabled again after the tiles are drawn.
        GLES20.glEnable(GLES20.GL_CULL_FACE);

        float aniRatio = tween.getProgress();
        ShaderProgram.setUniformFloat(aniRatioLocation, aniRatio);

        textureProgram.applyMatrices(modelMatrix, camera, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clockwise winding is front-facing while culling is on, which decides which tile
        // triangles are skipped.
        GLES20.glFrontFace(GLES20.GL_CW);
        textureProgram.bindTexture(texture);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Direction carries the side, so variant 1000 draws the same flags for frame 9 and frame
        // 10 and differs only in this value.
        ShaderProgram.setUniformInt(directionLocation, sideIndex);

        // each tile layout is drawn in two passes with consecutive flag values
        switch(tileIndex)
        {
            // Cases 0 and 1 share flags 0 and 1, and cases 2 and 3 share flags 2 and 3. Any other
            // tileIndex would draw nothing, but playAnimation only assigns 0 to 3.
            case 0:
            case 1:
                ShaderProgram.setUniformInt(flagLocation, 0);
                tileShape.draw();
                ShaderProgram.setUniformInt(flagLocation, 1);
                tileShape.draw();
                break;
            case 2:
            case 3:
                ShaderProgram.setUniformInt(flagLocation, 2);
                tileShape.draw();
                ShaderProgram.setUniformInt(flagLocation, 3);
                tileShape.draw();
                break;
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisable(GLES20.GL_CULL_FACE);

        textureProgram.unbind();
    }

    @Override
    public void onTick(float elapsedSeconds) {
        super.onTick(elapsedSeconds);

        // Reapplies the scale on every tick, keeping the matrix in step with scaleX and scaleY.
        modelMatrix.setScale(scaleX, scaleY, 1);
    }

    @Override
    public void onShown() {
        swapTextures();
        tween.reset();
    }
}
