/*
 * Adds no behaviour of its own; everything comes from SplineRenderer.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;

public final class FlatRender extends SplineRenderer {

	public FlatRender(RenderContext context) {
		super(context);
	}
}
