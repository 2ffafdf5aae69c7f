package com.tf.thinkdroid.show.text;

/**
 * Holds stroke attributes.
 */
public final class StrokeStyle {

	/**
	 * Cap's style
	 */
	public StrokeCap    cap = StrokeCap.BUTT;	

	/**
	 * Dash phase
	 */
	public float dashPhase = 0;

	/**
	 * Dash array
	 */
	public float[] dashArray = null;

	/**
	 * Join's style
	 */
	public StrokeJoin join = StrokeJoin.MITER;

	/**
	 * Join Miter's limit
	 */
	public float miterLimit = 1;
	
	/**
	 * Stroke's width
	 */
	public float strokeWidth = 1.0f;
	
}
