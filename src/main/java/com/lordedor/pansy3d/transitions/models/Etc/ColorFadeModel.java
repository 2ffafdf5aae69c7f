/*
 * Hooks for ShaderQuadModel selecting the colour-change shader pair, plus a final variant field
 * set once by the constructor; flag and zoom are left to the superclass.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/** Fades the outgoing slide to black, then black to the incoming slide; the id the scene gives (25 or 26) is kept. */
public final class ColorFadeModel extends ShaderQuadModel {
	final int variant;

	public ColorFadeModel(int variant) {
		this.variant = variant;
	}

	@Override
	int vertexShader() {
		return ShaderProgram.colorchangeVs;
	}

	@Override
	int fragmentShader() {
		return ShaderProgram.colorchangeFs;
	}
}
