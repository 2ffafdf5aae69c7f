package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;

/**
 * Adds no behaviour to Chart3DRenderer; it exists so a 3D chart has a renderer of this type.
 */
public final class DefaultRenderer3D extends Chart3DRenderer {
    public DefaultRenderer3D(RenderContext context) {
        super(context);
    }
}
