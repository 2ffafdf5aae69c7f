/*
 * On start, registers chart format 0 for the current chart group and adds a series holding the BAR
 * options record and the chart order. On end, advances the order and applies the 2-D fill
 * defaults. The bar direction, grouping and spacing tags nested in the element then change this
 * series' record.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;barChart&gt;: a bar or column chart: a chart format of the BAR record (overlap 0, gap 150; barDir, grouping, gapWidth and overlap set the rest) in the current chart group.
 */
class TagBarChartAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagBarChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 0, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        // The current order, raised by end, places this chart element after the chart elements
        // read before it.
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;
        series.setChartType(new ChartTypeOptionsRecord((short) 0, (short) 150, (short) 0));
        series.typeCode = 0;
        // This ChartAxisInfo is the chart-level format; bubble3D and similar tags reach it through
        // the group's last series.
        series.errorBars = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        // Appended last in the group, so the nested tags that look up the last series find this
        // one.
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
