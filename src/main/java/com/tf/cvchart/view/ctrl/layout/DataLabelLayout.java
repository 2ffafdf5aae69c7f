/*
 * Works in three passes over every series of every chart group. layoutLabels sizes the labels,
 * place positions one controller's labels against the shapes of its series, and layoutTitle clamps
 * every label into the chart's width and height. Sizing must come first because place centres
 * labels using label.width and label.height. Clamping comes last so it sees the final positions.
 * Positions are set relative to each label controller, and bounds keeps a copy of location and
 * size that each step refreshes.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.ChartGroup;
import com.tf.cvchart.view.ctrl.DataLabelController;
import com.tf.cvchart.view.ctrl.PositionedCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.WrappedTextCtrl;

import java.awt.Rectangle;

/**
 * Measures the data labels and category labels of the series, places each data label at the
 * shape it labels, and keeps the labels inside the chart.
 */
final class DataLabelLayout extends LayoutBase {

    DataLabelLayout(LayoutManager owner) {
        super(owner);
    }

    /**
     * Measures the labels of every series of the chart.
     */
    void layoutLabels(ChartController chart) {
        // The chart's groups are AxisInfo children. Each group has one ChartController2 frame per
        // entry of its axis list, and both the plot-area and the secondary label controllers of a
        // frame are measured.
        ChartGroup groups = chart.getHPart().getItems();
        for (int j = 0; j < groups.childCount(); j++) {
            AxisInfo group = (AxisInfo) groups.getChild(j);
            int seriesCount = group.getAxisList().childCount();
            for (int i = 0; i < seriesCount; i++) {
                ChartController2 series = group.getFrame(i);
                if (series.getPlotArea() != null) {
                    // Measured without wrapping, so every label keeps its natural width.
                    arrange(series.getPlotArea(), false, 0);
                }
                if (series.getSecondary() != null) {
                    arrange(series.getSecondary(), false, 0);
                }
            }
        }
    }

    /**
     * Gives each label of the controller its text size. With wrap, a label wider than maxWidth
     * is wrapped into as many lines of maxWidth as its width needs.
     */
    void arrange(DataLabelController labels, boolean wrap, int maxWidth) {
        int count = labels.childCount();
        for (int i = 0; i < count; i++) {
            WrappedTextCtrl label = (WrappedTextCtrl) labels.getChild(i);
            Rectangle size = measureText(label, label.getStyle(), label.getText());
            if (wrap && maxWidth > 0 && size.width > maxWidth) {
                // Height is multiplied by the line count using ceiling division. Width 250 with
                // maxWidth 100 gives (250 + 99) / 100 = 3 lines.
                size.height *= (size.width + maxWidth - 1) / maxWidth;
                size.width = maxWidth;
            }
            label.setSize(size.width, size.height);
            // bounds copies the current location together with the new size. place and keepInside
            // update it after they move the label.
            label.bounds = new Rectangle(label.x, label.y, size.width, size.height);
        }
    }

    /**
     * Centres each data label on the shape of its series point (the label keeps the series index
     * in maxWidth and the point index in lineHeight), just above the shape when it fits there.
     */
    void place(DataLabelController labels) {
        // Only controllers in mode 0 are positioned here; other modes keep their labels where they
        // are.
        if (labels.mode != 0) {
            return;
        }
        RenderContext shapes = ((ChartController2) labels.parent).getLabels();
        if (shapes == null) {
            return;
        }
        int originX = labels.getAbsoluteX();
        int originY = labels.getAbsoluteY();
        int count = labels.childCount();
        for (int i = 0; i < count; i++) {
            WrappedTextCtrl label = (WrappedTextCtrl) labels.getChild(i);
            // The shape is looked up by series index and point index. A label with no matching
            // shape keeps its current position.
            PositionedCtrl shape = shapes.findItem(label.maxWidth, label.lineHeight);
            if (shape == null) {
                continue;
            }
            int w = label.width;
            int h = label.height;
            // Works in absolute coordinates. A 40-wide label over a 100-wide shape at x 200 starts
            // at 200 + 30 = 230.
            int x = shape.getAbsoluteX() + (shape.width - w) / 2;
            int y = shape.getAbsoluteY() - h;
            // If the label would rise above the top of the shape container, it is centred
            // vertically on the shape instead.
            if (y < shapes.getAbsoluteY()) {
                y = shape.getAbsoluteY() + (shape.height - h) / 2;
            }
            // Converted back to coordinates relative to the label controller.
            label.setLocation(x - originX, y - originY);
            label.bounds = new Rectangle(label.x, label.y, w, h);
        }
    }

    /**
     * Moves the labels that run out of the chart back inside it.
     */
    void layoutTitle(ChartController chart) {
        ChartGroup groups = chart.getHPart().getItems();
        for (int j = 0; j < groups.childCount(); j++) {
            AxisInfo group = (AxisInfo) groups.getChild(j);
            int seriesCount = group.getAxisList().childCount();
            for (int i = 0; i < seriesCount; i++) {
                ChartController2 series = group.getFrame(i);
                // keepInside returns at once for a missing controller, so no null check is needed
                // here.
                keepInside(series.getPlotArea(), chart);
                keepInside(series.getSecondary(), chart);
            }
        }
    }

    private static void keepInside(DataLabelController labels, Bounds2 chart) {
        if (labels == null) {
            return;
        }
        // The controller's origin inside the chart, so originX + label.x is the label's x in chart
        // coordinates.
        int originX = labels.getAbsoluteX() - chart.getAbsoluteX();
        int originY = labels.getAbsoluteY() - chart.getAbsoluteY();
        int count = labels.childCount();
        for (int i = 0; i < count; i++) {
            WrappedTextCtrl label = (WrappedTextCtrl) labels.getChild(i);
            // Clamped to the range 0..chart.width - label.width. With chart width 300, a label 80
            // wide at chart x 250 moves to 220. A label wider than the chart ends at 0, because
            // max is applied last.
            int x = Math.max(0, Math.min(originX + label.x, chart.width - label.width));
            int y = Math.max(0, Math.min(originY + label.y, chart.height - label.height));
            label.setLocation(x - originX, y - originY);
            // bounds is null for a label that arrange never sized, and then only the location
            // changes.
            if (label.bounds != null) {
                label.bounds.setLocation(label.x, label.y);
            }
        }
    }
}
