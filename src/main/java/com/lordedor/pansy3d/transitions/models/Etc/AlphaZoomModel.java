/*
 * Hooks for ShaderQuadModel: the shared transition shader pair and a zoom falling linearly from
 * 1.5 at progress 0 to 1.0 at progress 1 (1.25 at 0.5).
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/** Fades into the incoming slide while the quad shrinks from 1.5 times its size. */
public final class AlphaZoomModel extends ShaderQuadModel {

	@Override
	int vertexShader() {
		return ShaderProgram.transitionVs;
	}

	@Override
	int fragmentShader() {
		return ShaderProgram.transitionFs;
	}

	@Override
	float zoom(float progress) {
		return 1.5f - 0.5f * progress;
	}
}
