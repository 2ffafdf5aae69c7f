/*
 * Animates a two-part transition in three equal thirds of tween progress. In the first third both
 * faces tilt back together. In the second, part 0 slides off in a direction picked by frame while
 * it fades. In the third, part 1 tilts back upright. onResize must run first: it attaches one
 * TransformMatrix to each part. onTick then rewrites those matrices in place, and onScene only
 * reads them through the parts. blendAmount links the two, since onTick sets it and onScene turns
 * it into part 0's alpha.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.engine.smooth.GaussianEase;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class FoldTransition extends TwoPartModel {
    int useTextureAlphaHandle;
    /**
     * One matrix per part, attached to parts[i] in onResize; index 0 moves part 0 (base texture)
     * and index 1 moves part 1 (new texture).
     */
    private TransformMatrix[] faceMatrices = new TransformMatrix[2];
    private TransformMatrix[] faceModelMatrices = new TransformMatrix[2];
    TransformStack[] faceModels = new TransformStack[2];

    @Override

    public final void onResize(int w, int h, EngineResources res) {
        super.onResize(w, h, res);
        this.renderer = res.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
        this.shape = res.shapeManager.getShape("coloredshape");
        for (int i = 0; i < 2; i++) {
            // Clearing first leaves exactly this one matrix on each part when onResize runs again,
            // instead of stacking another.
            this.parts[i].clearTransforms();
            this.faceMatrices[i] = new TransformMatrix();
            this.parts[i].addTransform(this.faceMatrices[i]);
            this.faceModels[i] = new TransformStack();
            this.faceModels[i].clearTransforms();
            this.faceModelMatrices[i] = new TransformMatrix();
            this.faceModels[i].addTransform(this.faceModelMatrices[i]);
        }
        // Handles are looked up once here and written in onScene, so onScene needs onResize to
        // have run.
        this.useTextureAlphaHandle = this.renderer.getUniformLocation("UseTextureAlpha");
        this.layer = this.renderer.getUniformLocation("TextureAlpha");
    }

    @Override

    protected final void rebuild() {
    }

    /**
     * Fade for part 0, drawn with alpha 1 - blendAmount; it is 0 in the first phase and 0.8 ×
     * eased progress later.
     */
    float blendAmount = 0.0f;

    TextureInfo[] faceTextures = new TextureInfo[2];

    @Override

    public final void onTick(float deltaT) {
        float f = 2.0f;
        // Half extents from the ratios, e.g. base ratio 1.6 gives 1.6 × 10 / 2 = 8.
        float halfWidth = (getBaseRatio() * 10.f) / f;
        float halfHeight = (getRatio() * 10.f) / f;
        super.onTick(deltaT);
        float t = this.tween.getProgress();
        // The animation runs in three phases, each taking a third of the progress.
        int halfPhase = (int) (3.0f * t);
        // At t = 1.0, 3t is 3, which would be a fourth phase; clamping keeps the last phase
        // running to the end.
        if (halfPhase > 2) {
            halfPhase = 2;
        }
        // Rebases t to the start of its phase: 0.5 is phase 1 and becomes 0.166667 (3t = 0.5), and
        // 1.0 becomes 0.333334 (3t about 1).
        if (t > 0.333333f) {
            t -= halfPhase * 0.333333f;
        }
        float t2 = GaussianEase.ease(3.0f * t);
        // rolloverPos and f2 start equal at three times the cosine term, while f3 is the sine term
        // alone; all grow with the eased t2.
        float rolloverPos = ((float) Math.cos(1.1344640254974365d) * 7.0f * t2) * 3.0f;
        float f2 = (((float) Math.cos(1.1344640254974365d) * 7.0f) * t2) * 3.0f;
        float f3 = ((float) Math.sin(1.1344640254974365d) * 7.0f * t2);
        // frame picks part 0's slide in phase 1, where rolloverPos is the x offset and f2 is
        // subtracted from y. So 1 and 2 move along x only, 3 and 4 along y only, and 6, 7 and 8
        // flip one or both signs. Any other value keeps both offsets positive.
        switch (frame) {
            case 1:
                f2 = 0.0f;
                break;
            case 2:
                rolloverPos *= -1.0f;
                f2 = 0.0f;
                break;
            case 3:
                rolloverPos = 0.0f;
                break;
            case 4:
                f2 *= -1.0f;
                rolloverPos = 0.0f;
                break;
            case 6:
                f2 *= -1.0f;
                break;
            case 7:
                rolloverPos *= -1.0f;
                break;
            case 8:
                rolloverPos *= -1.0f;
                f2 *= -1.0f;
                break;
        }
        // Set before the switch so phases 1 and 2 fade part 0; phase 0 resets it to 0.
        this.blendAmount = 0.8f * t2;
        switch (halfPhase) {
            // Phase 0: both faces tilt together from 0 to -25 about x; the +5/-5 translations move
            // the tilt axis off the face centre, and the -9 pushes them back in z.
            case 0:
                int length = this.faceMatrices.length;
                for (int i = 0; i < length; i++) {
                    this.faceMatrices[i].setIdentity();
                    this.faceMatrices[i].scale(halfWidth, halfHeight, 1.0f);
                    this.faceMatrices[i].applyTranslate(0.0f, 5.0f, 0.0f);
                    this.faceMatrices[i].applyRotate(t2 * -25.0f, 1, 0, 0);
                    this.faceMatrices[i].applyTranslate(0.0f, -5.0f, -9.0f);
                }
                this.blendAmount = 0.0f;
                return;
            // Phase 1: both faces hold the full -25 tilt, and only part 0 gets the slide
            // (rolloverPos, -f2, +f3), so part 1 stays behind it.
            case 1:
                this.faceMatrices[0].setIdentity();
                this.faceMatrices[0].scale(halfWidth, halfHeight, 1.0f);
                this.faceMatrices[0].applyTranslate(0.0f, 5.0f, 0.0f);
                this.faceMatrices[0].applyRotate(-25.0f, 1, 0, 0);
                this.faceMatrices[0].applyTranslate(rolloverPos, -5.0f - f2, (-9.0f) + f3);
                this.faceMatrices[1].setIdentity();
                this.faceMatrices[1].scale(halfWidth, halfHeight, 1.0f);
                this.faceMatrices[1].applyTranslate(0.0f, 5.0f, 0.0f);
                this.faceMatrices[1].applyRotate(-25.0f, 1, 0, 0);
                this.faceMatrices[1].applyTranslate(0.0f, -5.0f, -9.0f);
                return;
            // Phase 2: part 0 is reset to identity, and part 1 returns from -25 to 0 because (1 -
            // t2) × -25 is -25 at t2 = 0 and 0 at t2 = 1.
            case 2:
                this.faceMatrices[0].setIdentity();
                this.faceMatrices[1].setIdentity();
                this.faceMatrices[1].scale(halfWidth, halfHeight, 1.0f);
                this.faceMatrices[1].applyTranslate(0.0f, 5.0f, 0.0f);
                this.faceMatrices[1].applyRotate((1.0f - t2) * -25.0f, 1, 0, 0);
                this.faceMatrices[1].applyTranslate(0.0f, -5.0f, -9.0f);
                return;
            default:
                return;
        }
    }

    @Override

    public final void onScene(Camera2 cm2) {
        if (this.renderer == null || this.shape == null) {
            return;
        }
        this.renderer.use();
        this.renderer.bindMesh(this.shape);
        ShaderProgram.setUniformFloat(this.layer, 1.0f);
        float currAnimProgress = getAnimationProgress();
        // Texture parameters get one value when progress is exactly 0 or 1 and another in between.
        int setting = (currAnimProgress == 0.0f || currAnimProgress == 1.0f) ? 9729 : 9728;
        GLES20.glTexParameterf(3553, 10241, setting);
        GLES20.glTexParameterf(3553, 10240, setting);
        GLES20.glDisable(2929);
        this.faceTextures[0] = this.baseTexture;
        this.faceTextures[1] = this.texture;
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        // Part 1 is drawn first at full alpha so part 0, drawn after it, lies over it.
        this.renderer.bindTexture(this.faceTextures[1]);
        ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
        ShaderProgram.setUniformFloat(this.layer, 1.0f);
        this.renderer.applyMatrices(this.parts[1], cm2, null);
        this.shape.draw();
        ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 1);
        // E.g. blendAmount 0.4 gives part 0 alpha 0.6, letting part 1 show through.
        ShaderProgram.setUniformFloat(this.layer, 1.0f - this.blendAmount);
        this.renderer.bindTexture(this.faceTextures[0]);
        this.renderer.applyMatrices(this.parts[0], cm2, null);
        this.shape.draw();
        GLES20.glDisable(3042);
        // The flag goes back to 0 before unbinding so later draws with this program do not inherit
        // it.
        ShaderProgram.setUniformInt(this.useTextureAlphaHandle, 0);
        this.renderer.unbind();
    }

    @Override

    public final void onShown() {
        swapTextures();
        this.tween.restart();
    }
}
