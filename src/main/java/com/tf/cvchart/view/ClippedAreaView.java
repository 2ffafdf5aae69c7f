package com.tf.cvchart.view;

import java.awt.Shape;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.AreaCtrl;
import com.tf.cvchart.view.ctrl.Bounds2;

public final class ClippedAreaView extends SeriesView {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public ClippedAreaView(Bounds2 controller) {
        super(controller);
    }
	
	/**
     * {@inheritDoc}
     */
    @Override
    public final void paint(ChartRenderer renderer) {
        AreaCtrl c = (AreaCtrl) ctrl;
        java.awt.Shape shape = c.getShape();
        if (shape == null) {
            return;
        }

        // The renderer is disposed before the fill, and the fill is done with a null format, so
        // only the shape's data is drawn and no outline.
        renderer.dispose();
        renderer.fillShape(shape, null, c.createData());
    }

}
