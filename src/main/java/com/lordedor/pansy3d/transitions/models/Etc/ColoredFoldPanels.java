/*
 * Animates two textured panels, baseTexture on parts[0] and texture on parts[1], tilting and
 * sliding them in 3D as tween progress runs. onResize gives each part a single TransformMatrix.
 * onTick rebuilds both matrices from scratch on each tick, for frame 1 or its mirror image, frame
 * 2. onScene then draws part 0 first and part 1 over it with alpha blending. Both frame cases set
 * alphaValue to 1, which onScene hands to the shader as the texture alpha of the second panel.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class ColoredFoldPanels extends TwoPartModel {
    /**
     * One matrix per panel, each the only transform in its part, so overwriting it in onTick moves
     * that panel.
     */
    private TransformMatrix[] pieceMatrices = new TransformMatrix[2];
    private TransformMatrix[] pieceColorMatrices = new TransformMatrix[2];

    TransformStack[] pieceModels = new TransformStack[2];
    float alphaValue = 0;

    TextureInfo[] pieceTextures = new TextureInfo[2];
    int useTextureAlphaLocation;

    public ColoredFoldPanels() {
        super();
    }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        renderer = resources.shaderManager.getProgram(ShaderProgram.transitionVs , ShaderProgram.transitionFs);
        shape = resources.shapeManager.getShape("coloredshape");

        for (int i = 0; i < 2; ++i) {
            // Clearing first leaves exactly one transform per part, even when onResize runs again.
            parts[i].clearTransforms();
            pieceMatrices[i] = new TransformMatrix();
            parts[i].addTransform(pieceMatrices[i]);
            pieceModels[i] = new TransformStack();
            pieceModels[i].clearTransforms();
            pieceColorMatrices[i] = new TransformMatrix();
            pieceModels[i].addTransform(pieceColorMatrices[i]);
        }

        useTextureAlphaLocation = renderer.getUniformLocation("UseTextureAlpha");
        layer = renderer.getUniformLocation("TextureAlpha");
    }

    @Override
    protected void rebuild() {

    }

    @Override
    public void onTick(float elapsedSeconds) {
        // The scale of 10 is halved, so each panel is 5 times the ratio: a base ratio of 1 gives
        // scaleX 5.
        float scaleX, scaleY, scale = 10;

        scaleX = getBaseRatio();
        scaleY = getRatio();

        scaleX *= scale / 2.f;
        scaleY *= scale / 2.f;

        super.onTick(elapsedSeconds);
        final float p = tween.getProgress();

        // Depth testing is enabled here rather than in onScene, and nothing in this class turns it
        // off again.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        switch (frame) {
            case 1:
                // Panel 0 turns about z by up to 12.5 degrees between a shift of 5 and -5 along x.
                // Its last translation runs from (-5, 0, -9) at progress 0 to (-5, -10, -4) at
                // progress 1.
                pieceMatrices[0].setIdentity();
                pieceMatrices[0].scale(scaleX, scaleY, 1);
                pieceMatrices[0].translate(5, 0, 0);
                pieceMatrices[0].rotate(25.0f * (p / 2), 0, 0, 1);
                pieceMatrices[0].translate(-5, 0, 0);
                pieceMatrices[0].translate(5, 0, 0);
                pieceMatrices[0].rotate(0, 0, 1, 0);
                pieceMatrices[0].translate(-5, 0 - 10 * p, -9 + 5 * p);

                pieceMatrices[1].setIdentity();
                pieceMatrices[1].scale(scaleX, scaleY, 1);
                pieceMatrices[1].translate(5, 0, 0);
                // The x and y tilts grow to -12.5 degrees at progress 0.5 and shrink back to 0 at
                // progress 1, while the z tilt below eases from -25 to 0.
                if (p > 0.5) {
                    pieceMatrices[1].rotate(-25.0f * (1 - p), 1, 0, 0);
                }
                else {
                    pieceMatrices[1].rotate(-25.0f * (p), 1, 0, 0);
                }

                pieceMatrices[1].translate(-5, 0, 0);
                pieceMatrices[1].translate(5, 0, 0);
                if (p > 0.5) {
                    pieceMatrices[1].rotate(-25.0f * (1 - p), 0, 1, 0);
                }
                else {
                    pieceMatrices[1].rotate(-25.0f * (p), 0, 1, 0);
                }

                pieceMatrices[1].translate(-5, 0, 0);
                pieceMatrices[1].translate(5, 0, 0);
                pieceMatrices[1].rotate(-25.0f * (1 - p), 0, 0, 1);
                pieceMatrices[1].translate(-5, 0, 0);
                pieceMatrices[1].translate(5, 0, 0);
                pieceMatrices[1].rotate(0, 0, 1, 0);

                // In the second half, let k = 1 - (p - 0.5) * 2, which falls from 1 to 0. Then x
                // is -5 + 8k and z is -9 - 15k, so p = 0.75 gives (-1, 5, -16.5). At p = 0.5 both
                // branches give (3, 10, -24), so the path does not jump.
                if(p > 0.5)
                {
                    pieceMatrices[1].translate(-5 + (1-(p-0.5f)*2)*8, (20 - 20*p) + 0, -9 - (1-(p-0.5f)*2)*15);
                }
                else
                {
                    pieceMatrices[1].translate(3, (20 - 20*p) + 0, -24);
                }

                alphaValue = 1;

                break;

            case 2:
                // Mirror of frame 1: every rotation changes sign, and the second panel's x path
                // becomes -5 - 8k, holding at -13 in the first half.
                pieceMatrices[0].setIdentity();
                pieceMatrices[0].scale(scaleX, scaleY, 1);
                pieceMatrices[0].translate(5, 0, 0);
                pieceMatrices[0].rotate(-25.0f * (p / 2), 0, 0, 1);
                pieceMatrices[0].translate(-5, 0, 0);
                pieceMatrices[0].translate(5, 0, 0);
                pieceMatrices[0].rotate(0, 0, 1, 0);
                pieceMatrices[0].translate(-5, 0 - 10 * p, -9 + 5 * p);

                pieceMatrices[1].setIdentity();
                pieceMatrices[1].scale(scaleX, scaleY, 1);
                pieceMatrices[1].translate(5, 0, 0);
                if (p > 0.5) {
                    pieceMatrices[1].rotate(25.0f * (1 - p), 1, 0, 0);
                }
                else {
                    pieceMatrices[1].rotate(25.0f * (p), 1, 0, 0);
                }

                pieceMatrices[1].translate(-5, 0, 0);
                pieceMatrices[1].translate(5, 0, 0);
                if (p > 0.5) {
                    pieceMatrices[1].rotate(25.0f * (1 - p), 0, 1, 0);
                }
                else {
                    pieceMatrices[1].rotate(25.0f * (p), 0, 1, 0);
                }

                pieceMatrices[1].translate(-5, 0, 0);
                pieceMatrices[1].translate(5, 0, 0);
                pieceMatrices[1].rotate(25.0f * (1 - p), 0, 0, 1);
                pieceMatrices[1].translate(-5, 0, 0);
                pieceMatrices[1].translate(5, 0, 0);
                pieceMatrices[1].rotate(0, 0, 1, 0);
                if(p > 0.5)
                {
                    pieceMatrices[1].translate(-5 - (1-(p-0.5f)*2)*8, (20 - 20*p) + 0, -9 - (1-(p-0.5f)*2)*15);
                }
                else
                {
                    pieceMatrices[1].translate(-13, (20 - 20*p) + 0, -24);
                }

                alphaValue = 1;

                break;

            // Any other frame leaves both matrices as the last tick set them.
            default:
                break;
        }
    }

    @Override
    public void onScene(Camera2 camera) {
        if (renderer == null || shape == null) {
            return;
        }

        renderer.use();
        renderer.bindMesh(shape);

        ShaderProgram.setUniformFloat(layer, 1.0f);
        final float p = getAnimationProgress();
        int filterMode;

        // Nearest filtering is used mid-animation; exactly 0 or 1 uses linear.
        if (p != 0.0f && p != 1.0f) {
            filterMode = GLES20.GL_NEAREST;
        } else {
            filterMode = GLES20.GL_LINEAR;
        }

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filterMode);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filterMode);

        pieceTextures[0] = baseTexture;
        pieceTextures[1] = texture;

        // Panel 0 is drawn with TextureAlpha at 1 before blending is turned on.
        renderer.bindTexture(pieceTextures[0]);
        renderer.applyMatrices(parts[0], camera, null);
        shape.draw();

        // Texture alpha is enabled only for panel 1 and reset to 0 after its draw; uniform values
        // persist in the program, so leaving it at 1 would carry into the program's next use.
        ShaderProgram.setUniformInt(useTextureAlphaLocation, 1);
        ShaderProgram.setUniformFloat(layer, alphaValue);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        renderer.bindTexture(pieceTextures[1]);
        renderer.applyMatrices(parts[1], camera, null);

        shape.draw();

        GLES20.glDisable(GLES20.GL_BLEND);

        ShaderProgram.setUniformInt(useTextureAlphaLocation, 0);
        renderer.unbind();
    }

    @Override
    public void onShown() {
        swapTextures();
        tween.reset();
    }
}
