/*
 * Wraps a single IShape in a public field that callers may read or replace.
 */
package com.tf.thinkdroid.drawing.draw3d;

import com.tf.drawing.IShape;

public final class ShapeWrapper2 {
	public IShape shape;

	public ShapeWrapper2(IShape shape) {
		this.shape = shape;
	}

}
