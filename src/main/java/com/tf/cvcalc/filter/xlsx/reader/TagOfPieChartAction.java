/*
 * Starts an ofPieChart entry by creating a ChartSeries with a ChartTypeExtRecord and adding it to
 * the current chart group. At the end tag it advances the shared chart order and runs the
 * importer's 2D default fill and data label adjustments.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} implementation of &lt;ofPieChart&gt; tag.<br>
 * Create ChartSeries, link to Group, Set UpChartTypeRecord, and SetID of
 * ChartType in Group
 * 
 */
class TagOfPieChartAction extends TagAction {

    /** Root importer */
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagOfPieChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * Start element
     */
    @Override
    public void start(String name, Attributes attrs) {
        // Registers type 15 for the current chart group before the series is built; the series
        // typeCode set below uses the same value.
        drawingMLChartImporter.axisInformation.setChartGroupFormatIndex((byte) 15, null);
        ChartSeries series = new ChartSeries(drawingMLChartImporter.chartDoc);
        // The series takes the current chartOrder, which end() increments so the next chart
        // element gets the next value.
        series.seriesRecord.second = drawingMLChartImporter.axisInformation.chartOrder;

        ChartTypeExtRecord chartTypeRecord = new ChartTypeExtRecord();
        chartTypeRecord.visible = true;
        chartTypeRecord.offset = 75;
        chartTypeRecord.count = 100;
        series.setChartType(chartTypeRecord);
        series.typeCode = 15;

        ChartAxisInfo info = new ChartAxisInfo(drawingMLChartImporter.chartDoc);
        info.pointStyle = new PointStyle();
        series.errorBars = info;
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).addSeries(series);

        // Resets the frame record format of the same current group the series was just added to.
        drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).axisInfo.frameRecord.format = 0;

    }

    /**
     * End Element
     */
    @Override
    public void end(String name) {

        drawingMLChartImporter.axisInformation.chartOrder++;
        drawingMLChartImporter.applyDefaultStyleToDataPoints_Fills2D();
        drawingMLChartImporter.adjustVisibleEntireDataLabel();
    }
}
