package com.tf.cvchart.view;

import com.tf.cvchart.view.ctrl.Bounds2;

/**
 * ScatterRenderer provides a renderer that can be used to draw scatter plots.
 *
 *
 */
public final class ScatterRenderer extends PointRenderer {

    /**
     * Constructor
     *
     * @param ctrl
     *            ctrl
     */
    public ScatterRenderer(Bounds2 ctrl) {
        // This class only narrows the type: all drawing is inherited from PointRenderer.
        super(ctrl);
    }
}
