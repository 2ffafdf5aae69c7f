/*
 * Turns two faces, set at right angles about a common axis, through 90 degrees so the texture face
 * replaces the baseTexture face. While visible is false, it also draws a mirrored copy of each
 * face through the ShadowOn path of the panel shader. onResize gives each part one front matrix
 * and builds a separate TransformStack holding one back matrix per face. onTick rebuilds those
 * matrices from the tween progress and frame, which picks one of four turning directions. onScene
 * draws each face with alpha blending and then its mirrored copy.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class ShadowPanelFlip extends TwoPartModel {
    /**
     * front 들의 위치 변환 행렬
     */
    private TransformMatrix[] frontMatrices = new TransformMatrix[2];

    /**
     * back 들의 위치 변환 행렬
     */
    private TransformMatrix[] backMatrices = new TransformMatrix[2];

    /**
     * 패널별로 개인적으로 쉐도우를 가지고 있다.
     */
    TransformStack[] shadowModels = new TransformStack[2];

    /**
     * 각 패널의 알파값
     */
    float[] panelAlphas = { 1f, 1f };

    /**
     * 각 패널의 머테리얼 정보
     */
    TextureInfo[] panelTextures = { null, null };

    /**
     * 쉐도우 온,오프 관련 핸들
     */
    int shadowOnHandle;

    @Override
    protected void rebuild() {
        return;
    }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);
        renderer = resources.shaderManager.getProgram(
                ShaderProgram.panelVs, ShaderProgram.panelFs);

        shape = resources.shapeManager.getShape("coloredshape");

        for (int i = 0; i < 2; ++i) {
            // 패널들에 대한 트랜스폼 행렬을 정의한다.
            parts[i].clearTransforms();
            frontMatrices[i] = new TransformMatrix();
            parts[i].addTransform(frontMatrices[i]);

            // 쉐도우에 대한 트랜스폼 행렬을 정의한다
            shadowModels[i] = new TransformStack();
            shadowModels[i].clearTransforms();
            // The shadow stacks are separate from parts. They are reached only through the shadow
            // draw in onScene, which uses the same mesh as the faces.
            backMatrices[i] = new TransformMatrix();
            shadowModels[i].addTransform(backMatrices[i]);
        }

        shadowOnHandle = renderer.getUniformLocation("ShadowOn");
    }

    @Override
    public void onTick(float elapsed) {
        // At ratio 1, both half sizes are 5, the same as the face offsets of 5 units used below.
        float halfPanelWidth = 10.f * getBaseRatio() / 2;
        float halfPanelHeight = 10.f * getRatio() / 2;

        super.onTick(elapsed);

        // This reads the raw tween progress, whereas the filter choice in onScene reads
        // getAnimationProgress.
        float x = tween.getProgress();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // offs is a small extra turn, applied twice to face 1 only while the turn is under way (0
        // < x < 0.99). At rest it is 0.
        float offs = 0;
        if (x > 0 && x < 0.99f)
            offs = 0.004f;

        // 0에서 90까지, 선형적으로 변하게 한다
        float a = -x * 90f;

        // rAngle is a converted to radians. sizepadding is about 7.07, which is half the diagonal
        // of a 10 by 10 square.
        float rAngle = (float) (a / 180f * Math.PI);
        float sizepadding = (float) Math.sqrt(2) * 10.f * 0.5f;

        // 회전 각도에 따라 달라지는 깊이 여백
        float widthPadding = (float) Math.abs(Math.sin(rAngle * 2)) * (sizepadding + 5.f);

        // widthPadding is 0 at x = 0 and x = 1 and peaks mid-turn. At x = 0.5, a = -45 and
        // sin(-90°) = -1, so widthPadding = (7.07 + 5) * 1.2 ≈ 14.49.
        widthPadding *= 1.2f;

        // Each case puts face 0 flat at z = -5 and face 1 turned 90 degrees and shifted 5 units
        // along x or y, so the two faces meet at right angles. Frames other than 1 to 4 update no
        // matrices at all.
        switch (frame) {
            case 1:
                frontMatrices[0].setIdentity();
                frontMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[0].applyTranslate(0, 0, -5.f);

                // The back matrix flips the face 180 degrees about x and offsets it by 1.05 panel
                // heights to form the mirrored copy. It is rebuilt only while visible is false.
                if (!visible) {
                    backMatrices[0].setIdentity();
                    backMatrices[0].applyRotate(180, 1, 0, 0);
                    backMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[0].applyTranslate(0, -halfPanelHeight * 2 * 1.05f, -5.f);
                }

                panelAlphas[0] = 1 - x;
                frontMatrices[1].setIdentity();
                frontMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[1].applyRotate(-90, 0, 1, 0);
                frontMatrices[1].applyTranslate(5.f, 0, 0);

                if (!visible) {
                    backMatrices[1].setIdentity();
                    backMatrices[1].applyRotate(180, 1, 0, 0);
                    backMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[1].applyRotate(-90, 0, 1, 0);
                    backMatrices[1].applyTranslate(5.f, -halfPanelHeight * 2 * 1.05f, 0);
                }

                panelAlphas[1] = x;

                // Frames 1 and 3 reverse the turn: a becomes +x*90 and offs changes sign. For
                // example, at x = 0.5 the pair turns +45 degrees instead of -45.
                a = -a;
                offs = -offs;
                break;
            case 2:
                frontMatrices[0].setIdentity();
                frontMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[0].applyTranslate(0, 0, -5.f);

                if (!visible) {
                    backMatrices[0].setIdentity();
                    backMatrices[0].applyRotate(180, 1, 0, 0);
                    backMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[0].applyTranslate(0, -halfPanelHeight * 2 * 1.05f, -5.f);
                }
                panelAlphas[0] = 1 - x;
                frontMatrices[1].setIdentity();
                frontMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[1].applyRotate(90, 0, 1, 0);
                frontMatrices[1].applyTranslate(-5.f, 0, 0);

                if (!visible) {
                    backMatrices[1].setIdentity();
                    backMatrices[1].applyRotate(180, 1, 0, 0);
                    backMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[1].applyRotate(90, 0, 1, 0);
                    backMatrices[1].applyTranslate(-5.f, -halfPanelHeight * 2 * 1.05f, 0);
                }
                panelAlphas[1] = x;
                break;
            case 3:
                frontMatrices[0].setIdentity();
                frontMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[0].applyTranslate(0, 0, -5.f);

                if (!visible) {
                    backMatrices[0].setIdentity();
                    backMatrices[0].applyRotate(180, 1, 0, 0);
                    backMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[0].applyTranslate(0, -halfPanelHeight * 2 * 1.05f, -5.f);
                }

                panelAlphas[0] = 1 - x;
                frontMatrices[1].setIdentity();
                frontMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[1].applyRotate(-90, 1, 0, 0);
                frontMatrices[1].applyTranslate(0, -5.f, 0);

                // In the vertical frames, face 1's back matrix takes its 1.05-height offset along
                // z instead of y.
                if (!visible) {
                    backMatrices[1].setIdentity();
                    backMatrices[1].applyRotate(180, 1, 0, 0);
                    backMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[1].applyRotate(-90, 1, 0, 0);
                    backMatrices[1].applyTranslate(0, -5.f, halfPanelHeight * 2 * 1.05f);
                }

                panelAlphas[1] = x;

                a = -a;
                offs = -offs;
                break;
            case 4:
                frontMatrices[0].setIdentity();
                frontMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[0].applyTranslate(0, 0, -5.f);

                if (!visible) {
                    backMatrices[0].setIdentity();
                    backMatrices[0].applyRotate(180, 1, 0, 0);
                    backMatrices[0].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[0].applyTranslate(0, -halfPanelHeight * 2 * 1.05f, -5.f);
                }

                panelAlphas[0] = 1 - x;
                frontMatrices[1].setIdentity();
                frontMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                frontMatrices[1].applyRotate(90, 1, 0, 0);
                frontMatrices[1].applyTranslate(0, 5.f, 0);

                if (!visible) {
                    backMatrices[1].setIdentity();
                    backMatrices[1].applyRotate(180, 1, 0, 0);
                    backMatrices[1].scale(halfPanelWidth, halfPanelHeight, 1.0f);
                    backMatrices[1].applyRotate(90, 1, 0, 0);
                    backMatrices[1].applyTranslate(0, 5.f, -halfPanelHeight * 2 * 1.05f);
                }

                panelAlphas[1] = x;
                break;
        }

        // The shared turn comes after each face's own placement: about y for frames 1 and 2 and
        // about x for frames 3 and 4. For example, frame 2 at x = 0.5 turns both faces by -45
        // degrees, then moves them to z = -9 - 14.49 + 5 ≈ -18.49.
        if (frame == 1 || frame == 2) {
            for (int i = 0; i < 2; ++i) {
                frontMatrices[i].applyRotate(a, 0, 1, 0);
                // Only face 1's front matrix gets the doubled offs turn, 0.008 degrees in all.
                // Face 0 and every back matrix skip it.
                if (i != 0 && offs != 0) {
                    frontMatrices[i].applyRotate(offs, 0, 1, 0);
                    frontMatrices[i].applyRotate(offs, 0, 1, 0);
                }
                frontMatrices[i].applyTranslate(0, 0, -9.f - widthPadding
                        + 5.f
                );

                // The back matrices get the same turn and depth, so each mirrored copy follows its
                // face.
                backMatrices[i].applyRotate(a, 0, 1, 0);
                backMatrices[i].applyTranslate(0, 0, -9.f - widthPadding
                        + 5.f
                );
            }
        } else if (frame == 3 || frame == 4) {
            for (int i = 0; i < 2; ++i) {
                frontMatrices[i].applyRotate(a, 1, 0, 0);
                if (i != 0 && offs != 0) {
                    frontMatrices[i].applyRotate(offs, 1, 0, 0);
                    frontMatrices[i].applyRotate(offs, 1, 0, 0);
                }
                frontMatrices[i].applyTranslate(0, 0, -9.f - widthPadding + 5.f);

                backMatrices[i].applyRotate(a, 1, 0, 0);
                backMatrices[i].applyTranslate(0, 0, -9.f - widthPadding + 5.f);
            }
        }

    }

    @Override
    public void onScene(Camera2 camera2) {
        if (renderer == null || shape == null)
            return;

        renderer.use();
        renderer.bindMesh(shape);

        ShaderProgram.setUniformFloat(layer, 1.0f);

        float rpos = getAnimationProgress();
        // The filter is LINEAR only at rest, when progress is exactly 0 or 1, and NEAREST during
        // the turn.
        int filter = rpos == 0.f || rpos == 1.f ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);

        // These are refreshed on every draw, so a swap in onShown shows up on the next frame.
        panelTextures[0] = baseTexture;
        panelTextures[1] = texture;

        for (int i = 0; i < 2; ++i) {
            // 1. 일반 머테리얼이 있는 패널 그리기
            // 1.1 대상 패널에 알파블랜딩을 활성화 한다.
            GLES20.glEnable(GLES20.GL_BLEND);
            // Blending is re-enabled for each face because the shadow branch turns it off. When
            // visible is true, it is never turned off and stays on after onScene returns.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            renderer.bindTexture(panelTextures[i]);
            renderer.applyMatrices(parts[i], camera2, null);
            shape.draw();

            if (!visible) {
                // 2. 그림자가 있는 패널 그리기
                // 2.1 뒷면을 렌더링하기 위해 front-face 를 변경한다
                GLES20.glFrontFace(GLES20.GL_CCW);

                // 2.2 셰이더의 그림자 렌더링 활성화 관련 정보를 설정한다
                ShaderProgram.setUniformInt(shadowOnHandle, 1);

                // 2.3 그림자 패널을 그린다
                renderer.applyMatrices(shadowModels[i], camera2, null);
                // The mirrored copy reuses the texture bound for this face, since nothing rebinds
                // it before this draw.
                shape.draw();

                // 2.4 그림자 렌더링을 비활성화 한다
                ShaderProgram.setUniformInt(shadowOnHandle, 0);

                // 2.5 front-face를 시계 방향으로 설정한다
                GLES20.glFrontFace(GLES20.GL_CW);

                // 2.6 알파블랜딩이 끝났으니 비활성화 한다
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }

        renderer.unbind();
    }

    @Override
    public void onShown() {
        swapTextures();
        tween.stop();
    }
}
