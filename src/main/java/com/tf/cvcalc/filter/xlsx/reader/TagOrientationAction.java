/*
 * Finds the axis label group of the current chart group from the axis element above scaling, and
 * writes whether its orientation is maxMin.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;orientation&gt; tag (in an axis' scaling): "maxMin"
 * reverses the axis. A category or series axis keeps the flag in its range record (area), a value
 * axis in its value range (chartData).
 */
class TagOrientationAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagOrientationAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // Orientation sits inside scaling, so the axis tag comes from getAncestor and is compared
        // with the axis element names.
        String axisTag = drawingMLChartImporter.getAncestor();
        byte slot;
        if ("catAx".equals(axisTag) || "dateAx".equals(axisTag)) {
            slot = 0;
        } else if ("valAx".equals(axisTag)) {
            slot = 1;
        } else if ("serAx".equals(axisTag)) {
            slot = 2;
        } else {
            return;
        }
        ChartGroup axis = drawingMLChartImporter.chartDoc
                .getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel(slot);
        // With no label group in that slot there is nothing to reverse.
        if (axis == null) {
            return;
        }
        boolean reversed = "maxMin".equals(attrs.getValue("val"));
        // area wins when both exist; any val other than "maxMin", including a missing one, writes
        // false and clears an earlier reversal.
        if (axis.area != null) {
            axis.area.smoothLine = reversed;
        } else if (axis.chartData != null) {
            axis.chartData.reversed = reversed;
        }
    }
}
