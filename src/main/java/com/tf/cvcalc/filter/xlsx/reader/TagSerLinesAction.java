/*
 * Gives the chart format matching the shared chartOrder a series line key in nameKey, separate
 * from the categoryKey and labelKey used by the high-low and leader line actions.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.SeriesKey;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;serLines&gt; tag: the chart format read last (by its drawing
 * order) shows series lines, kept as the line key with id 2; the line's format (spPr) follows.
 */
class TagSerLinesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSerLinesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        // Nothing happens when findSeries returns null; a repeated serLines element keeps the
        // first key object.
        if (format != null && format.nameKey == null) {
            format.nameKey = new SeriesKey((short) 2);
        }
    }
}
