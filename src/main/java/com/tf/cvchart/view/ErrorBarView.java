/*
 * Draws each error bar as a line from a minus point to the matching plus point, with an optional
 * short cap at the plus end.
 */
package com.tf.cvchart.view;

import java.awt.geom.Point2D;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ErrorBarController;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public final class ErrorBarView extends ChartPainter {
    public ErrorBarView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public final void paintSeries(ChartRenderer renderer) {
        ErrorBarController c = (ErrorBarController) ctrl;
        java.awt.geom.Point2D.Float plus[] = c.plusBars;
        java.awt.geom.Point2D.Float minus[] = c.minusBars;
        
        FormatRecord2 format = ((ChartPoint) c.doc).styleRecord.plotArea.formatRecord;

        // minus must hold at least as many points as plus, since both arrays are indexed by i.
        for (int i = 0; i < plus.length; ++i) {
            renderer.drawLineCoords(minus[i].x, minus[i].y, plus[i].x, plus[i].y, format, new NullRenderData());

            if (c.getErrorBarSettings().flag) {
                // The cap is vertical when the chart is enabled or byteA is 1 or 2, and horizontal
                // otherwise. It spans 3 before and 4 after the point, so plus (10, 20) gives a
                // vertical cap from (10, 17) to (10, 24).
                if (c.isChartEnabled() || c.getErrorBarSettings().byteA == 2 || c.getErrorBarSettings().byteA == 1) {
                    renderer.drawLineCoords(plus[i].x, plus[i].y - 3f, plus[i].x, plus[i].y + 4f, format, new NullRenderData());
                } else {
                    renderer.drawLineCoords(plus[i].x - 3f, plus[i].y, plus[i].x + 4f, plus[i].y, format, new NullRenderData());
                }
            }
        }
    }
}
