/*
 * Plays a two-layer transition on a single full-view square. A plain textured square is drawn
 * first, then a second square is blended over it through a shader driven by an integer flag and an
 * animation ratio. playAnimation picks the flag from the low byte of the frame code before passing
 * control to Sprite. onResize fetches the programs, meshes and uniform locations that onScene
 * reads, and rebuild and onRatioChanged keep the model scale matched to the aspect ratios. When
 * frame is 10, onScene swaps which texture sits on which layer and runs the ratio backwards.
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

public final class AlphaFlagSquareShape extends Sprite {
    protected ShaderProgram textureProgram = null;
    protected ShaderProgram maskProgram = null;

    protected TextureInfo texture2 = null;

    protected MeshBuffers squareShape = null;
    protected MeshBuffers maskSquare = null;

    protected TransformStack modelMatrix;

    float scaleX;
    float scaleY;

    /**
     * Sent to the Flag uniform on every draw, but only playAnimation assigns it, so frame codes
     * other than 9 and 10 leave the last value in place, and 0 is sent until one of them arrives.
     */
    int flag;
    int flagLocation;
    int aniRatioLocation;

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        textureProgram = resources.shaderManager.getProgram(ShaderProgram.appearVs, ShaderProgram.appearFs);
        maskProgram = resources.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);

        squareShape = resources.shapeManager.getShape("square");
        maskSquare = resources.shapeManager.getShape("square");

        modelMatrix = new TransformStack();
        // The square sits at z = -1; later calls change only its scale.
        modelMatrix.setTranslation(0, 0, -1);

        layer = textureProgram.getUniformLocation("TextureAlpha");
        flagLocation = textureProgram.getUniformLocation("Flag");
        aniRatioLocation = textureProgram.getUniformLocation("AniRatio");
    }

    @Override
    protected void rebuild() {
        final float squareLength = 1;

        // squareLength * 2 / 2 cancels to 1, so the square is base ratio wide and current ratio
        // tall; ratios of 1.5 and 1 give scales of 1.5 and 1.
        scaleX = getBaseRatio() * squareLength * 2 / 2.f;
        scaleY = getRatio() * squareLength * 2 / 2.f;

        modelMatrix.setScale(scaleX, scaleY, 1);
    }

    @Override
    public void onRatioChanged(float newRatio) {
        super.onRatioChanged(newRatio);

        final float squareLength = 1;

        scaleX = getBaseRatio() * squareLength * 2 / 2.f;
        scaleY = getRatio() * squareLength * 2 / 2.f;

        modelMatrix.setScale(scaleX, scaleY, 1);
    }

    @Override
    public void playAnimation(float elapsedTime, int frame, boolean loop,
                              AnimationListener listener) {
        // Only the low byte chooses the flag: 0x10A gives 10 and flag 13, and 0x109 gives 9 and
        // flag 14, while the full code still goes to super.
        int myFrame = frame & 0xFF;

        if(myFrame == 10)
        {
            flag = 13;
        }

        if(myFrame == 9)
        {
            flag = 14;
        }

        super.playAnimation(elapsedTime, frame, loop, listener);
    }

    @Override
    public void onScene(Camera2 camera) {
        if (maskProgram == null || textureProgram == null || squareShape == null) {
            return;
        }

        // Depth testing is off for both passes, so the top square, at the same depth as the bottom
        // one, cannot be discarded by the depth test.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        maskProgram.use();
        maskProgram.bindMesh(maskSquare);
        // The bottom layer gets texture on frame 10 and baseTexture otherwise; the top layer bound
        // further down always gets the other one.
        if(frame == 10)
            maskProgram.bindTexture(texture);
        else
            maskProgram.bindTexture(baseTexture);

        maskProgram.applyMatrices(modelMatrix, camera, null);
        maskSquare.draw();
        maskProgram.unbind();


        textureProgram.use();
        textureProgram.bindMesh(squareShape);


        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        float aniRatio = tween.getProgress();

        // Frame 10 runs the ratio backwards, so a tween progress of 0.25 sends 0.75.
        if(frame == 10)
            ShaderProgram.setUniformFloat(aniRatioLocation, 1-aniRatio);
        else
            ShaderProgram.setUniformFloat(aniRatioLocation, aniRatio);

        ShaderProgram.setUniformInt(flagLocation, flag);

        textureProgram.applyMatrices(modelMatrix, camera, null);


        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glFrontFace(GLES20.GL_CW);


        if(frame == 10)
            textureProgram.bindTextureToUnit(baseTexture, 0);
        else
            textureProgram.bindTextureToUnit(texture, 0);

        // Standard alpha blending lets transparent parts of the top square show the bottom layer,
        // and blending is turned off again right after the draw.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        squareShape.draw();

        GLES20.glDisable(GLES20.GL_BLEND);

        textureProgram.unbind();
    }

    @Override
    public void onTick(float elapsedSeconds) {
        super.onTick(elapsedSeconds);
    }

    @Override
    public void onShown() {
        swapTextures();
        tween.reset();
    }
}
