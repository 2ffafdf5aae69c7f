/*
 * Hooks for ShaderQuadModel choosing the cross shader pair; flag and zoom are left to the
 * superclass.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/** Reveals the incoming slide in a cross (plus) shape growing from the centre. */
public final class CrossQuadModel extends ShaderQuadModel {

	@Override
	int vertexShader() {
		return ShaderProgram.crossVs;
	}

	@Override
	int fragmentShader() {
		return ShaderProgram.crossFs;
	}
}
