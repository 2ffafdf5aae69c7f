/*
 * Animates a pair of panels through three equal phases of the tween, tilting them about an
 * off-centre axis by up to 25 degrees. In the first phase part 0 (drawn with baseTexture) tilts
 * while part 1 stays at identity with blendAlpha 0. In the second phase part 1 (drawn with
 * texture) arrives along the same tilt, fading from 0.4 to 1. In the last phase part 0 is reset to
 * identity and part 1 untilts to 0. onResize must run first to create the program, shape and
 * per-part matrices; onTick rewrites those matrices and blendAlpha each frame, and onScene reads
 * them to draw part 0 unblended and then part 1 blended over it.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.engine.smooth.GaussianEase;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

public final class MovePairPanel extends TwoPartModel {

	/**
	 * One matrix per part, added to parts[i] in onResize and rebuilt from identity on every
	 * onTick, so each part's placement comes from here.
	 */
	private TransformMatrix[] frontMatrices = new TransformMatrix[2];
	/**
	 * Each back matrix is the transform added to the matching pageModels stack in onResize.
	 */
	private TransformMatrix[] backMatrices = new TransformMatrix[2];
	TransformStack[] pageModels = new TransformStack[2];
	/**
	 * Opacity for part 1, written by onTick and sent as TextureAlpha in onScene: 0 in the first
	 * phase, 0.4 rising to 1 in the second, and 1 in the third.
	 */
	float blendAlpha = 0;
	
	@Override
	public final void onResize(int width, int height, EngineResources r) {
		super.onResize(width, height, r);

		// The program and shape are looked up again on every resize; onScene draws nothing while
		// either is still null.
		renderer = r.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
		shape = r.shapeManager.getShape("coloredshape");

		for (int i = 0; i < 2; i++) {
			// Clearing before adding leaves exactly one fresh matrix on each part per resize, and
			// that matrix is the one onTick rewrites.
			parts[i].clearTransforms();
			frontMatrices[i] = new TransformMatrix();
			parts[i].addTransform(frontMatrices[i]);

			
			pageModels[i] = new TransformStack();
			pageModels[i].clearTransforms();
			backMatrices[i] = new TransformMatrix();
			pageModels[i].addTransform(backMatrices[i]);
		}

		// In this class layer receives the TextureAlpha location, which is the value blended into
		// part 1.
		useTextureAlphaHandle = renderer.getUniformLocation("UseTextureAlpha");
		layer = renderer.getUniformLocation("TextureAlpha");
	}

	/**
	 * Refilled on each onScene so that index 0 is baseTexture and index 1 is texture, matching
	 * parts[0] and parts[1].
	 */
	TextureInfo[] pageTextures = new TextureInfo[2];
	
	int useTextureAlphaHandle;
	
	/**
	 * Nothing is cached here: onTick reads the ratios itself and rebuilds every matrix from
	 * identity each frame.
	 */
	@Override
	protected final void rebuild() {
	}

	@Override
	public final void onTick(float dt) {
		
		// Half of ten times each ratio; for example, a base ratio of 1.5 gives sx = 7.5. These
		// scales are applied before the pivot translations.
		final float sx = getBaseRatio()*10.0f / 2, sy = getRatio()*10.0f / 2;
		super.onTick(dt);

		float t = tween.getProgress();
		// op is the phase index. For example, t = 0.5 gives 1, and t = 1 gives 3, which is clamped
		// to 2 so the very end of the tween stays in the last phase.
		int op = (int) (t * 3);
		if (op > 2) {
			op = 2;
		}
		// The animation runs in three equal phases; t becomes the eased progress of the current one
		if (t > 0.333333f) {
			// For example, t = 0.5 gives op 1, so t becomes 0.166667 here and 0.5 after the
			// multiply. At t = 1 the result is about 1.000002, so the last phase ends at its final
			// pose. In phase 0 nothing is subtracted.
			t -= op * 0.333333f;
		}
		t *= 3.0f;
		t = GaussianEase.ease(t);

		// The tilt peaks at 25 degrees at the end of phase 0, and the fixed 25 in the later phases
		// holds that pose.
		final float angle = t * 25.0f;

		// Depth testing is switched on every tick, before onScene draws the overlapping panels.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		
		// frame chooses the axis and pivot. Frames 1 and 2 turn about y, 3 and 4 about x, 5 and 8
		// about (1, 1, 0), and 6 and 7 about (1, -1, 0); each pair uses opposite angles and
		// pivots. Any other value leaves both matrices as they were.
		switch (frame) {
		case 1: {
			switch (op) {
			case 0:
				// Phase 0: the part is scaled, translated by 5, rotated, then translated by -5 and
				// -9 in z. This makes part 0 turn about an axis shifted 5 units from its centre
				// rather than about its centre. Part 1 stays at identity and is blended at alpha
				// 0.
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(5, 0, 0);
				frontMatrices[0].applyRotate(angle, 0, 1, 0);
				frontMatrices[0].applyTranslate(-5, 0, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;
				break;
			case 1:
			{
				// Phase 1: part 0 holds the full 25 degree tilt. Part 1 gets the same tilt plus an
				// offset that shrinks to zero, so at t = 1 its matrix equals part 0's.
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(5, 0, 0);
				frontMatrices[0].applyRotate(25.0f, 0, 1, 0);
				frontMatrices[0].applyTranslate(-5, 0, -9);

				// 1.1344640254974365 rad is about 65 degrees
				final float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float zToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				// For example, t = 0.5 gives an opacity of 0.7, and t = 0 starts part 1 at 0.4
				// rather than 0.
				final float opacity = t * 0.6f + 0.4f;

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(5, 0, 0);
				frontMatrices[1].applyRotate(25.0f, 0, 1, 0);
				// The x offset is doubled, so at t = 0 part 1 starts about 5.92 units further
				// along x and 6.34 along z than part 0.
				frontMatrices[1].applyTranslate(-5 + 2 * xToggle, 0, -9 + zToggle);

				blendAlpha = opacity;
			}
				break;
			case 2:
				// Phase 2: part 0 drops to a bare identity with no scale, while part 1, now at
				// alpha 1, untilts from 25 degrees to 0 about the same pivot.
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(5, 0, 0);
				frontMatrices[1].applyRotate(25.0f * (1-t), 0, 1, 0);
				frontMatrices[1].applyTranslate(-5, 0, -9);

				blendAlpha = 1;

				break;
			}
		}
		break;
		// Mirror of frame 1: the pivot is at -5 in x and the angles are negated, so the phase 1 x
		// offset is subtracted instead of added.
		case 2: {
			switch (op) {
			case 0:
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(-5, 0, 0);
				frontMatrices[0].applyRotate(-angle, 0, 1, 0);
				frontMatrices[0].applyTranslate(5, 0, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;
				break;
			case 1:
			{

				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(-5, 0, 0);
				frontMatrices[0].applyRotate(-25.0f, 0, 1, 0);
				frontMatrices[0].applyTranslate(5, 0, -9);

				final float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float zToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				final float alpha = t * 0.6f + 0.4f;

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(-5, 0, 0);
				frontMatrices[1].applyRotate(-25.0f, 0, 1, 0);
				frontMatrices[1].applyTranslate(5 - (xToggle * 2), 0, -9 + zToggle);

				blendAlpha = alpha;
				break;
			}
			case 2:
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(-5, 0, 0);
				frontMatrices[1].applyRotate(-25.0f * (1-t), 0, 1, 0);
				frontMatrices[1].applyTranslate(5, 0, -9);

				blendAlpha = 1;
				break;
			}
		}
		break;
		// Tilts about the x axis with the pivot at -5 in y. In phase 1, part 1 is offset along y
		// by a single xToggle rather than twice it, and along z by zToggle.
		case 3: {
			switch (op) {
			case 0:
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(0, -5, 0);
				frontMatrices[0].applyRotate(angle, 1, 0, 0);
				frontMatrices[0].applyTranslate(0, 5, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;
				break;
			case 1:
			{
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(0, -5, 0);
				frontMatrices[0].applyRotate(25.0f, 1, 0, 0);
				frontMatrices[0].applyTranslate(0, 5, -9);

				float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				float zToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				float alpha = t * 0.6f + 0.4f;

				xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(0, -5, 0);
				frontMatrices[1].applyRotate(25.0f, 1, 0, 0);
				frontMatrices[1].applyTranslate(0, 5 - xToggle, -9 + zToggle);

				blendAlpha = alpha;
			}
				break;
			case 2:
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(0, -5, 0);
				frontMatrices[1].applyRotate(25.0f * (1-t), 1, 0, 0);
				frontMatrices[1].applyTranslate(0, 5, -9);

				blendAlpha = 1;
				break;
			}
		}
		break;
		// Mirror of frame 3, with the pivot at +5 in y, negated angles, and the y offset added
		// rather than subtracted.
		case 4: {
			switch (op) {
			case 0:
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(0, 5, 0);
				frontMatrices[0].applyRotate(-angle, 1, 0, 0);
				frontMatrices[0].applyTranslate(0, -5, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;
				break;
			case 1:
			{
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(0, 5, 0);
				frontMatrices[0].applyRotate(-25.0f, 1, 0, 0);
				frontMatrices[0].applyTranslate(0, -5, -9);

				float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float zToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				final float alpha = t * 0.6f + 0.4f;

				xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(0, 5, 0);
				frontMatrices[1].applyRotate(-25.0f, 1, 0, 0);
				frontMatrices[1].applyTranslate(0, xToggle - 5, -9 + zToggle);

				blendAlpha = alpha;
				break;
			}
			case 2:
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(0, 5, 0);
				frontMatrices[1].applyRotate(-25.0f * (1-t), 1, 0, 0);
				frontMatrices[1].applyTranslate(0, -5, -9);

				blendAlpha = 1;

				break;
			}
		}
		break;
		// Tilts about (1, -1, 0) with the pivot at (-5, -5). Phase 1 offsets part 1 by twice
		// xToggle in x, by zToggle (also a cosine term) in y, and by yToggle (the sine term) in z.
		case 7: {
			switch (op) {
			case 0:
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(-5, -5, 0);
				frontMatrices[0].applyRotate(angle, 1, -1, 0);
				frontMatrices[0].applyTranslate(5, 5, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;
				break;
			case 1:
			{
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(-5, -5, 0);
				frontMatrices[0].applyRotate(25.0f, 1, -1, 0);
				frontMatrices[0].applyTranslate(5, 5, -9);

				final float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				float zToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float yToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				final float alpha = t * 0.6f + 0.4f;

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(-5, -5, 0);
				frontMatrices[1].applyRotate(25.0f, 1, -1, 0);
				frontMatrices[1].applyTranslate(5 - (xToggle * 2), 5 - zToggle, -9 + yToggle);

				blendAlpha = alpha;
				break;
			}
			case 2:
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(-5, -5, 0);
				frontMatrices[1].applyRotate(25.0f * (1-t), 1, -1, 0);
				frontMatrices[1].applyTranslate(5, 5, -9);

				blendAlpha = 1;

				break;
			}
		}
		break;
		// Mirror of frame 7 with the pivot at (5, 5) and negated angles; the phase 1 x and y
		// offsets change sign, while the z offset does not.
		case 6: {
			switch (op) {
			case 0:
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(5, 5, 0);
				frontMatrices[0].applyRotate(-angle, 1, -1, 0);
				frontMatrices[0].applyTranslate(-5, -5, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;

				break;
			case 1:
			{
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(5, 5, 0);
				frontMatrices[0].applyRotate(-25.0f, 1, -1, 0);
				frontMatrices[0].applyTranslate(-5, -5, -9);

				final float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float zToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float yToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				final float alpha = t * 0.6f + 0.4f;

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(5, 5, 0);
				frontMatrices[1].applyRotate(-25.0f, 1, -1, 0);
				frontMatrices[1].applyTranslate((xToggle * 2) - 5, -5 + zToggle, -9 + yToggle);

				blendAlpha = alpha;
				break;
			}
			case 2:
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(5, 5, 0);
				frontMatrices[1].applyRotate(-25.0f * (1-t), 1, -1, 0);
				frontMatrices[1].applyTranslate(-5, -5, -9);

				blendAlpha = 1;
				break;
			}
		}
		break;
		// Tilts about (1, 1, 0) with the pivot at (-5, 5) and a negated angle. Frame 5 below
		// mirrors it with the pivot at (5, -5) and the x and y offsets reversed.
		case 8: {
			switch (op) {
			case 0:
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(-5, 5, 0);
				frontMatrices[0].applyRotate(-angle, 1, 1, 0);
				frontMatrices[0].applyTranslate(5, -5, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;

				break;
			case 1:

			{
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(-5, 5, 0);
				frontMatrices[0].applyRotate(-25.0f, 1, 1, 0);
				frontMatrices[0].applyTranslate(5, -5, -9);

				final float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float zToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float yToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				final float alpha = t * 0.6f + 0.4f;

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(-5, 5, 0);
				frontMatrices[1].applyRotate(-25.0f, 1, 1, 0);
				frontMatrices[1].applyTranslate(5 - (xToggle * 2), -5 + zToggle, -9 + yToggle);

				blendAlpha = alpha;
				break;
			}
			case 2:
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(-5, 5, 0);
				frontMatrices[1].applyRotate(-25.0f * (1-t), 1, 1, 0);
				frontMatrices[1].applyTranslate(5, -5, -9);

				blendAlpha = 1;

				break;
			}
		}
		break;
		case 5: {
			switch (op) {
			case 0:
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(5, -5, 0);
				frontMatrices[0].applyRotate(angle, 1, 1, 0);
				frontMatrices[0].applyTranslate(-5, 5, -9);

				frontMatrices[1].setIdentity();

				blendAlpha = 0;

				break;
			case 1:
			{
				frontMatrices[0].setIdentity();
				frontMatrices[0].scale(sx, sy, 1);
				frontMatrices[0].applyTranslate(5, -5, 0);
				frontMatrices[0].applyRotate(25.0f, 1, 1, 0);
				frontMatrices[0].applyTranslate(-5, 5, -9);

				final float xToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float zToggle = (float) (Math.cos(1.1344640254974365)) * 7 * (1-t);
				final float yToggle = (float) (Math.sin(1.1344640254974365)) * 7 * (1-t);
				final float alpha = t * 0.6f + 0.4f;

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(5, -5, 0);
				frontMatrices[1].applyRotate(25.0f, 1, 1, 0);
				frontMatrices[1].applyTranslate(-5 + (xToggle * 2), 5 - zToggle, -9 + yToggle);

				blendAlpha = alpha;
				break;
			}
			case 2:
				frontMatrices[0].setIdentity();

				frontMatrices[1].setIdentity();
				frontMatrices[1].scale(sx, sy, 1);
				frontMatrices[1].applyTranslate(5, -5, 0);
				frontMatrices[1].applyRotate(25.0f * (1-t), 1, 1, 0);
				frontMatrices[1].applyTranslate(-5, 5, -9);

				blendAlpha = 1;
				break;
			}
		}
		break;
		}
	}
	
	@Override
	public final void onScene(Camera2 camera) {
		
		// Nothing is drawn until onResize has supplied the program and shape.
		if (renderer == null || shape == null) return;

		renderer.use();
		renderer.bindMesh(shape);

		// Part 0 is drawn first, with TextureAlpha at 1 and blending off.
		ShaderProgram.setUniform1f(layer, 1f);
		
		final float t = this.getAnimationProgress();

		// t is exactly 0 or 1 only at the ends of the tween; for example, t = 0.5 picks
		// GL_NEAREST.
		final int filter = (t == 0f || t == 1f) ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);

		pageTextures[0] = baseTexture;
		pageTextures[1] = texture;
		
		int index = 0;
		renderer.bindTexture(pageTextures[index]);
		renderer.applyMatrices(parts[index], camera, null);
		shape.draw();
		
		// Part 1 is drawn second, over part 0, with blendAlpha and source-alpha blending. Blending
		// is switched off straight after so it does not carry into later draws.
		ShaderProgram.setUniform1i(useTextureAlphaHandle, 1);
		ShaderProgram.setUniform1f(layer, blendAlpha);
		index = 1;
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		renderer.bindTexture(pageTextures[index]);
		renderer.applyMatrices(parts[index], camera, null);
		shape.draw();
		GLES20.glDisable(GLES20.GL_BLEND);
		
		// GL uniforms keep their value on the program between draws, so the flag is cleared for
		// the program's next use.
		ShaderProgram.setUniform1i(useTextureAlphaHandle, 0);

		renderer.unbind();
	}

	@Override
	public final void onShown() {
		// Calls swapTextures and then restarts the tween, so each showing replays all three phases
		// from the start.
		swapTextures();
		tween.reset();
	}

}
