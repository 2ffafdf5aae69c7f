/*
 * Paints the frame and background of a data-range control from its source AxisFormat. paintFrame
 * always draws a filled frame over the range bounds. It passes the format's border and title
 * records with the constant 39, or nulls with 57 when there is no format. paintLabels fills the
 * background with the style record only when a format exists.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.DataRangeCtrl;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

/**
 * Data vector renderer
 *
 *
 */
public final class AxisRenderer extends ChartPainter {

    /**
     * Constructor
     *
     * @param ctrl
     *            model adapter
     */
    public AxisRenderer(Bounds2 ctrl) {
        super(ctrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintFrame(ChartRenderer g) {
        DataRangeCtrl range = (DataRangeCtrl) ctrl;
        AxisFormat info = range.getSourceRange();

        if (info != null) {

            // draw frame
            g.paintFilled(range.getBounds(), info.borderRecord, info.titleRecord, 39);
        } else {

            g.paintFilled(range.getBounds(), null, null, 57);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintLabels(ChartRenderer g) {
        DataRangeCtrl range = (DataRangeCtrl) ctrl;
        AxisFormat info = range.getSourceRange();

        // Without a source format, no background is drawn.
        if (info != null) {

            // draw background
            g.fillShape(range.getBounds(), info.styleRecord, new NullRenderData());
        }
    }
}
