/*
 * Draws a wave transition in one pass with the wave shader over a dense 20x20 mesh. The base
 * texture is bound to unit 0 and the current texture to unit 1, and the Sampler2 uniform reads
 * unit 1. The shader also gets the tween progress and a mode taken from the animation type. Two
 * transforms are kept at the same translation and scale, but only the first is drawn.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.R;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

public final class WaveModel extends Sprite {
	// only the first transform is used for drawing
	protected TransformStack[] quads = new TransformStack[2];
	protected ShaderProgram shader = null;
	protected MeshBuffers mesh = null;
	int mode, aniRatioLocation, samplerLocation, flagLocation;
	float scaleX, scaleY;

	@Override
	public final void onResize(int x, int y, EngineResources resources) {
		super.onResize(x, y, resources);
		this.shader = resources.shaderManager.getProgram(R.raw.wave_vs, R.raw.wave_fs);
		this.mesh = resources.shapeManager.getShape("densedshape20x20");
		for(int i=0;i<quads.length;i++) {
			this.quads[i] = new TransformStack();
			// Placed at z -9, further back than QuadModel's -1, and rebuild scales it five times
			// larger to match.
			this.quads[i].setTranslation(0, 0, -9.0f);
		}
		aniRatioLocation = shader.getUniformLocation("AniRatio");
		samplerLocation = shader.getUniformLocation("Sampler2");
		flagLocation = shader.getUniformLocation("Flag");
	}

	@Override
	protected final void rebuild() {
		// Here 10/2 means five times the ratio, so ratio 1.0 gives scale 5.
		scaleX = this.getBaseRatio() * 10.0f / 2.0f;
		scaleY = this.getRatio() * 10.0f / 2.0f;
		for(int i=0;i<quads.length;i++)
			this.quads[i].setScale(scaleX, scaleY, 1.0f);
	}

	@Override
	public final void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);
		rebuild();
	}

	@Override
	public final void playAnimation(float duration, int type, boolean loop, AnimationListener listener) {
		// Starts at 0 on each call, so type 3 and any type outside 1 to 4 both give mode 0; type
		// is compared unmasked, so 0x13 also falls to 0.
		mode = 0;
		if (type == 1) {
			mode = 2;
		} else if (type == 2) {
			mode = 3;
		} else if (type == 3) {
			mode = 0;
		} else if (type == 4) {
			mode = 1;
		}

		super.playAnimation(duration, type, loop, listener);
	}

	@Override
	public final void onScene(Camera2 camera) {
		if(shader == null || mesh == null)
			return;
		shader.use();
		shader.bindMesh(mesh);
				
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		float aniRatio = tween.getProgress();
		ShaderProgram.setUniform1f(this.aniRatioLocation, aniRatio);
		ShaderProgram.setUniform1i(this.flagLocation, this.mode);
		
		shader.applyMatrices(quads[0], camera, null);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glFrontFace(GLES20.GL_CW);

		// These units are the reverse of QuadModel, so here Sampler2 samples the current texture,
		// not the base one.
		shader.bindTextureToUnit(baseTexture, 0);
		shader.bindTextureToUnit(texture, 1);
		ShaderProgram.setUniform1i(this.samplerLocation, 1);
		mesh.draw();

		shader.unbind();
	}

	@Override
	public final void onTick(float timeDelta) {
		super.onTick(timeDelta);
		// Both transforms are rescaled to match, even though only quads[0] is drawn.
		for(int i=0;i<quads.length;i++)
			this.quads[i].setScale(scaleX, scaleY, 1.0f);
	}
		
	@Override
	public final void onShown() {
		// The textures are swapped before the tween is reset.
		swapTextures();
		tween.reset();
	}
}
