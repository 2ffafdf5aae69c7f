package com.tf.cvchart.view;

import java.awt.Shape;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.DataLabelsCtrl;
import com.tf.cvchart.view.ctrl.ShapeCtrl;

public class SeriesView extends ChartPainter {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public SeriesView(Bounds2 controller) {
        super(controller);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public void paint(ChartRenderer renderer) {
        ShapeCtrl c = (ShapeCtrl) ctrl;
        ChartAxisInfo info = (ChartAxisInfo) c.doc;
        java.awt.Shape shape = c.getShape();
        if (shape == null) {
            return;
        }

        int labelPosition = c.computeLabelPosition();

        // draw shape with patterns.
        BorderRecord data = info.borderRecord;
        // The fill, border and shape all come from the item's own model, with no fallback to the
        // series.
        renderer.drawSeries(shape, info.formatRecord, data, info.shapeRecord, c.createData(), labelPosition);

        // paint dataLabels
        DataLabelsCtrl l = ((ChartController2) c.parent.parent).getLine();
        if (l != null) {
            l.render(renderer);
        }
    }

}
