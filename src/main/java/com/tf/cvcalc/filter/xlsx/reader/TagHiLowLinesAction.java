/*
 * Looks up the chart format whose drawing order matches the shared chartOrder and gives it a
 * high-low line key in categoryKey, leaving any existing key in place.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.SeriesKey;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;hiLowLines&gt; tag: the chart format read last (by its drawing
 * order) shows high-low lines, kept as the line key with id 1; the line's format (spPr) follows.
 */
class TagHiLowLinesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagHiLowLinesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        // If there is no matching format, nothing is marked; a key already set, for instance by a
        // repeated element, is kept rather than replaced by a fresh one.
        if (format != null && format.categoryKey == null) {
            format.categoryKey = new SeriesKey((short) 1);
        }
    }
}
