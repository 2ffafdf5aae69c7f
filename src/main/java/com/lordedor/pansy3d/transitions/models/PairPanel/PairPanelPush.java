/*
 * Uncovers the incoming picture by sliding the outgoing one off in one of four directions. The
 * texture panel on parts[1] stays at the centre, while the baseTexture panel on parts[0] moves 2*x
 * or 2*y away according to frame. onScene draws the fixed panel first and the moving one over it.
 * The UseColor uniform tells the shader whether each texture is null.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class PairPanelPush extends TwoPartModel {
    int useColorHandle;

    @Override
    protected void rebuild() {
        // do nothing
    }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        parts[0].setTranslation(0.f, 0.f, -1.f);
        // This is only the initial layout. For frames 1 to 4, onTick moves parts[1] back to the
        // centre.
        parts[1].setTranslation(2.f, 0.f, -1.f);

        // This needs renderer to be set by super.onResize. onScene writes this uniform before each
        // draw.
        useColorHandle = renderer.getUniformLocation("UseColor");
    }

    @Override
    public void onTick(float elapsed) {
        super.onTick(elapsed);

        float x = getBaseRatio();
        float y = getRatio();

        parts[0].setScale(x, y, 1.f);
        parts[1].setScale(x, y, 1.f);

        float progress = tween.getProgress();

        // For example, frame 1 with x = 1.5 and progress 0.5 moves parts[0] 1.5 units right, and
        // progress 1 moves it 3 units right. Any other frame leaves both translations as they
        // were.
        switch (frame) {
            case 1:
                parts[0].setTranslation(progress * 2.f * x, 0, -1.f);
                parts[1].setTranslation(0, 0, -1.f);
                break;
            case 2:
                parts[0].setTranslation(-progress * 2.f * x, 0, -1.f);
                parts[1].setTranslation(0, 0, -1.f);
                break;
            case 3:
                // Vertical moves are scaled by the ratio y, so the panel travels
                // one full panel height.
                parts[0].setTranslation(0, progress * 2.f * y, -1.f);
                parts[1].setTranslation(0, 0, -1.f);
                break;
            case 4:
                parts[0].setTranslation(0, -progress * 2.f * y, -1.f);
                parts[1].setTranslation(0, 0, -1.f);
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

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glFrontFace(GLES20.GL_CW);

        TextureInfo[] materials = { baseTexture, texture };

        // The fixed panel is drawn first and the moving panel second, so with blending and depth
        // testing off, the leaving picture covers the new one until it has slid away. UseColor is
        // 1 for a null texture and 0 otherwise.
        renderer.bindTexture(materials[1]);
        renderer.applyMatrices(parts[1], camera2, null);
        ShaderProgram.setUniformInt(useColorHandle, materials[1] == null ? 1 : 0);
        shape.draw();

        renderer.bindTexture(materials[0]);
        renderer.applyMatrices(parts[0], camera2, null);
        ShaderProgram.setUniformInt(useColorHandle, materials[0] == null ? 1 : 0);
        shape.draw();

        renderer.unbind();
    }

    @Override
    public void onShown() {
        swapTextures();
        tween.stop();
    }
}
