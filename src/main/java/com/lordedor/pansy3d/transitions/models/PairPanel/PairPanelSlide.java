/*
 * Turns the outgoing picture away around an offset hinge while the incoming picture waits behind
 * it, fading the first out and the second in. onResize picks the basic shader and a mesh and gives
 * each part a single matrix of its own. onTick rebuilds both matrices and both alphas from the
 * animation progress and the direction in the low byte of frame. onScene draws the waiting panel,
 * then the turning one.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class PairPanelSlide extends TwoPartModel {
    /**
     * 패널들의 위치 변환 행렬
     */
    private TransformMatrix[] panelMatrices = new TransformMatrix[2];

    /**
     * 각 패널의 알파값
     */
    float[] panelAlphas = { 1f, 1f };

    @Override
    protected void rebuild() {
        return;
    }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        renderer = resources.shaderManager.getProgram(
                ShaderProgram.basicVs,
                ShaderProgram.basicFs);

        shape = resources.shapeManager.getShape("solidhasnormalshape");

        for (int i = 0; i < 2; ++i) {
            // 패널들에 대한 트랜스폼 행렬을 정의한다.
            parts[i].clearTransforms();
            panelMatrices[i] = new TransformMatrix();
            parts[i].addTransform(panelMatrices[i]);
        }

        // onScene feeds panelAlphas into this TextureAlpha uniform.
        layer = renderer.getUniformLocation("TextureAlpha");
    }

    @Override
    public void onTick(float elapsed) {
        // For example, baseRatio 1.2 gives halfPanelWidth = 10 * 1.2 / 2 = 6.
        float halfPanelWidth = 10.f * getBaseRatio() / 2;
        float halfPanelHeight = 10.f * getRatio() / 2;

        super.onTick(elapsed);


        float padding = 0.f;

        // padding is the full panel width for directions 1 and 2 and the full height for 3 and 4.
        // It stays 0 for any other direction, where no case runs either.
        int dir = frame & 0xFF;
        if (dir == 1 || dir == 2)
            padding = 10.f * getBaseRatio();
        else if (dir == 3 || dir == 4)
            padding = 10.f * getRatio();

        float x = getAnimationProgress();

        // Depth testing is enabled here, but onScene disables it again before drawing.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // 진행도에 따라 0에서 -90도까지 선형으로 회전한다
        float anim = -x * 90f;

        switch (dir) {
            case 1:
                // The turning panel gets the +padding/2 offset first. The rotation at the end of
                // this case turns it around that offset, and the closing translate shifts it back
                // by the same amount to z = -9. For example, baseRatio 1 gives padding 10, so the
                // offset is 5.
                panelMatrices[0].setIdentity();
                panelMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[0].applyTranslate(padding * 0.5f, 0,(0));

                panelAlphas[0] = 1 - x;

                panelMatrices[1].setIdentity();
                panelMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[1].applyTranslate(0, 0, (-9));

                panelAlphas[1] = x;

                panelMatrices[0].applyRotate(anim, 0, 1, 0);
                panelMatrices[0].applyTranslate(-padding * 0.5f, 0, (-9));
                break;
            // Case 2 mirrors case 1: the offsets change sign and the panel turns by +90*x, so it
            // hinges on the other side.
            case 2:
                panelMatrices[0].setIdentity();
                panelMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[0].applyTranslate(-padding * 0.5f, 0,0);

                panelAlphas[0] = 1 - x;

                panelMatrices[1].setIdentity();
                panelMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[1].applyTranslate(0, 0,(-9));

                panelAlphas[1] = x;

                panelMatrices[0].applyRotate(-anim, 0, 1, 0);
                panelMatrices[0].applyTranslate(padding * 0.5f, 0, (-9));
                break;
            // Cases 3 and 4 are the vertical forms: offsets lie along y, the rotation is about the
            // x axis, and the padding is the panel height.
            case 3:
                panelMatrices[0].setIdentity();
                panelMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[0].applyTranslate(0,  -padding * 0.5f, 0);

                panelAlphas[0] = 1 - x;

                panelMatrices[1].setIdentity();
                panelMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[1].applyTranslate(0, 0,(-9));

                panelAlphas[1] = x;

                panelMatrices[0].applyRotate(anim, 1, 0, 0);
                panelMatrices[0].applyTranslate(0, padding * 0.5f, (-9));
                break;
            case 4:
                panelMatrices[0].setIdentity();
                panelMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[0].applyTranslate(0, padding * 0.5f,0);

                panelAlphas[0] = 1 - x;

                panelMatrices[1].setIdentity();
                panelMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                panelMatrices[1].applyTranslate(0, 0,(-9));

                panelAlphas[1] = x;

                panelMatrices[0].applyRotate(-anim, 1, 0, 0);
                panelMatrices[0].applyTranslate(0, -padding * 0.5f, (-9));
                break;
        }
    }

    @Override
    public void onScene(Camera2 camera2) {
        if (renderer == null || shape == null)
            return;

        renderer.use();

        renderer.bindMesh(shape);

        // The filter is LINEAR only when progress is exactly 0 or 1; any value in between uses
        // NEAREST for both filters.
        float rpos = getAnimationProgress();
        int filter = (rpos == 0.f || rpos == 1.f) ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);

        TextureInfo[] materials = { baseTexture, texture };

        // 대기
        {
            // With depth testing off, the turning panel drawn second covers the waiting one. Each
            // draw first writes its own alpha into TextureAlpha.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            renderer.bindTexture(materials[1]);
            GLES20.glUniform1f(layer, panelAlphas[1]);
            renderer.applyMatrices(parts[1], camera2, null);
            shape.draw();
        }

        // 이동
        {
            renderer.bindTexture(materials[0]);
            GLES20.glUniform1f(layer, panelAlphas[0]);
            renderer.applyMatrices(parts[0], camera2, null);
            shape.draw();
        }

        renderer.unbind();
    }

    @Override
    public void onShown() {
        swapTextures();
        tween.stop();
    }
}
