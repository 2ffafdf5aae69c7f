/*
 * Adds nothing to SplineRenderer; it only passes the render context to it.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;

public final class PlainRenderer extends SplineRenderer {
    public PlainRenderer(RenderContext renderContext) {
        super(renderContext);
    }
}
