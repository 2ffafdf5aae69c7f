/*
 * Paints a pie slice controller in three steps: its fill, an optional pattern overlay, and its
 * outline with the format record. The outline is drawn in every case.
 */
package com.tf.cvchart.view;

import java.awt.Shape;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;

public final class MarkerView extends SeriesView {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public MarkerView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public final void paint(ChartRenderer renderer) {
        PieShapeCtrl c = (PieShapeCtrl) ctrl;
        java.awt.Shape shape = c.getShape();
        BorderRecord data = c.getDataRecord();
        FormatRecord2 format = c.getFormatRecord();
        ShapeRecord t = c.getTextRecord();

        int labelPosition = c.computeLabelPosition();
        boolean exploded = false;

        // Slice kinds 4 and 5 are filled without the pattern overlay.
        if (c.sliceKind == 0x4 || c.sliceKind == 0x5) {
            exploded = true;
        }

        // drawing filled geometry.
        if (exploded) {
            renderer.paintFilled(shape, data, t, labelPosition);

        } else if (data != null && data.rowSpan == 0) {
            ;
        } else {
            renderer.paintFilled(shape, data, t, labelPosition);
            renderer.fillPattern(c.getShape(), 0x7f);
        }

        renderer.fillShape(shape, format, c.createData());
    }

}
