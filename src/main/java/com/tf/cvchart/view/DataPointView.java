/*
 * Paints one data point shape, then its data labels. A point whose direction is 53 is drawn in one
 * styled call. Any other point is filled, optionally given a pattern chosen by its direction, and
 * outlined; Bar3DCtrl controllers supply an enable flag, a flipped mode with a shade scale, and an
 * alternate outline shape. Labels are drawn through the DataLabelsCtrl of the grandparent chart
 * controller: per point for pie charts, and otherwise only for direction 2.
 */
package com.tf.cvchart.view;

import java.awt.Shape;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bar3DCtrl;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.DataLabelsCtrl;
import com.tf.cvchart.view.ctrl.Shape3DCtrl;

public final class DataPointView extends SeriesView {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public DataPointView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public final void paint(ChartRenderer renderer) {
        Shape3DCtrl c = (Shape3DCtrl) ctrl;
        java.awt.Shape shape = c.getShape();
        // When the controller has no shape, nothing is painted, not even the labels.
        if (shape == null) {
            return;
        }

        int labelPosition = c.computeLabelPosition();
        BorderRecord data = c.getDataRecord();
        FormatRecord2 format = c.getFormatRecord();
        ShapeRecord t = c.getTextRecord();
        // These defaults apply to controllers that are not Bar3DCtrl: filling enabled, not
        // flipped, scale 0 and no alternate outline shape.
        boolean enabled = true;
        boolean flipped = false;
        double scale = 0;
        java.awt.Shape shape2 = null;

        if (c instanceof Bar3DCtrl) {
            Bar3DCtrl b = (Bar3DCtrl) c;
            enabled = b.enabled;
            flipped = b.flipped;
            scale = b.scale;
            shape2 = ((Bar3DCtrl) c).shape2;
        }

        if (c.direction == 53) {
            byte id = 2;
            // Style id 3 is used when the owning series reports isBarFilled, and 2 otherwise.
            if (((ChartSeries) ((ChartController2) c.parent.parent).doc).isBarFilled()) {
                id = 3;
            }
            renderer.drawSeriesStyled(shape, format, data, t, c.createData(), labelPosition, id);

        } else {
            if (enabled) {
                if (flipped) {
                    // Flipped bars are painted with a color that the renderer shades from the
                    // label position and the bar's scale.
                    renderer.paintRecord(shape, false, data, t, renderer.shadeColor(labelPosition, scale), (byte) 0, true, scale);

                } else {
                    renderer.paintFilled(shape, data, t, labelPosition);
                }

                // patterns
                BorderRecord record = ((ChartAxisInfo) c.doc).borderRecord;
                byte type = c.direction;
                boolean doughnut = ((ChartSeries) ((ChartController2) c.parent.parent).doc).isPieChart();
                boolean first = c.isVisible();

                // The pattern depends on direction. Directions 0 and 1 always get one; 2 only when
                // isVisible is true; 3 only when it is false; 4 gets one of two patterns depending
                // on isPieChart; 5 only when isPieChart is false. Any other direction gets no
                // pattern.
                if (ChartRenderer.isDrawable(record)) {
                    switch (type) {
                        case 0:
                        case 1:
                            renderer.fillPattern(shape, 102);
                            break;

                        case 2:
                            if (first) {
                                renderer.fillPattern(shape, 102);
                            }
                            break;

                        case 3:
                            if (!first) {
                                renderer.fillPattern(shape, 102);
                            }
                            break;

                        case 4:
                            if (doughnut) {
                                renderer.fillPattern(shape, 102);

                            } else {
                                renderer.fillPattern(shape, 0xff);
                            }
                            break;

                        case 5:
                            if (!doughnut) {
                                renderer.fillPattern(shape, 0x3f);
                            }
                            break;
                    }
                }
            }

            // The outline uses shape2 when a Bar3DCtrl supplied one, and the point's own shape
            // otherwise; it is drawn even when filling is disabled.
            if (shape2 == null) {
                renderer.fillShape(shape, format, c.createData());

            } else {
                renderer.fillShape(shape2, format, c.createData());
            }
        }

        ChartController2 chart = (ChartController2) c.parent.parent;
        DataLabelsCtrl labels = chart.getLine();

        if (labels != null) {
            boolean pieChart = ((ChartSeries) chart.doc).isPieChart();
            // isRBC is true when the grandparent axis info has an axis of type 2.
            boolean isRBC = ((AxisInfo) chart.parent.parent).getAxis((byte) 2) != null;

            if (pieChart) {
                labels.drawLabels(c.pointIndex, c.seriesIndex, renderer);

            } else if (c.direction == 2) {
                if (isRBC) {
                    labels.drawLabels(c.pointIndex, -1, renderer);

                } else {
                    labels.render(renderer);
                }
            }
        }
    }

}
