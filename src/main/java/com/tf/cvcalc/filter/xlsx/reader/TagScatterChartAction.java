/*
 * A scatter chart element is opened by selecting its chart group format and appending a series
 * tagged with the current chartOrder. That series' chart format gets empty line and smoothing
 * records. Closing the element advances chartOrder and applies default styles and data label
 * visibility. Lines start hidden, unlike in the line chart action.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.OptionsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;scatterChart&gt;: an XY (scatter) chart: a chart format of the SCATTER record (no bubbles); scatterStyle decides lines and markers.
 */
class TagScatterChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagScatterChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 5, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        // Stamped with the order this element keeps until end advances it, so the next chart
        // element gets the next number.
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        series.setChartType(new ChartTypeAxisRecord());
        series.typeCode = 5;
        series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        // the chart format's line (none until scatterStyle draws one) and series format (smoothing)
        series.errorBars.formatRecord = new FormatRecord2();
        series.errorBars.smoothFormat = new OptionsRec();
        drawingMLChartImporter.axisInformation.chartLineVisible = false;
        // The series is added last, once its records are complete, to the group looked up from
        // currentChartGroupIndex at this point.
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);
    }

    /**
     * The chart order advances once per chart element; default styles and label visibility are
     * applied after the series of this chart element were read.
     */
    @Override
    public void end(String name) {
        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Lines_Markers();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
