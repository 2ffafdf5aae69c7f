/*
 * Picks a format by the enclosing element. Under ser it is the newest series' plot area. Under dPt
 * it is the current data point's format, created when absent. Otherwise it is the chart format of
 * the newest series in the current chart group. It then creates a visibility record if needed and
 * writes the round flag and the taper kind derived from val.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.rec.VisibilityRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;shape&gt;: the shape of 3-D bars (CHART3DBARSHAPE: riser 1 for round shapes, taper 1 to a point at the top of the bar, 2 at the axis maximum) of the chart format, a series or a point.
 */
class TagShapeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagShapeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        String parent = drawingMLChartImporter.getParent();
        ChartAxisInfo format = null;
        if ("ser".equals(parent) || "dPt".equals(parent)) {
            int count = drawingMLChartImporter.chartDoc.countPlainEntries();
            // Without plain entries there is no series or point to shape.
            if (count == 0) {
                return;
            }
            ChartPlot plot = drawingMLChartImporter.chartDoc.getPlainEntry(count - 1);
            if ("ser".equals(parent)) {
                format = plot.plotArea;
            } else {
                format = plot.findSeries(drawingMLChartImporter.axisInformation.currentDataIdx);
                if (format == null) {
                    format = drawingMLChartImporter.makeDataPointFormat(plot);
                }
            }
        } else {
            ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            // An empty group leaves format null, and the method returns below.
            if (group.series.size() > 0) {
                format = group.getSeries(group.series.size() - 1).errorBars;
            }
        }
        if (format == null) {
            return;
        }
        String val = attrs.getValue("val");
        if (format.layoutProps == null) {
            format.layoutProps = new VisibilityRecord();
        }
        // Only cylinder and the two cone shapes count as round, so "box", the pyramids and a
        // missing val give false.
        format.layoutProps.visible = "cylinder".equals(val) || "cone".equals(val) || "coneToMax".equals(val);
        // For example "pyramidToMax" gives visible false and kind 2, and "box" gives false and 0.
        format.layoutProps.kind = "cone".equals(val) || "pyramid".equals(val) ? (byte) 1
                : "coneToMax".equals(val) || "pyramidToMax".equals(val) ? (byte) 2 : (byte) 0;
    }
}
