/*
 * Draws a drop bar controller's bounds using the drop bar's line format, area format and shape
 * record.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.DataPointCtrl;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public final class LegendBoxView extends ChartPainter {

    public LegendBoxView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public final void paintSeries(ChartRenderer renderer) {
        DataPointCtrl c = (DataPointCtrl) ctrl;
        int offset = 0;
        // Kind 0 passes offset 39 to drawSeries; any other kind passes 0.
        if (c.kind == 0) {
            offset = 39;
        }

        renderer.drawSeries(c.getBounds(), ((ChartDropBar) c.doc).lineFormat, ((ChartDropBar) c.doc).areaFormat, ((ChartDropBar) c.doc).shapeRecord, new NullRenderData(), offset);
    }

}
