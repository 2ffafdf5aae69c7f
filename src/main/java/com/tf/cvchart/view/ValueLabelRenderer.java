/*
 * Draws a value label for each child in the labels context held by the pattern control's parent
 * ChartController2. Each label is drawn at its point, with its shown flag, a resolved text format,
 * and a ValueData built from its format code, offset and computed position.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.MarkerCtrl;
import com.tf.cvchart.view.ctrl.PatternCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.data.ValueData;

/**
 * Value renderer
 *
 *
 */
public final class ValueLabelRenderer extends ChartPainter {

    /**
     * Constructor
     *
     * @param adapter
     *            view model
     */
    public ValueLabelRenderer(Bounds2 adapter) {
        super(adapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintSeries(ChartRenderer g) {
        PatternCtrl pattern = (PatternCtrl) ctrl;
        ChartController2 chartView = (ChartController2) pattern.parent;
        RenderContext ctx = chartView.getLabels();
        int length = ctx.childCount();

        // draw labels
        for (int i = 0; i < length; i++) {
            MarkerCtrl label = (MarkerCtrl) ctx.getChild(i);
            // The text format comes from the label's own textFormat first, then from the
            // grandparent series' errorBars.textFormat when both exist, and is otherwise null.
            TextFormatRecord style = (((ChartAxisInfo) label.doc).textFormat != null) ? ((ChartAxisInfo) label.doc).textFormat
                : ((((ChartSeries) label.parent.parent.doc).errorBars != null)
                    && (((ChartSeries) label.parent.parent.doc).errorBars.textFormat != null))
                    ? ((ChartSeries) label.parent.parent.doc).errorBars.textFormat
                    : null;

            // The offset and computed position are narrowed to short, so values outside the short
            // range wrap around.
            g.drawLabel(label.point, label.isLabelShown(), style, new ValueData(
                label.getFormatCode(), (short) label.getOffset(),
                (short) label.computeLabelPosition()));
        }
    }
}
