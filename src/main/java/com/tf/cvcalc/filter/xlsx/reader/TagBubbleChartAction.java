/*
 * On start, registers chart format 11 for the current chart group and adds a series holding a
 * SCATTER record built by bubbles. On end, advances the order and applies the 2-D fill defaults.
 * Nested tags such as bubbleScale then change that record through the group's last series.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;bubbleChart&gt;: a bubble chart: the SCATTER record with fBubbles set, bubble size 100 percent, sizes standing for areas.
 */
class TagBubbleChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagBubbleChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        // Type 11 is also what TagAxIdAction checks, together with 5, to place the first value
        // axis in slot 0 as the x axis.
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 11, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        // The record starts at a ratio of 100; a bubbleScale of 150 inside this element later
        // replaces it with 150.
        series.setChartType(bubbles());
        series.typeCode = 11;
        // This ChartAxisInfo is the chart-level format that a chart-level bubble3D writes to.
        series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);
    }

    /** SCATTER record of a bubble chart: pcBubbleSizeRatio 100, wBubbleSize 1 (area), fBubbles. */
    private static ChartTypeAxisRecord bubbles() {
        ChartTypeAxisRecord rec = new ChartTypeAxisRecord();
        // first is the size ratio in percent, second is the size meaning (1 for area), and enabled
        // marks the record as holding bubbles.
        rec.first = 100;
        rec.second = 1;
        rec.enabled = true;
        return rec;
    }

    /**
     * The chart order advances once per chart element; default styles and label visibility are
     * applied after the series of this chart element were read.
     */
    @Override
    public void end(String name) {
        // Raising the order after the series were read gives the next chart element in the plot
        // area the following position.
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
