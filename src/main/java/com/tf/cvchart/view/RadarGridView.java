/*
 * Draws the radar grid for an axis line controller. It first draws the base line from the
 * controller's bounds with the depth format; then, when the category axis info reports a radar, it
 * draws the remaining spokes rotated around that line. Nothing is drawn when the axis is not
 * effectively visible at index 0.
 */
package com.tf.cvchart.view;

import java.awt.geom.Point2D;
import java.awt.geom.Line2D;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.AxisLineView;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.util.ChartUtil;

public final class RadarGridView extends ChartPainter {

    public RadarGridView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public final void paintSeries(ChartRenderer renderer) {
        AxisLineView c = (AxisLineView) ctrl;
        Axis axis = (Axis) c.parent;

        if (!axis.isEffectivelyVisible(0)) {
            return;
        }

        renderer.fillShape(c.bounds, c.getDepth(), new NullRenderData());

        // vertical grid.        
        // the spokes of a radar group
        boolean verticalGrid = ((AxisInfo) c.parent.parent.parent).isRadar();
        if (verticalGrid) {
            drawVGrid(renderer);
        }
    }

    /**
	 * Draws vertical grid.
	 * 
	 * @param renderer		the renderer on which vertical grid lines are drawn.
	 */
    private void drawVGrid(ChartRenderer renderer) {
        // setup data
        FormatRecord2 border = ((AxisLineView) ctrl).getDepth();
        NullRenderData d = new NullRenderData();
        AxisLineView c = (AxisLineView) ctrl;
        AxisInfo category = (AxisInfo) c.parent.parent.parent;
        int count = category.computeExtent(false);
        java.awt.geom.Line2D shape = c.bounds;
        int centerZ = c.parent.height / 2;

        // for each category.
        for (int i = 1; i < count; ++i) {
            java.awt.geom.Point2D cur = ChartUtil.rotatePoint(360.0 / count * i, shape.getP2(), centerZ);
            renderer.drawLine(shape.getP1(), cur, border, d);
        }
    }

}
