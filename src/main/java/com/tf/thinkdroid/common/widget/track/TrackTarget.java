/*
 * Lets handle code find a target at a point, read its bounds, angle and rotatability, and rotate
 * it.
 */
package com.tf.thinkdroid.common.widget.track;

import android.graphics.RectF;

public interface TrackTarget {
	
	Object findTarget(float x, float y);
	
	RectF getBounds(Object g);

	float getAngle(Object g);
	
	boolean isRotatable(Object g);
	
	void applyRotation(Object g, float s, float f);
	
}
