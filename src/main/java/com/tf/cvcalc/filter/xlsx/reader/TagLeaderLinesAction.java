/*
 * Finds the chart format matching the shared chartOrder and gives it a leader line key in
 * labelKey, keeping any key it already has.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.SeriesKey;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;leaderLines&gt; tag: the chart format read last (by its drawing
 * order) shows leader lines, kept as the line key with id 3; the line's format (spPr) follows.
 */
class TagLeaderLinesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagLeaderLinesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        // When findSeries finds no format, the element has no effect; an existing label key is
        // left untouched.
        if (format != null && format.labelKey == null) {
            format.labelKey = new SeriesKey((short) 3);
        }
    }
}
