/*
 * Maps progress in [0,1] onto a scaled Gaussian curve, clamping both its input and its output to
 * [0,1].
 */
package com.lordedor.pansy3d.engine.smooth;

public final class GaussianEase {
	
	static final float normalizer = (float)Math.sqrt( Math.PI * 2.0 ) * 0.8f;
	
	public static float ease( float v ) {
		// clamp
		if (v >= 1.0f)
			return 1.0f;
		if (v <= 0.0f)
			return 0.0f;
		// reformat
		v = 1.0f - v;
		v *= 2.7f;
		v = -v;
		v *= v;
		v = (float)Math.pow( Math.E, (-v / (2.0f * 0.8f * 0.8f))) / normalizer;
		// clamp (again)
		v = v / 0.5f;
		if (v > 1.0f)
			return 1.0f;
		if (v < 0.0f)
			return 0.0f;
		return v;
	}

}
