/*
 * Creates a ChartDropBar for the chart format found by the current chartOrder and keeps it in that
 * format's yAxis field.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;downBars&gt; tag: the down bars of the chart format read
 * last (by its drawing order); their format (spPr) follows.
 */
class TagDownBarsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagDownBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // The format is looked up by the chartOrder held in the shared axis information.
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        // An existing drop bar is kept, so a repeated downBars does not replace it, and a format
        // that is not found is skipped.
        if (format != null && format.yAxis == null) {
            format.yAxis = new ChartDropBar(drawingMLChartImporter.chartDoc);
        }
    }
}
