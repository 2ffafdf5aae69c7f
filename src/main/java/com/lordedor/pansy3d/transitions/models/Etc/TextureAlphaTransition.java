/*
 * Draws a full-screen transition between two textures as one of two effects: a scale-and-slide
 * effect (mode 1) or a two-phase alpha effect (mode 2). playAnimation maps the frame code to a
 * forward and a reverse flag. onTick chooses the mode from the frame code. onScene then draws two
 * passes per frame over the same quad. The first pass draws the base texture with the colour
 * shader, and the second pass blends the incoming texture over it. The shape is driven by the
 * tween progress, which is mapped into the shader's AniRatio uniform.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

public final class TextureAlphaTransition extends Sprite {
	protected TransformStack transformModel;
	protected ShaderProgram textureShader = null;
	protected ShaderProgram colorShader = null;
	protected MeshBuffers quadShape = null;
	/**
	 * Horizontal offset applied at progress 0 that decays to 0: +0.03 for frame 1, -0.03 for frame
	 * 2.
	 */
	float rotationSpeed = 0.0f;
	int mode = 1;
	boolean active = true;
	/**
	 * Values sent to the Flag uniform; mode 2 switches from flagForward to flagReverse after
	 * progress 0.2.
	 */
	int flagForward,flagReverse;
	float scaleX;
	float scaleY;
	
	int flagHandle;
	int aniRatioHandle;
	int sampler2Handle;
	int useColorHandle;
	int alphaUseColorHandle;
	
	@Override
	public final void onResize(int width, int height, EngineResources resources) {
		super.onResize(width, height, resources);

		textureShader = resources.shaderManager.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
		colorShader = resources.shaderManager.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
		quadShape = resources.shapeManager.getShape("quadshape");
		
		transformModel = new TransformStack();
		transformModel.setTranslation(0, 0, -1);

		layer = textureShader.getUniformLocation("TextureAlpha");
		flagHandle = textureShader.getUniformLocation("Flag");
		aniRatioHandle = textureShader.getUniformLocation("AniRatio");
		sampler2Handle = textureShader.getUniformLocation("Sampler2");
		useColorHandle = textureShader.getUniformLocation("UseColor");
		alphaUseColorHandle = colorShader.getUniformLocation("UseColor");
	}

	@Override
	protected final void rebuild() {
		// Multiplying by 2 and dividing by 2 cancels, so the scale equals the base ratio and
		// current ratio as they are.
		scaleX = getBaseRatio() * 2.0f / 2.0f;
		scaleY = getRatio() * 2.0f / 2.0f;
		transformModel.setScale(scaleX, scaleY, 1.0f);
	}

	@Override
	public final void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);
		scaleX = getBaseRatio() * 2.0f / 2.0f;
		scaleY = getRatio() * 2.0f / 2.0f;
		transformModel.setScale(scaleX, scaleY, 1.0f);
	}

	@Override
    public final void playAnimation(float duration, int frame, boolean reverse, AnimationListener listener) {
		// Frame codes other than the six listed leave both flags at their previous values.
		if (frame == 1) {
			flagForward = 0;
			flagReverse = 1;
		}
		else if (frame == 2) {
			flagForward = 1;
			flagReverse = 0;
		}
		else if (frame == 3) {
			flagForward = 2;
			flagReverse = 3;
		}
		else if (frame == 4) {
			flagForward = 3;
			flagReverse = 2;
		}
		else if (frame == 13) { // alpha Forward
			flagForward = 1;
			flagReverse = 0;
		}
		else if (frame == 14 ) { // alpha Reverse
			flagForward = 0;
			flagReverse = 1;
		}
		super.playAnimation(duration, frame, reverse, listener);
	}

	@Override
	public final void onScene(Camera2 camera) {
		if (colorShader != null && textureShader != null && quadShape != null) {
			GLES20.glDisable(2929);
			float progress = tween.getProgress();

			float progress2 = progress;

			// black
			colorShader.use();
			colorShader.bindMesh(quadShape);
			colorShader.bindTexture(baseTexture);
			
	        // In mode 2 the black pass switches its UseColor on once progress reaches 0.2, in step
	        // with the second phase below.
	        if((mode == 2) && !(progress < 0.2)) //alpha
	        	ShaderProgram.setUniform1i(alphaUseColorHandle, 1);
	        else
	        	ShaderProgram.setUniform1i(alphaUseColorHandle, 0);
				
			colorShader.applyMatrices(transformModel, camera, null);
			quadShape.draw();
			colorShader.unbind();

			// fbo texture
			textureShader.use();
			textureShader.bindMesh(quadShape);
			GLES20.glEnable(2884);

			
			if(mode == 2) { // alpha
				// The first phase runs AniRatio up five times as fast, so progress 0.1 gives 0.5.
				// The second phase restarts it: 0.35 gives (0.35-0.3)*2 = 0.1, and 0.6 gives
				// (0.6-0.2)*1.5 = 0.6.
				if (progress < 0.19) {
					progress2 = progress * 5.0f;
				} else if ((progress >= 0.19) && (progress <= 0.2)) { // alpha
					// hold the full ratio
					progress2 = 1.0f;
				} else if ((progress > 0.2) && (progress < 0.5)) { // alpha
					progress2 = progress - 0.3f;
					progress2 *= 2.0f;
				} else { // alpha
					progress2 = progress - 0.2f;
					progress2 *= 1.5f;
				}
			
				// On the frame where progress equals exactly 0.2, active is cleared and no flag is
				// set. After that, the reverse branch is taken even if progress is still at or
				// below 0.2.
				if(progress <= 0.2 && active){
					if(progress == 0.2) {
						active = false;
					}
					else {
						ShaderProgram.setUniform1i(flagHandle, flagForward);
						ShaderProgram.setUniform1i(useColorHandle, 1);
					}
				}
				else {
					ShaderProgram.setUniform1i(flagHandle, flagReverse);
					ShaderProgram.setUniform1i(useColorHandle, 0);
				}
				
			}
			else { // scale
				
				// Above 0.95 the quad snaps to its base scale and centre. Otherwise the overshoot
				// shrinks linearly: at progress 0.5 the scale gains 0.015 and the offset for frame
				// 1 is 0.015.
				if(progress > 0.95f) {
					transformModel.setScale(scaleX, scaleY, 1.0f);
					transformModel.setTranslationX(0);
				}
				else if(progress == 0.0f) {
					transformModel.setScale(scaleX+0.03f, scaleY+0.03f, 1.0f);
					transformModel.setTranslationX(rotationSpeed);
				}
				else {
					transformModel.setScale(scaleX + (0.03f * (1-progress)), scaleY + (0.03f * (1-progress)), 1.0f);
					transformModel.setTranslationX(rotationSpeed * (1-progress));
				}
				
				ShaderProgram.setUniform1i(flagHandle, flagForward);
				ShaderProgram.setUniform1i(useColorHandle, 0);
			}

	    	ShaderProgram.setUniform1f(aniRatioHandle, progress2);
	    	
			textureShader.applyMatrices(transformModel, camera, null);
			GLES20.glTexParameterf(3553, 10241, 9729.0f);
			GLES20.glTexParameterf(3553, 10240, 9729.0f);
			GLES20.glFrontFace(2304);

			// The base texture goes on unit 1, which Sampler2 is pointed at. The incoming texture
			// goes on unit 0.
			textureShader.bindTextureToUnit(baseTexture, 1);
			textureShader.bindTextureToUnit(texture, 0);
			
			ShaderProgram.setUniform1i(sampler2Handle, 1);
			
			GLES20.glEnable(3042);
			GLES20.glBlendFunc(770, 771);

			quadShape.draw();
			GLES20.glDisable(3042);
			textureShader.unbind();
		}
	}

	@Override
	public final void onTick(float delta) {
		super.onTick(delta);

		transformModel.setScale(scaleX, scaleY, 1.0f);

		// sin(0) is 0, so the translation each tick is always (0, 0, -1).
		float angle = (float)Math.sin(0.f);
		angle = Math.abs(angle);
		transformModel.resetRotation();
		transformModel.setTranslation(0.0f, 0.0f, -1 - angle);

		// Frames 3 and 4 do not match any case, so they keep whatever mode and rotationSpeed were
		// set last.
		switch(frame) {
		case 1: // scale
			rotationSpeed = 0.03f;
			mode = 1;
			break;
		
		case 2: // scale
			rotationSpeed = -0.03f;
			mode = 1;
			break;

		case 13: // alpha
			mode = 2;
			break;

		case 14: // alpha
			mode = 2;
			break;
		}
	}

	@Override
	public final void onShown() {
		// Swaps the textures and restarts the tween, so each showing begins at progress 0.
		swapTextures();
		tween.restart();
	}
}
