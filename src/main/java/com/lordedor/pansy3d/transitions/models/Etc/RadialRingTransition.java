/*
 * Draws the base texture as a quad with one program, then draws the new texture over it with a
 * second program. That second program receives the tween progress as a radius, the height-to-width
 * ratio and a flag derived from frame. onResize loads both programs, the shape and the uniform
 * handles, and onScene draws nothing until it has run. rebuild and onRatioChanged keep both model
 * scales at the current ratios. onTick refreshes the values that onScene uploads.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class RadialRingTransition extends Sprite {
    /**
     * Index 0 places the base pass and index 1 the ring pass; both get the same scale and z.
     */
    protected TransformStack[] ringModels;
    protected ShaderProgram ringPass;
    protected ShaderProgram solidPass;
    protected MeshBuffers solidShape;
    int useTextureAlphaHandle;
    int flagHandle;
    int radiusHandle;
    int distAlphaHandle;
    FloatBuffer circleVertices;
    /**
     * Tween progress copied in onTick; onScene uploads it as Radius (divided by 1.5) and as
     * TextureAlpha.
     */
    float radius;
    /**
     * frame - 5, so frame 5 gives 0 and frame 8 gives 3.
     */
    int flagValue;
    float width;
    float height;

    public RadialRingTransition() {
        this.ringModels = new TransformStack[2];
        this.ringPass = null;
        this.solidPass = null;
        this.solidShape = null;
    }

    @Override

    public final void onResize(int w, int h, EngineResources res) {
        super.onResize(w, h, res);
        this.ringPass = res.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
        this.solidPass = res.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
        this.solidShape = res.shapeManager.getShape("solidshape");
        for (int i = 0; i < 2; i++) {
            this.ringModels[i] = new TransformStack();
            // Each model sits at z -1; its scale is set later by rebuild or onRatioChanged.
            this.ringModels[i].setTranslation(0.0f, 0.0f, -1.0f);
        }
        this.layer = this.ringPass.getUniformLocation("TextureAlpha");
        this.useTextureAlphaHandle = this.ringPass.getUniformLocation("UseTextureAlpha");
        this.radiusHandle = this.ringPass.getUniformLocation("Radius");
        this.distAlphaHandle = this.ringPass.getUniformLocation("DistAlpha");
        this.flagHandle = this.ringPass.getUniformLocation("Flag");
        // Unit circle outline, one vertex every 2 degrees.
        float angle = 0.0f;
        // 540 floats are 180 xyz vertices, and 180 steps of 2 degrees make the full circle.
        float[] vertices = new float[540];
        for (int i2 = 0; i2 < 540; i2 += 3) {
            vertices[i2 + 0] = (float) Math.cos(angle);
            vertices[i2 + 1] = (float) Math.sin(angle);
            vertices[i2 + 2] = 0.0f;
            angle = (float) (angle + 0.03490658503988659d);
        }
        // Direct buffer with 4 bytes per float in native byte order; after the put the position is
        // reset to 0 so reads start at the first vertex.
        ByteBuffer ibb = ByteBuffer.allocateDirect(vertices.length * 4);
        ibb.order(ByteOrder.nativeOrder());
        this.circleVertices = ibb.asFloatBuffer();
        this.circleVertices.put(vertices);
        ((Buffer) this.circleVertices).position(0);
    }

    @Override

    protected final void rebuild() {
        // width and height feed both the model scale and the DistAlpha ratio uploaded in onScene.
        this.width = getBaseRatio();
        this.height = getRatio();
        for (int i = 0; i < 2; i++) {
            this.ringModels[i].setScale(this.width, this.height, 1.0f);
        }
    }

    @Override

    public final void onRatioChanged(float newRatio) {
        // Repeats rebuild's scaling so both models follow the new ratio.
        super.onRatioChanged(newRatio);
        this.width = getBaseRatio();
        this.height = getRatio();
        for (int i = 0; i < 2; i++) {
            this.ringModels[i].setScale(this.width, this.height, 1.0f);
        }
    }

    @Override

    public final void onScene(Camera2 cm2) {
        if (this.ringPass == null || this.solidPass == null || this.solidShape == null) {
            return;
        }
        // First pass: the base texture is drawn with the plain program before any blend state is
        // set.
        this.solidPass.use();
        this.solidPass.bindMesh(this.solidShape);
        this.solidPass.bindTexture(this.baseTexture);
        this.solidPass.applyMatrices(this.ringModels[0], cm2, null);
        this.solidShape.draw();
        this.solidPass.unbind();
        this.ringPass.use();
        this.ringPass.bindMesh(this.solidShape);
        this.ringTextures[0] = this.baseTexture;
        this.ringTextures[1] = this.texture;
        // The capabilities toggled here for the ring pass are switched back after its draw.
        GLES20.glDisable(2929);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
        // E.g. progress 0.6 uploads Radius 0.4 and TextureAlpha 0.6, and ratios 1.6 and 1.0 give
        // DistAlpha 1.0 / 1.6 = 0.625.
        ShaderProgram.setUniformFloat(this.radiusHandle, this.radius / 1.5f);
        ShaderProgram.setUniformFloat(this.distAlphaHandle, this.height / this.width);
        ShaderProgram.setUniformFloat(this.layer, this.radius);
        ShaderProgram.setUniformInt(this.flagHandle, this.flagValue);
        this.ringPass.bindTexture(this.ringTextures[1]);
        this.ringPass.applyMatrices(this.ringModels[1], cm2, null);
        this.solidShape.draw();
        ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 0);
        GLES20.glDisable(3042);
        GLES20.glEnable(2929);
        this.ringPass.unbind();
    }

    @Override

    public final void onTick(float deltaT) {
        super.onTick(deltaT);
        // radius follows tween progress directly, with no easing.
        this.radius = this.tween.getProgress();
        for (int i = 0; i < 2; i++) {
            // Rotation is reset every tick, so the models carry only translation and scale.
            this.ringModels[i].resetRotation();
        }
        this.flagValue = this.frame - 5;
    }

    @Override

    public final void onShown() {
        swapTextures();
        this.tween.restart();
    }

    TextureInfo[] ringTextures = new TextureInfo[2];
}
