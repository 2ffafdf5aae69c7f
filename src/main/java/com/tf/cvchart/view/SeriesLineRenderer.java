/*
 * Paints a line series by filling the first two segments of each LineData in the controller's
 * items. The format used is the format record of the series label key, or null when the series has
 * no label key.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.SeriesKey;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.LineController;
import com.tf.cvchart.view.ctrl.data.LineData;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Renderer for a line series data.
 *
 *
 */
public final class SeriesLineRenderer extends ChartPainter {

    /**
     * Constructor
     *
     * @param ctrl
     *            model adapter
     */
    public SeriesLineRenderer(Bounds2 ctrl) {
        super(ctrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintSeries(ChartRenderer g) {
        LineController lineRenderer = (LineController) ctrl;

        // get the marker format.
        SeriesKey marker = ((ChartSeries) lineRenderer.doc).labelKey;
        FormatRecord2 formatRec = null;

        if (marker != null) {
            formatRec = marker.formatRec;
        }

        // draw lines
        ArrayList lines = lineRenderer.items;
        // An empty item list paints nothing.
        int size = lines.size();
        for (int i = 0; i < size; ++i) {

            LineData line = ((LineData) lines.get(i));
            // Only segments 0 and 1 are drawn, so each LineData must carry at least two segments,
            // or the array access throws.
            Line2D[] lineSegments = line.segments;

            // draw leg1
            g.fillShape(lineSegments[0], formatRec, new NullRenderData());

            // draw leg2
            g.fillShape(lineSegments[1], formatRec, new NullRenderData());
        }
    }
}
