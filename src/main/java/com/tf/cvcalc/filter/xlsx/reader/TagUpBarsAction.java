/*
 * Makes sure the chart format with the current chart order has an up bar in xAxis, so the spPr
 * that follows has a target.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;upBars&gt; tag: the up bars of the chart format read
 * last (by its drawing order); their format (spPr) follows.
 */
class TagUpBarsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagUpBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        // An existing bar, such as the one TagUpDownBarsAction creates, is kept; a missing format
        // leaves the tag without effect.
        if (format != null && format.xAxis == null) {
            format.xAxis = new ChartDropBar(drawingMLChartImporter.chartDoc);
        }
    }
}
