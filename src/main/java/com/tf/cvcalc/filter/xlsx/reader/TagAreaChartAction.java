/*
 * On start, registers chart format 6 for the current chart group and adds a series with an area
 * type record and the current chart order. On end, advances the order and applies the 2-D fill
 * defaults. Unlike the 3-D variant, no 3-D record is attached and the series is not marked ready.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.TypeFlagsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;areaChart&gt;: an area chart: a chart format of the AREA record.
 */
class TagAreaChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagAreaChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 6, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        // The order, raised by end, places this chart element after any chart elements read before
        // it in the plot area.
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        series.setChartType(new TypeFlagsRecord());
        series.typeCode = 6;
        // This ChartAxisInfo is the chart-level format that later tags, such as bubble3D, write
        // to.
        series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);
    }

    /**
     * The chart order advances once per chart element; default styles and label visibility are
     * applied after the series of this chart element were read.
     */
    @Override
    public void end(String name) {
        drawingMLChartImporter.axisInformation.chartOrder++;
        // 2-D fill defaults here, where the 3-D variant applies the 3-D ones.
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
