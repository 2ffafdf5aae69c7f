/*
 * Hooks for ShaderQuadModel: the shared transition shader pair with flag 1, the same pair
 * DiamondModel uses with flag 2.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/** Reveals the incoming slide in a circle growing from the centre. */
public final class CircleFlagModel extends ShaderQuadModel {

	@Override
	int vertexShader() {
		return ShaderProgram.transitionVs;
	}

	@Override
	int fragmentShader() {
		return ShaderProgram.transitionFs;
	}

	@Override
	int flag() {
		return 1;
	}
}
