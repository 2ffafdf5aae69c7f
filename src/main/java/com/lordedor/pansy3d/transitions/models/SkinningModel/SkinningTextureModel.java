/*
 * Draws a single pass on a 20x20 mesh with the basic program, binding baseTexture to unit 0 and
 * texture to unit 1. The eased tween progress goes to AniRatio and a variant number to Flag, so
 * the shader does the blending between the two images. playAnimation maps frames 1 to 4 to
 * variants 0 to 3. onShown swaps the textures and resets the tween, and onTick reapplies the scale
 * every tick.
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

public final class SkinningTextureModel extends Sprite {
	/**
	 * onScene draws with transforms[0] only; transforms[1] gets the same translation and scale.
	 */
	protected TransformStack[] transforms = new TransformStack[2];
	protected ShaderProgram program = null;
	protected MeshBuffers mesh = null;

	int aniRatioLoc;
	int sampler2Loc;
	int flagLoc;
	float scaledWidth;
	float scaledHeight;
	int variant;

	@Override
	public final void onResize(int width, int height, EngineResources r) {
		super.onResize(width, height, r);
		this.program = r.shaderManager.getProgram( ShaderProgram.basicVs, ShaderProgram.basicFs);
		this.mesh = r.shapeManager.getShape( "densedshape20x20" );
		for(int i=0; i<2; i++) {
			this.transforms[i] = new TransformStack();
			this.transforms[i].setTranslation(0, 0, -9);
		}

		this.aniRatioLoc = this.program.getUniformLocation("AniRatio");
		this.sampler2Loc = this.program.getUniformLocation("Sampler2");
		this.flagLoc = this.program.getUniformLocation("Flag");
	}

	@Override
	protected final void rebuild() {
		// Example: base ratio 1 and ratio 1.78 give a scale of 5 by 8.9.
		this.scaledWidth = this.getBaseRatio() * 10 / 2;
		this.scaledHeight = this.getRatio() * 10 / 2;
		for(int i=0; i<2; i++) {
			this.transforms[i].setScale(this.scaledWidth, this.scaledHeight, 1.0f);
		}
	}
	
	@Override
	public final void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);
		this.scaledWidth = this.getBaseRatio() * 10 / 2;
		this.scaledHeight = this.getRatio() * 10 / 2;
		for(int i=0; i<2; i++) {
			this.transforms[i].setScale(this.scaledWidth, this.scaledHeight, 1.0f);
		}
	}
	
	@Override
	public final void playAnimation(float duration, int frame, boolean reverse,
			AnimationListener listener) {
		// Any frame other than 1 to 4 uses variant 0.
		this.variant = 0;
		if(frame == 1) this.variant = 0;
		else if(frame == 2) this.variant = 1;
		else if(frame == 3) this.variant = 2;
		else if(frame == 4) this.variant = 3;
		super.playAnimation(duration, frame, reverse, listener);
	}
	
	@Override
	public final void onScene(Camera2 camera) {
		// Skips drawing until onResize has supplied the program and mesh.
		if(this.program== null || this.mesh == null) return;
		this.program.use();
		this.program.bindMesh( this.mesh );
		// Culling stays enabled and the clockwise front face stays set after this method returns.
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		float aniRatio = this.tween.getEasedProgress();
		ShaderProgram.setUniformFloat(this.aniRatioLoc, aniRatio );
		ShaderProgram.setUniformInt(this.flagLoc, this.variant);
		this.program.draw(this.transforms[0], camera, null);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glFrontFace(GLES20.GL_CW);
		this.program.bindTextureToUnit(this.baseTexture, 0);
		this.program.bindTextureToUnit(this.texture, 1);
		// Points Sampler2 at unit 1, where the incoming texture was bound.
		ShaderProgram.setUniformInt(this.sampler2Loc, 1);
		this.mesh.draw();
		this.program.unbind();
	}

	@Override
	public final void onShown() {
		this.swapTextures();
		this.tween.reset();
	}

	@Override
	public final void onTick(float delta) {
		super.onTick(delta);
		for(int i=0; i<2; i++) {
			this.transforms[i].setScale(this.scaledWidth, this.scaledHeight, 1.0f);
		}
	}
}
