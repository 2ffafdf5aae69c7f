/*
 * Turns two planes together through 90 degrees, with plane 1 starting at right angles to plane 0.
 * onResize installs one matrix per part and caches the two alpha uniforms. onTick rebuilds both
 * matrices from the low byte of frame, and onScene draws part 0 unblended and then part 1 blended
 * with TextureAlpha equal to progress.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class SlidePanelTransition extends TwoPartModel {

	private TransformMatrix[] planeMatrices = new TransformMatrix[2];
	float[] planeAlphas = { 1, 1 };
	
	/**
	 * Here layer holds the UseTextureAlpha location and alphaLayer holds TextureAlpha, the reverse
	 * of what layer holds in MovePairPanel.
	 */
	int layer;
	int alphaLayer;

	@Override
	public final void onResize(int width, int height, EngineResources r) {
		super.onResize(width, height, r);
		renderer = r.shaderManager.getProgram(ShaderProgram.basicVs, ShaderProgram.basicFs);
		shape = r.shapeManager.getShape("solidhasnormalshape");

		for (int i = 0; i < 2; i++) {
			parts[i].clearTransforms();
			planeMatrices[i] = new TransformMatrix();
			parts[i].addTransform(planeMatrices[i]);
		}
		
		layer = renderer.getUniformLocation("UseTextureAlpha");
		alphaLayer = renderer.getUniformLocation("TextureAlpha");
	}

	@Override
	protected final void rebuild() {
	}

	@Override
	public final void onTick(float dt) {

		final float sx = getBaseRatio()*10.0f / 2, sy = getRatio()*10.0f / 2;
		super.onTick(dt);

		// Only the low byte of frame matters. Values other than 1 to 4 leave size at 0 and match
		// no case below, so the matrices keep their last pose.
		final int ff = frame & 0xff;
		float size = 0;
		switch (ff) {
		case 1:
		case 2:
			// size is ten times the base ratio for the y-axis turns and ten times the ratio for
			// the x-axis turns. For example, a base ratio of 1.5 gives 15, so the half-size
			// offsets are 7.5.
			size = getBaseRatio()*10;
			break;
		case 3:
		case 4:
			size = getRatio()*10;
			break;
		}

		final float t = getAnimationProgress();

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		final float angle = 90.0f * t;

		switch (ff) {
		case 1:
			// Plane 0 is shifted half a size along x, and plane 1 is turned -90 degrees and
			// shifted half a size along z, so the two stand at right angles.
			planeMatrices[0].setIdentity();
			planeMatrices[0].scale(sx, sy, 1);
			planeMatrices[0].applyTranslate(size * 0.5f, 0, 0);
			planeAlphas[0] = 1 - t;
			planeMatrices[1].setIdentity();
			planeMatrices[1].scale(sx, sy, 1);
			planeMatrices[1].applyRotate(-90, 0, 1, 0);
			planeMatrices[1].applyTranslate(0, 0, size * 0.5f);
			planeAlphas[1] = t;
			// Both planes get the same rotation and offset, so they move as one. At t = 1 the 90
			// degree turn cancels plane 1's -90, leaving it unrotated.
			for (int i = 0; i < 2; i++) {
				planeMatrices[i].applyRotate(angle, 0, 1, 0);
				planeMatrices[i].applyTranslate(-size * 0.5f, 0, -9);
			}
			break;
		case 2:
			planeMatrices[0].setIdentity();
			planeMatrices[0].scale(sx, sy, 1);
			planeMatrices[0].applyTranslate(-size * 0.5f, 0, 0);
			planeAlphas[0] = 1 - t;
			planeMatrices[1].setIdentity();
			planeMatrices[1].scale(sx, sy, 1);
			planeMatrices[1].applyRotate(90, 0, 1, 0);
			planeMatrices[1].applyTranslate(0, 0, size * 0.5f);
			planeAlphas[1] = t;
			for (int i = 0; i < 2; i++) {
				planeMatrices[i].applyRotate(-angle, 0, 1, 0);
				planeMatrices[i].applyTranslate(size * 0.5f, 0, -9);
			}
			break;
		case 3:
			planeMatrices[0].setIdentity();
			planeMatrices[0].scale(sx, sy, 1);
			planeMatrices[0].applyTranslate(0, -size * 0.5f, 0);
			planeAlphas[0] = 1 - t;
			planeMatrices[1].setIdentity();
			planeMatrices[1].scale(sx, sy, 1);
			planeMatrices[1].applyRotate(-90, 1, 0, 0);
			planeMatrices[1].applyTranslate(0, 0, size * 0.5f);
			planeAlphas[1] = t;
			for (int i = 0; i < 2; i++) {
				planeMatrices[i].applyRotate(angle, 1, 0, 0);
				planeMatrices[i].applyTranslate(0, size * 0.5f, -9);
			}
			break;
		case 4:
			planeMatrices[0].setIdentity();
			planeMatrices[0].scale(sx, sy, 1);
			planeMatrices[0].applyTranslate(0, size * 0.5f, 0);
			planeAlphas[0] = 1 - t;
			planeMatrices[1].setIdentity();
			planeMatrices[1].scale(sx, sy, 1);
			planeMatrices[1].applyRotate(90, 1, 0, 0);
			planeMatrices[1].applyTranslate(0, 0, size * 0.5f);
			planeAlphas[1] = t;
			for (int i = 0; i < 2; i++) {
				planeMatrices[i].applyRotate(-angle, 1, 0, 0);
				planeMatrices[i].applyTranslate(0, -size * 0.5f, -9);
			}
			break;
		}
	}

	@Override
	public final void onScene(Camera2 camera) {

		if (renderer == null || shape == null) return;

		renderer.use();
		renderer.bindMesh(shape);

		final float t = getAnimationProgress();

		// Nearest filtering while animating, linear at rest
		final int filter = (t == 0f || t == 1f) ? GLES20.GL_LINEAR
				: GLES20.GL_NEAREST;
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, filter);

		final TextureInfo[] textures = new TextureInfo[] { baseTexture, texture };

		int i = 0;
		renderer.bindTexture(textures[i]);
		renderer.applyMatrices(parts[i], camera, null);

		shape.draw();
		i = 1;
		renderer.bindTexture(textures[i]);
		// TextureAlpha follows progress, going from 0 at t = 0 through 0.5 halfway to 1 at t = 1.
		// The flag is set back to 0 after the draw.
		ShaderProgram.setUniform1i(layer, 1);
		ShaderProgram.setUniform1f(alphaLayer, t);
		renderer.applyMatrices(parts[i], camera, null);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		shape.draw();
		ShaderProgram.setUniform1i(layer, 0);
		GLES20.glDisable(GLES20.GL_BLEND);
		
		renderer.unbind();
	}

	@Override
	public final void onShown() {
		// Calls swapTextures and then restarts the tween for the next showing.
		swapTextures();
		tween.reset();
	}

}
