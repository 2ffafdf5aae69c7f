/*
 * Draws an image transition on one quad in two passes. First the base texture is drawn with the
 * basic shader. Then the transition shader draws over it with alpha blending, using the tween's
 * progress and a mode flag. onResize must run first: it loads the shaders, mesh, uniform locations
 * and the quad transform, and onScene draws nothing until then. rebuild, onRatioChanged and onTick
 * keep the quad's scale matching the ratios.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

public final class QuadModel extends Sprite {
	protected TransformStack quad;
	protected ShaderProgram shader = null;
	protected ShaderProgram blendShader = null;
	protected MeshBuffers quadMesh = null;
	/**
	 * playAnimation picks mode and onScene sends it as the Flag uniform; onResize looks up the
	 * three locations once.
	 */
	int mode, aniRatioLocation, samplerLocation, flagLocation;
	/**
	 * rebuild computes these and onTick writes them back to the quad.
	 */
	float scaleX, scaleY;

	@Override
	public final void onResize(int x, int y, EngineResources resources) {
		super.onResize(x, y, resources);
		this.shader = resources.shaderManager.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
		this.blendShader = resources.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
		this.quadMesh = resources.shapeManager.getShape("quadshape");
		this.quad = new TransformStack();
		this.quad.setTranslation(0, 0, -1.0f);
		this.layer = shader.getUniformLocation("TextureAlpha");
		flagLocation = shader.getUniformLocation("Flag");
		aniRatioLocation = shader.getUniformLocation("AniRatio");
		samplerLocation = shader.getUniformLocation("Sampler2");
	}

	@Override
	protected final void rebuild() {
		// Multiplying and dividing by 2 leaves the ratio unchanged, so a base ratio of 1.5 gives
		// scaleX 1.5; quad must already exist from onResize.
		scaleX = this.getBaseRatio() * 2.0f / 2.0f;
		scaleY = this.getRatio() * 2.0f / 2.0f;
		this.quad.setScale(scaleX, scaleY, 1.0f);
	}

	@Override
	public final void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);
		rebuild();
	}

	@Override
	public final void playAnimation(float duration, int type, boolean loop, AnimationListener listener) {
		// Only the low four bits choose the mode, and types 1 to 8 map to modes 0 to 7, so type
		// 0x23 gives 3 and then mode 2; other values leave mode as it was, and super still
		// receives the full type.
		int maskedType = type & 0x0f;
		if (maskedType == 1) {
			mode = 0;
		} else if (maskedType == 2) {
			mode = 1;
		} else if (maskedType == 3) {
			mode = 2;
		} else if (maskedType == 4) {
			mode = 3;
		} else if (maskedType == 5) {
			mode = 4;
		} else if (maskedType == 6) {
			mode = 5;
		} else if (maskedType == 7) {
			mode = 6;
		} else if (maskedType == 8) {
			mode = 7;
		}
		
		super.playAnimation(duration, type, loop, listener);
	}

	@Override
	public final void onScene(Camera2 camera) {
		if(this.blendShader == null || this.shader == null || this.quadMesh == null)
			return;

		// base image
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		blendShader.use();
		blendShader.bindMesh(this.quadMesh);
		blendShader.bindTexture(baseTexture);
		blendShader.applyMatrices(quad, camera, null);
		quadMesh.draw();
		blendShader.unbind();

		// transition image, alpha blended over the base image
		shader.use();
		shader.bindMesh(this.quadMesh);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		
		// Progress of the inherited tween, passed to the shader as AniRatio.
		float aniRatio = tween.getProgress();
		ShaderProgram.setUniform1f(this.aniRatioLocation, aniRatio);
		ShaderProgram.setUniform1i(this.flagLocation, this.mode);

		shader.applyMatrices(quad, camera, null);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glFrontFace(GLES20.GL_CW);

		// The base image goes on unit 1 and the current texture on unit 0, and Sampler2 is pointed
		// at unit 1, so Sampler2 samples the base image.
		shader.bindTextureToUnit(baseTexture, 1);
		shader.bindTextureToUnit(texture, 0);
		ShaderProgram.setUniform1i(this.samplerLocation, 1);
		
		// render atop
		GLES20.glEnable(GLES20.GL_BLEND);
		// Output is src*alpha + dst*(1-alpha); at alpha 0.25 the pixel keeps 75% of the base pass.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		quadMesh.draw();
		GLES20.glDisable(GLES20.GL_BLEND);

		shader.unbind();
	}

	@Override
	public final void onTick(float timeDelta) {
		super.onTick(timeDelta);
		// Applied after the base tick, so the quad keeps the size rebuild computed.
		this.quad.setScale(scaleX, scaleY, 1.0f);
	}

	@Override
	public final void onShown() {
		swapTextures();
		tween.reset();
	}
}
