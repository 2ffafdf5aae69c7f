/*
 * Draws one quad at the slide's fitted size, set one unit back on z, with the program built from
 * the subclass's two shader ids. onResize must run first: it fetches the program, the quad mesh
 * and the uniform handles, and onScene draws nothing until then. Each frame sends the tween's
 * progress, the zoomed scale and flag() to the shader, then draws with alpha blending and turns
 * blending off again.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

/**
 * A transition drawn as one quad holding the outgoing slide (baseTexture, the scene's from
 * texture, unit 0) and the incoming one (texture, unit 1); the subclass's shader pair reveals the incoming slide as AniRatio,
 * the tween's progress, runs from 0 to 1, and Flag selects the shader's variant.
 */
abstract class ShaderQuadModel extends Sprite {
	protected TransformStack transformModel;
	protected ShaderProgram program = null;
	protected MeshBuffers quadShape = null;
	/**
	 * These are uniform locations read in onResize from the program fetched there, so they belong
	 * to that program only.
	 */
	int aniRatioHandle;
	int sampler2Handle;
	int flagHandle;

	/**
	 * Shader ids passed to shaderManager.getProgram together with fragmentShader().
	 */
	abstract int vertexShader();

	abstract int fragmentShader();

	/**
	 * Sent as the Flag uniform every frame. The value is 0 unless a subclass overrides it.
	 */
	int flag() {
		return 0;
	}

	/** The quad's extra scale at the given progress. */
	float zoom(float progress) {
		// The default of 1 keeps the quad at its fitted size for the whole transition.
		return 1.0f;
	}

	@Override
	public void onResize(int width, int height, EngineResources resources) {
		super.onResize(width, height, resources);
		program = resources.shaderManager.getProgram(vertexShader(), fragmentShader());
		quadShape = resources.shapeManager.getShape("solidshape");
		transformModel = new TransformStack();
		transformModel.setTranslation(0, 0, -1);
		aniRatioHandle = program.getUniformLocation("AniRatio");
		sampler2Handle = program.getUniformLocation("Sampler2");
		flagHandle = program.getUniformLocation("Flag");
		// rebuild runs last, so the new transformModel gets the current ratios right away.
		rebuild();
	}

	@Override
	protected void rebuild() {
		// The check covers calls that come before onResize has created transformModel.
		if (transformModel != null) {
			transformModel.setScale(getBaseRatio(), getRatio(), 1.0f);
		}
	}

	@Override
	public void onScene(Camera2 camera) {
		if (program == null || quadShape == null) {
			return;
		}
		program.use();
		program.bindMesh(quadShape);
		float progress = tween.getProgress();
		float z = zoom(progress);
		// The scale is rebuilt from the ratios every frame, so zoom never compounds. For example,
		// zoom 2 with ratios 0.8 and 0.6 gives 1.6 by 1.2.
		transformModel.setScale(getBaseRatio() * z, getRatio() * z, 1.0f);
		program.applyMatrices(transformModel, camera, null);
		program.bindTextureToUnit(texture, 1);
		program.bindTextureToUnit(baseTexture, 0);
		// Sampler2 is pointed at unit 1, the unit bound to texture just above. baseTexture sits on
		// unit 0.
		ShaderProgram.setUniform1i(sampler2Handle, 1);
		ShaderProgram.setUniform1f(aniRatioHandle, progress);
		ShaderProgram.setUniform1i(flagHandle, flag());
		// Blending mixes the shader's output by its alpha with what is already drawn. It is turned
		// off after the draw so it does not carry into later draws.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		quadShape.draw();
		GLES20.glDisable(GLES20.GL_BLEND);
		program.unbind();
	}
}
