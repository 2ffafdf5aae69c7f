/*
 * Pairs an x and a y adjust value for one connection-site point; its package-visible fields are
 * read directly by the geometry builder.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValue;

public final class PointPair {
    AdjustValue xRef;
	AdjustValue yRef;
	
	public PointPair(AdjustValue xRef, AdjustValue yRef) {
		this.xRef = xRef;
		this.yRef = yRef;
	}
}
