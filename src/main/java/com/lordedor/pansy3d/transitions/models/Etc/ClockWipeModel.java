/*
 * Hooks for ShaderQuadModel: the clockwise shader pair with flag 1; MultiClockWipeModel uses the
 * same pair with flag 4.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/** Reveals the incoming slide by a clock hand sweeping once around the centre. */
public final class ClockWipeModel extends ShaderQuadModel {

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
		return 1;
	}
}
