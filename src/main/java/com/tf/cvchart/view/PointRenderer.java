/*
 * Paints a point series. The element control's format record is fetched once, and each PointData
 * in its dataItems list has its point shape filled with that format, in list order.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartElementCtrl;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.data.PointData;

import java.util.ArrayList;

/**
 * Renderer for a scatter point
 *
 *
 */
public class PointRenderer extends ChartPainter {

    /**
     * @param ctrl
     *            ChartController Adapter
     */
    public PointRenderer(Bounds2 ctrl) {
        super(ctrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintSeries(ChartRenderer g) {
        ChartElementCtrl renderer = (ChartElementCtrl) ctrl;

        // get the marker format.
        FormatRecord2 formatRec = renderer.getData();

        // draw points
        ArrayList points = renderer.dataItems;
        int size = points.size();
        // The size is read once, so the list must not change while painting. An empty list paints
        // nothing.
        for (int i = 0; i < size; ++i) {

            PointData point = ((PointData) points.get(i));
            g.fillShape(point.point, formatRec, new NullRenderData());
        }
    }
}
