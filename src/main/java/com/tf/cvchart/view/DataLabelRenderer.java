/*
 * Paints the frame of a chart-axis part using the frameFormat of its ChartModel document, and the
 * type of its parent picks one of two paths. Under a DataLabelTextCtrl parent, the shape is drawn
 * with a fresh auto style record swapped in. Under any other parent, a series backdrop is drawn
 * when the format is solid, and the shape is painted after it.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartAxisPart;
import com.tf.cvchart.view.ctrl.DataLabelTextCtrl;
import com.tf.cvchart.view.ctrl.data.LabelData;

/**
 * Data label renderer
 *
 *
 */
public final class DataLabelRenderer extends GroupView {

    /**
     * Constructor
     *
     * @param ctrl
     *            a
     */
    public DataLabelRenderer(Bounds2 ctrl) {
        super(ctrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintFrame(ChartRenderer g) {
        ChartAxisPart labels = ((ChartAxisPart) ctrl);
        ChartModel model = ((ChartModel) labels.doc);
        AxisFormat details = model.frameFormat;

        // draws the border.
        if (labels.parent instanceof DataLabelTextCtrl) {
            LabelData style = new LabelData(0, 57);
            if (details != null) {
                // paint with a reset format, then restore the original one
                FormatRecord2 format = details.styleRecord;
                details.styleRecord = new FormatRecord2();
                details.styleRecord.resetAuto();
                g.paintShape(labels.getBounds(), details, false, false, style);
                details.styleRecord = format;
            }
        } else {
            LabelData step = new LabelData(0, 39);
            // A null frameFormat counts as not solid, so the backdrop is skipped and only the
            // shape below is painted.
            boolean visible = (((ChartModel) labels.doc).frameFormat != null)
                    ? ((ChartModel) labels.doc).frameFormat.isSolid()
                    : false;

            // draw border and back
            if (visible) {
                // paint the asis frame.
                g.drawSeries(labels.getBounds(), details.styleRecord, details.borderRecord,
                        details.titleRecord, new com.tf.cvchart.view.ctrl.data.NullRenderData((short) -1, 57), 57);
            }

            g.paintShape(labels.getBounds(), details, false, false, step);
        }
    }
}
