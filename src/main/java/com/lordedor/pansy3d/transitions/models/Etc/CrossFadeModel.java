/*
 * Hooks for ShaderQuadModel choosing the shared transition shader pair with no other override, so
 * the superclass's flag and zoom stand.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/** Fades the outgoing slide into the incoming one. */
public final class CrossFadeModel extends ShaderQuadModel {

	@Override
	int vertexShader() {
		return ShaderProgram.transitionVs;
	}

	@Override
	int fragmentShader() {
		return ShaderProgram.transitionFs;
	}
}
