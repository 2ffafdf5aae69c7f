/*
 * Gives the chart format found by the current chartOrder a SeriesKey with id 0 in its valueKey
 * field.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.SeriesKey;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;dropLines&gt; tag: the chart format read last (by its drawing
 * order) shows drop lines, kept as the line key with id 0; the line's format (spPr) follows.
 */
class TagDropLinesAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagDropLinesAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // The format is looked up by the chartOrder held in the shared axis information.
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        // The key is created only when the field is empty, so a repeated dropLines keeps the first
        // key, and a format that is not found is skipped.
        if (format != null && format.valueKey == null) {
            format.valueKey = new SeriesKey((short) 0);
        }
    }
}
