/*
 * Slides two equal panels in step in one of four directions, until the baseTexture panel on
 * parts[0] has left the centre and the texture panel on parts[1] sits there. onResize sets a
 * starting layout. onTick rescales both parts and places them from the tween progress and frame.
 * onScene draws them with one mesh and shader.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class PairPanelCarry extends TwoPartModel {
    @Override
    protected void rebuild() { }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        // This is the layout before the first tick. onTick replaces both translations whenever
        // frame is 1 to 4.
        parts[0].setTranslation(0.f, 0.f, -1.f);
        parts[1].setTranslation(2.f, 0.f, -1.f);
    }

    @Override
    public void onTick(float elapsed) {
        super.onTick(elapsed);

        float x = getBaseRatio();
        float y = getRatio();

        parts[0].setScale(x,  y, 1.f);
        parts[1].setScale(x, y, 1.f);

        float progress = tween.getProgress();

        // The two panels keep a fixed gap of 2*x or 2*y and move by the same amount. For example,
        // frame 1 with x = 1 and progress 0.5 puts parts[0] at -1 and parts[1] at 1. Any other
        // frame leaves the translations unchanged.
        switch (frame) {
            case 1:
                parts[0].setTranslation(-progress * 2.f * x, 0, -1.f);
                parts[1].setTranslation(2.f * x - (progress * 2.f * x), 0f, -1.f);
                break;
            case 2:
                parts[0].setTranslation(progress * 2.f * x, 0, -1.f);
                parts[1].setTranslation(-2.f * x + (progress * 2.f * x), 0, -1.f);
                break;
            case 3:
                parts[0].setTranslation(0, progress * 2.f * y, -1.f);
                parts[1].setTranslation(0, -2.f * y + (progress * 2.f * y), -1.f);
                break;
            case 4:
                parts[0].setTranslation(0, -progress * 2.f * y, -1.f);
                parts[1].setTranslation(0, 2.f * y + (-progress * 2.f * y), -1.f);
                break;
        }
    }

    @Override
    public void onScene(Camera2 camera2) {
        if (renderer == null || shape == null)
            return;

        renderer.use();

        renderer.bindMesh(shape);

        ShaderProgram.setUniformFloat(layer, 1.f);

        // With no depth test, draw order alone decides which panel covers the other.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glFrontFace(GLES20.GL_CW);

        TextureInfo[] materials = { baseTexture, texture };

        for (int i = 0; i < 2; ++i) {
            renderer.bindTexture(materials[i]);
            renderer.applyMatrices(parts[i], camera2, null);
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
