/*
 * Turns two faces of a box by 90 degrees so that baseTexture on parts[0] turns away while texture
 * on parts[1] turns into view. The turn is about the y axis for frames 1 and 2, in opposite
 * directions, and about the x axis for frames 3 and 4. onTick rebuilds both face matrices from the
 * progress and sets each face's Darkness value. onScene draws the two faces with culling on,
 * passing those values and a UseColor flag. The box is pushed back furthest at the half-way point
 * of the turn.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class DarkenCubeRotate extends TwoPartModel {
    private TransformMatrix[] faceMatrices = new TransformMatrix[2];
    /**
     * Per-face value for the Darkness uniform; both start at 1, and onTick sets face 0 to 1 - p
     * and face 1 to p.
     */
    float[] faceDarkness = new float[2];
    int darknessLocation, useColorLocation;

    public DarkenCubeRotate() {
        super();

        faceDarkness[0] = 1;
        faceDarkness[1] = 1;
    }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        renderer = resources.shaderManager.getProgram(ShaderProgram.panelVs , ShaderProgram.panelFs);
        shape = resources.shapeManager.getShape("solidhasnormalshape");

        // Each part gets exactly one fresh matrix, so onTick can overwrite it to place that face.
        for (int i = 0; i < 2; ++i) {
            parts[i].clearTransforms();
            faceMatrices[i] = new TransformMatrix();
            parts[i].addTransform(faceMatrices[i]);
        }

        darknessLocation = renderer.getUniformLocation("Darkness");
        useColorLocation = renderer.getUniformLocation("UseColor");
    }

    @Override
    protected void rebuild() {
    }

    @Override
    public void onTick(float elapsedSeconds) {
        float scaleX, scaleY;

        scaleX = getBaseRatio();
        scaleY = getRatio();

        super.onTick(elapsedSeconds);

        // Edge length of the box along the turn: twice the width for turns about y and twice the
        // height for turns about x; frames outside 1 to 4 keep the width.
        float scale = 2 * scaleX;

        // The scale branch reads the whole frame code, but the switch below reads only the low
        // four bits, so frame 0x13 rotates as case 3 yet keeps the width-based scale.
        if(frame == 1 || frame == 2)
            scale = 2 * scaleX;
        else if(frame == 3 || frame == 4)
            scale = 2 * scaleY;

        final float p = getAnimationProgress();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // The box turns by up to -90 degrees; cases 2 and 4 negate the angle to turn the other
        // way.
        final float switchAngle = -p * 90.0f;
        final float halfDiagonal = 0.5f * scale * (float) Math.sqrt(2);
        // The push-back grows with |sin(2 * angle)|, so it is zero at the ends and largest at 45
        // degrees. For scale 2, zOffset is about 1 at progress 0 and 1, and 1 + (1.414 - 1) * 1.2
        // ≈ 1.497 at progress 0.5.
        final float zOffset = 0.5f * scale + (float) Math.abs(Math.sin((float) (switchAngle / 180 * Math.PI) * 2.0f)) * (halfDiagonal - 0.5f * scale) * 1.2f;

        switch(frame & 0xF)
        {
            case 1:

                // Face 0 is moved out by half the edge before the turn, then pushed back by 1 +
                // zOffset together with the other face.
                faceMatrices[0].setIdentity();
                faceMatrices[0].scale(scaleX, scaleY, 1);
                faceMatrices[0].translate(0, 0, scale * 0.5f);
                faceMatrices[0].rotate(switchAngle, 0, 1, 0);
                faceMatrices[0].translate(0, 0, -1.0f - zOffset);
                faceDarkness[0] = 1.0f - p;

                // Face 1 is first turned 90 degrees and moved by half the edge along x, so the two
                // faces stand at right angles as adjacent sides of the box, then it turns with
                // face 0.
                faceMatrices[1].setIdentity();
                faceMatrices[1].scale(scaleX, scaleY, 1);
                faceMatrices[1].rotate(90.0f, 0, 1, 0);
                faceMatrices[1].translate(scale * 0.5f, 0, 0);
                faceMatrices[1].rotate(switchAngle, 0, 1, 0);
                faceMatrices[1].translate(0, 0, -1.0f - zOffset);
                faceDarkness[1] = p;

                break;

            case 2:

                faceMatrices[0].setIdentity();
                faceMatrices[0].scale(scaleX, scaleY, 1);
                faceMatrices[0].translate(0, 0, scale * 0.5f);
                faceMatrices[0].rotate(-switchAngle, 0, 1, 0);
                faceMatrices[0].translate(0, 0, -1.0f - zOffset);
                faceDarkness[0] = 1.0f - p;

                faceMatrices[1].setIdentity();
                faceMatrices[1].scale(scaleX, scaleY, 1);
                faceMatrices[1].rotate(-90.0f, 0, 1, 0);
                faceMatrices[1].translate(-scale * 0.5f, 0, 0);
                faceMatrices[1].rotate(-switchAngle, 0, 1, 0);
                faceMatrices[1].translate(0, 0, -1.0f - zOffset);
                faceDarkness[1] = p;

                break;

            case 3:

                faceMatrices[0].setIdentity();
                faceMatrices[0].scale(scaleX, scaleY, 1);
                faceMatrices[0].translate(0, 0, scale * 0.5f);
                faceMatrices[0].rotate(switchAngle, 1, 0, 0);
                faceMatrices[0].translate(0, 0, -1.0f - zOffset);
                faceDarkness[0] = 1.0f - p;

                faceMatrices[1].setIdentity();
                faceMatrices[1].scale(scaleX, scaleY, 1);
                faceMatrices[1].rotate(90.0f, 1, 0, 0);
                faceMatrices[1].translate(0, -scale * 0.5f, 0);
                faceMatrices[1].rotate(switchAngle, 1, 0, 0);
                faceMatrices[1].translate(0, 0, -1.0f - zOffset);
                faceDarkness[1] = p;

                break;

            case 4:

                faceMatrices[0].setIdentity();
                faceMatrices[0].scale(scaleX, scaleY, 1);
                faceMatrices[0].translate(0, 0, scale * 0.5f);
                faceMatrices[0].rotate(-switchAngle, 1, 0, 0);
                faceMatrices[0].translate(0, 0, -1.0f - zOffset);
                faceDarkness[0] = 1.0f - p;

                faceMatrices[1].setIdentity();
                faceMatrices[1].scale(scaleX, scaleY, 1);
                faceMatrices[1].rotate(-90.0f, 1, 0, 0);
                faceMatrices[1].translate(0, scale * 0.5f, 0);
                faceMatrices[1].rotate(-switchAngle, 1, 0, 0);
                faceMatrices[1].translate(0, 0, -1.0f - zOffset);
                faceDarkness[1] = p;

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

        // Nearest filtering is used mid-turn; linear is used only at exactly 0 or 1.
        if (p != 0.0f && p != 1.0f) {
            filterMode = GLES20.GL_NEAREST;
        } else {
            filterMode = GLES20.GL_LINEAR;
        }

        // With culling on, faces turned away from the viewer are skipped; culling is switched off
        // again at the end of onScene.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filterMode);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filterMode);



        TextureInfo[] planeTextures = new TextureInfo[2];

        planeTextures[0] = baseTexture;
        planeTextures[1] = texture;

        for (int i = 0; i < 2; ++i) {
            renderer.bindTexture(planeTextures[i]);
            // A null texture sets UseColor to 1 for that face, and a bound one sets it to 0.
            ShaderProgram.setUniformInt(useColorLocation, planeTextures[i] == null ?
                    1 : 0);
            renderer.applyMatrices(parts[i], camera, null);
            ShaderProgram.setUniformFloat(darknessLocation, faceDarkness[i]);
            shape.draw();
        }

        GLES20.glDisable(GLES20.GL_CULL_FACE);
        renderer.unbind();
    }

    @Override
    public void onShown() {
        swapTextures();
        tween.reset();
    }
}
