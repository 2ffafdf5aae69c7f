package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;

/**
 * represents element that does not have any actual representation
 */
public final class EmptyCtrl extends BaseController {

    /**
     * The model argument is dropped and null is passed up, so this controller never holds a model.
     */
    public EmptyCtrl(ChartBaseObject m, Bounds2 bs) {
        super(null, bs);
    }

    /**
     * Nothing to lay out, since the element has no geometry of its own.
     */
    @Override
    public final void layout() {}

}
