/*
 * Works in two steps around its child elements. Start resets the shared gap to 150 and gives the
 * current format both bars (xAxis and yAxis). End copies the gap, which a child may have changed
 * in between, into both bars' gap records.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.doc.ChartSeries;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;upDownBars&gt; tag: the chart format read last (by its
 * drawing order) gets up and down bars. Their gap (gapWidth inside, 150 when absent) is given to
 * both bars when the element ends.
 */
class TagUpDownBarsAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagUpDownBarsAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // The gap is reset even when no format is found, so a gap from an earlier element never
        // carries over.
        drawingMLChartImporter.axisInformation.upDownBarGap = 150;
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        if (format == null) {
            return;
        }
        if (format.xAxis == null) {
            format.xAxis = new ChartDropBar(drawingMLChartImporter.chartDoc);
        }
        if (format.yAxis == null) {
            format.yAxis = new ChartDropBar(drawingMLChartImporter.chartDoc);
        }
    }

    @Override
    public void end(String name) {
        ChartSeries format = drawingMLChartImporter.chartDoc.findSeries(drawingMLChartImporter.axisInformation.chartOrder);
        if (format == null) {
            return;
        }
        // Example: with no change in between, both bars end up with 150; if a child set the gap to
        // 50, both get 50.
        short gap = drawingMLChartImporter.axisInformation.upDownBarGap;
        if (format.xAxis != null) {
            format.xAxis.record.value = gap;
        }
        if (format.yAxis != null) {
            format.yAxis.record.value = gap;
        }
    }
}
