/*
 * Swings one panel through 90 degrees about the z axis, around an offset pivot, above a second
 * panel that stays still. parts[1] gets an extra model matrix after its own scale and translation,
 * and onTick rebuilds it each tick from a pivot translation, a rotation by the progress and a
 * closing translation. Bit 0x100000 of frame decides which picture swings and whether progress
 * runs backward. The low byte picks the pivot.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class PairPanelRotate extends TwoPartModel {
    /**
     * This is the extra transform on parts[1] and is reset to identity every tick. translateMatrix
     * and rotateMatrix are scratch matrices used only while building it.
     */
    TransformMatrix modelMatrix = new TransformMatrix();
    TransformMatrix translateMatrix = new TransformMatrix();
    TransformMatrix rotateMatrix = new TransformMatrix();

    /**
     * These are refreshed by rebuild, onRatioChanged and onTick. Only the first two also push them
     * into the parts' scales.
     */
    float panelWidth, panelHeight;

    @Override
    protected void rebuild() {
        panelWidth = getBaseRatio();
        panelHeight = getRatio();

        parts[0].setScale(panelWidth, panelHeight, 1.f);
        parts[1].setScale(panelWidth, panelHeight, 1.f);
    }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        parts[0].setTranslation(0.f, 0.f, -1.f);

        parts[1].setTranslation(0.f, 0.f, -1.f);
        // The stack is rebuilt in the order scale, translation, model matrix, so the swing is
        // combined with the part's own placement.
        parts[1].clearTransforms();
        parts[1].addScale();
        parts[1].addTranslation();
        parts[1].addTransform(modelMatrix);

        modelMatrix.setIdentity();

        // layer is repointed at the TextureAlpha uniform, which onScene sets to 1.
        layer = renderer.getUniformLocation("TextureAlpha");
    }

    @Override
    public void onRatioChanged(float ratio) {
        super.onRatioChanged(ratio);
        panelWidth = getBaseRatio();
        panelHeight = getRatio();

        parts[0].setScale(panelWidth, panelHeight, 1.f);
        parts[1].setScale(panelWidth, panelHeight, 1.f);
    }

    @Override
    public void onTick(float elapsed) {
        super.onTick(elapsed);

        panelWidth = getBaseRatio();
        panelHeight = getRatio();

        float x = tween.getProgress();

        modelMatrix.setIdentity();
        translateMatrix.setIdentity();
        rotateMatrix.setIdentity();

        // 옵션 비트가 꺼져 있으면 진행도를 뒤집는다
        if ((frame & 0x100000) == 0) {
            // For example, with the bit clear, tween progress 0.25 gives x = 0.75 and a 67.5
            // degree turn, so the swing runs from 90 degrees back to 0.
            x = 1 - x;
        }

        // Cases 5 and 8 turn by +90*x and cases 6 and 7 by -90*x, each around a pivot at (plus or
        // minus panelWidth, plus or minus panelHeight). The closing translation is twice those
        // sizes with the signs flipped. For example, with panelWidth 1 and panelHeight 1.5, case 5
        // uses (1, -1.5) and then (-2, 3). Any other low byte leaves modelMatrix at identity after
        // the final multiply.
        switch (frame & 0x000000FF) {
            case 5:
                translateMatrix.translate(panelWidth * 2.f / 2.f, -panelHeight * 2.f / 2.f, 0.f);
                rotateMatrix.setRotation(90.f * x, 0, 0, 1);

                modelMatrix.multiply(translateMatrix, modelMatrix);
                modelMatrix.multiply(rotateMatrix, modelMatrix);

                translateMatrix.translate(-panelWidth * 2.f, panelHeight * 2.f, 0.f);
                break;
            case 6:
                translateMatrix.translate(panelWidth * 2.f / 2.f, panelHeight * 2.f / 2.f, 0.f);
                rotateMatrix.setRotation(-90.f * x, 0, 0, 1);

                modelMatrix.multiply(translateMatrix, modelMatrix);
                modelMatrix.multiply(rotateMatrix, modelMatrix);

                translateMatrix.translate(-panelWidth * 2.f, -panelHeight * 2.f, 0.f);
                break;
            case 7:
                translateMatrix.translate(-panelWidth * 2.f / 2.f, -panelHeight * 2.f / 2.f, 0.f);
                rotateMatrix.setRotation(-90.f * x, 0, 0, 1);

                modelMatrix.multiply(translateMatrix, modelMatrix);
                modelMatrix.multiply(rotateMatrix, modelMatrix);

                translateMatrix.translate(panelWidth * 2.f, panelHeight * 2.f, 0.f);
                break;
            case 8:
                translateMatrix.translate(-panelWidth * 2.f / 2.f, panelHeight * 2.f / 2.f, 0.f);
                rotateMatrix.setRotation(90.f * x, 0, 0, 1);

                modelMatrix.multiply(translateMatrix, modelMatrix);
                modelMatrix.multiply(rotateMatrix, modelMatrix);

                translateMatrix.translate(panelWidth * 2.f, -panelHeight * 2.f, 0.f);
                break;
        }

        modelMatrix.multiply(translateMatrix, modelMatrix);
    }

    @Override
    public void onScene(Camera2 camera2) {
        if (renderer == null || shape == null)
            return;

        renderer.use();

        // Depth testing is switched off so draw order decides coverage, and it is switched back on
        // after both draws.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        renderer.bindMesh(shape);

        ShaderProgram.setUniformFloat(layer, 1.f);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // With the bit clear, baseTexture stays still on parts[0] and texture swings on parts[1],
        // drawn last so it lies on top. With the bit set, the two pictures trade parts.
        if ((frame & 0x100000) == 0) {
            renderer.bindTexture(baseTexture);
            renderer.applyMatrices(parts[0], camera2, null);
            shape.draw();

            renderer.bindTexture(texture);
            renderer.applyMatrices(parts[1], camera2, null);
            shape.draw();
        } else {
            renderer.bindTexture(texture);
            renderer.applyMatrices(parts[0], camera2, null);
            shape.draw();

            renderer.bindTexture(baseTexture);
            renderer.applyMatrices(parts[1], camera2, null);
            shape.draw();
        }

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        renderer.unbind();
    }

    @Override
    public void onShown() {
        // Only when the bit is clear are the textures swapped and the tween stopped. With the bit
        // set, this method does nothing.
        if ((frame & 0x100000) == 0) {
            swapTextures();
            tween.stop();
        }
    }
}
