/*
 * Hooks for ShaderQuadModel: the clockwise shader pair, as in ClockWipeModel, but with flag 4
 * instead of 1.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/** Reveals the incoming slide by four clock hands sweeping around the centre together. */
public final class MultiClockWipeModel extends ShaderQuadModel {

	@Override
	int vertexShader() {
		return ShaderProgram.clockwiseVs;
	}

	@Override
	int fragmentShader() {
		return ShaderProgram.clockwiseFs;
	}

	@Override
	int flag() {
		return 4;
	}
}
