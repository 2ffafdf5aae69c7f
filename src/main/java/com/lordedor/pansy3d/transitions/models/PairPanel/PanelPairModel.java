/*
 * Every tick resets both parts' rotation and scale to the fitted ratios and then calls place with
 * the tween's progress. So place sets placement afresh each tick, and any rotation it adds starts
 * from none. alpha, darkness and drawOrder keep their last values between ticks, and one that
 * place never writes stays at its start value. onScene draws the parts in drawOrder with the panel
 * program, with depth testing off and alpha blending on.
 */
package com.lordedor.pansy3d.transitions.models.PairPanel;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.transitions.models.TwoPartModel;

/**
 * Two panels drawn with the panel shader: part 0 the outgoing slide (baseTexture, the scene's
 * from texture), part 1 the incoming one; the subclass places the parts and sets each one's
 * alpha and darkness in place(progress, x, y), x and y being the slide's fitted half sizes.
 */
public abstract class PanelPairModel extends TwoPartModel {
	/**
	 * Sent as TextureAlpha, indexed like parts: index 0 for part 0, index 1 for part 1.
	 */
	protected final float[] alpha = { 1.0f, 1.0f };
	/**
	 * Sent as Darkness, indexed like parts. Both start at 0.
	 */
	protected final float[] darkness = { 0.0f, 0.0f };
	/** The order the parts are drawn in, the last on top. */
	protected final int[] drawOrder = { 0, 1 };
	/**
	 * Uniform locations read in onResize from the panel program.
	 */
	int alphaHandle;
	int darknessHandle;
	int useColorHandle;

	protected abstract void place(float progress, float x, float y);

	/**
	 * Empty, because onTick recomputes scale and placement every tick.
	 */
	@Override
	protected void rebuild() {
	}

	@Override
	public void onResize(int width, int height, EngineResources resources) {
		super.onResize(width, height, resources);
		// renderer is replaced with the panel program after super.onResize, and the handles are
		// read from this program.
		renderer = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
		alphaHandle = renderer.getUniformLocation("TextureAlpha");
		darknessHandle = renderer.getUniformLocation("Darkness");
		useColorHandle = renderer.getUniformLocation("UseColor");
	}

	@Override
	public void onTick(float delta) {
		super.onTick(delta);
		// Ticks that come while parts is null only advance the base class.
		if (parts != null) {
			for (int i = 0; i < 2; i++) {
				// The reset comes first, so a rotation set in place applies to a fresh transform
				// instead of stacking on the last tick's.
				parts[i].resetRotation();
				parts[i].setScale(getBaseRatio(), getRatio(), 1.0f);
			}
			// x and y are the same ratios just used as the scale, so place can offset a part by
			// its own half size.
			place(tween.getProgress(), getBaseRatio(), getRatio());
		}
	}

	@Override
	public void onScene(Camera2 camera) {
		if (renderer == null || shape == null) {
			return;
		}
		renderer.use();
		renderer.bindMesh(shape);
		// With depth testing off, parts at the same z do not hide each other by depth, and
		// drawOrder alone decides which covers which.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The indexes match parts: 0 is baseTexture and 1 is texture.
		TextureInfo[] faces = { baseTexture, texture };
		for (int i : drawOrder) {
			renderer.bindTexture(faces[i]);
			// UseColor is 1 only when the face's texture is null.
			ShaderProgram.setUniformInt(useColorHandle, faces[i] == null ? 1 : 0);
			ShaderProgram.setUniformFloat(alphaHandle, alpha[i]);
			ShaderProgram.setUniformFloat(darknessHandle, darkness[i]);
			renderer.applyMatrices(parts[i], camera, null);
			shape.draw();
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		renderer.unbind();
	}
}
