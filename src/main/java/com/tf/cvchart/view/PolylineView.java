/*
 * Draws an axis's tick mark lines from the controller's tickPoints grid, and draws nothing when
 * the controller is not visible. For axis type 0, each point of row 0 is rotated around in
 * computeExtent steps to trace a closed polygon. Otherwise each column is joined from row 0 to row
 * 1, and also from row 1 to row 2 when the axis info has a data range.
 */
package com.tf.cvchart.view;

import java.awt.geom.Point2D;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.TickMarkController;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.util.ChartUtil;

public final class PolylineView extends ChartPainter {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public PolylineView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public final void paintSeries(ChartRenderer renderer) {
        TickMarkController c = (TickMarkController) ctrl;
        if (!c.isVisible()) {
            return;
        }
        java.awt.geom.Point2D[][] points = c.tickPoints;

        // rotate for radar chart.
        if ((((Axis) c.parent).getAxisType() == 0)) {
            int z = ((Axis) c.parent).height / 2;
            int steps = ((AxisInfo) ((Axis) c.parent).parent.parent).computeExtent(false);
            FormatRecord2 data = c.getSeriesRange();

            // Each loop assumes that points[0] exists when points is non-null, and that rows 1 and
            // 2, where they are read, are at least as long as row 0.
            for (int i = 0; points != null && i < points[0].length; ++i) {
                java.awt.geom.Point2D prev = points[0][i];
                java.awt.geom.Point2D cur;
                // With steps 5 the angles are 72, 144, 216, 288 and 360 degrees, so the last
                // segment returns to the unrotated start. Half the axis height is passed to
                // rotatePoint with each angle.
                for (int j = 1; j <= steps; ++j) {
                    cur = ChartUtil.rotatePoint(360.0 / steps * j, points[0][i], z);
                    drawSegment(renderer, data, prev, cur);
                    prev = cur;
                }
            }
        } else if (((AxisInfo) ((Axis) c.parent).parent.parent).hasDataRange()) {

            FormatRecord2 data = c.getSeriesRange();

            for (int i = 0; points != null && i < points[0].length; ++i) {
                drawSegment(renderer, data, points[0][i], points[1][i]);
                drawSegment(renderer, data, points[1][i], points[2][i]);
            }
        } else {
            FormatRecord2 data = c.getSeriesRange();

            for (int i = 0; points != null && i < points[0].length; ++i) {
                drawSegment(renderer, data, points[0][i], points[1][i]);
            }
        }
    }

    /**
     * Draw polyline segment.
     * 
     * @param renderer renderer
     * @param range line specification
     * @param p0 start point
     * @param p1 end point
     */
    private static void drawSegment(ChartRenderer renderer, FormatRecord2 range, java.awt.geom.Point2D p0, java.awt.geom.Point2D p1) {
        renderer.drawLine(p0, p1, range, new NullRenderData());
    }

}
